package velrato.android.virtuagym.structure.presentation.screen.activity.planner.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import velrato.android.common.structure.data.time.Timestamp
import velrato.android.virtuagym.pro.drivenlifestylegroup.R

/**
 * The activity planner in its plainest form, until its own screen is built: one button that
 * confirms the activity and returns the intent it was opened with.
 */
class ActivityPlannerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val button = Button(this)
        button.setText(R.string.activity_browser_add)
        button.setOnClickListener {
            setResult(RESULT_OK, intent)
            finish()
        }
        setContentView(button)
    }

    companion object {
        @JvmStatic
        fun createIntentForWorkout(activity: Activity, activityId: Long, planDefinitionLocalId: Long, dayId: Int): Intent =
                Intent(activity, ActivityPlannerActivity::class.java)
                        .putExtra("extra_activity_definition_remote_id", activityId)
                        .putExtra("extra_plan_definition_local_id", planDefinitionLocalId)
                        .putExtra("extra_plan_definition_day_id", dayId)

        @JvmStatic
        fun createMultiPlanIntent(activity: Activity, activityId: Long, forDay: Timestamp): Intent =
                Intent(activity, ActivityPlannerActivity::class.java)
                        .putExtra("extra_activity_definition_remote_id", activityId)
                        .putExtra("extra_for_day_timestamp_in_millis", forDay.millis)
    }
}
