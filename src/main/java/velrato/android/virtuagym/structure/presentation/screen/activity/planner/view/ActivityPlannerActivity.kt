/*
 * Shows one activity's name from the local database and a single add button; the button's click
 * picks the planning path from the extras of the launch intent. The companion builders write those
 * extras. The workout path plans at once through ActivityBrowserPresenter, and the calendar path
 * plans for the signed-in user. The multi-plan path opens the user picker through Navigator and
 * plans in onActivityResult once request 17 returns. Every path that plans ends with setResult OK
 * carrying the launch intent, then finish.
 */
package velrato.android.virtuagym.structure.presentation.screen.activity.planner.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import velrato.android.common.structure.data.time.Timestamp
import velrato.android.common.structure.domain.UserDetails
import velrato.android.common.structure.domain.db.datastore.DataStore
import velrato.android.common.structure.domain.model.user.UserWeight
import velrato.android.ui.activity.presentation.screen.activity.browser.presenter.ActivityBrowserPresenter
import velrato.android.virtuagym.pro.drivenlifestylegroup.R
import velrato.android.virtuagym.structure.presentation.navigation.Navigator

/**
 * Shows an activity and plans it with its one button: into the plan's workout day (workout flow),
 * on the day for the user (calendar flow), or on the day for the users a coach picks (multi plan,
 * the users coming back as request 17). Returns OK once planned.
 */
class ActivityPlannerActivity : AppCompatActivity() {

    /**
     * Rebuilt from the intent on every read as a one-element array, the form the presenter methods
     * take; a missing extra gives id 0.
     */
    private val activityIds: LongArray
        get() = longArrayOf(intent.getLongExtra("extra_activity_definition_remote_id", 0))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val name = TextView(this)
        name.id = R.id.title
        // The id is bound as a query argument; when no row has that id, the title view stays
        // empty.
        DataStore.getDatabase().rawQuery("SELECT name FROM activity_definition WHERE id = ?", arrayOf(activityIds[0].toString())).use {
            if (it.moveToFirst()) name.text = it.getString(0)
        }
        val button = Button(this)
        button.id = R.id.button
        button.setText(R.string.activity_browser_add)
        button.setOnClickListener {
            // The order decides the flow: a workout intent wins even if other extras are set, then
            // the pick-users flag, and only otherwise the calendar plan for the user alone.
            when {
                intent.hasExtra("extra_plan_definition_local_id") -> {
                    ActivityBrowserPresenter.planInWorkout(activityIds, intent.getLongExtra("extra_plan_definition_local_id", 0),
                            intent.getIntExtra("extra_plan_definition_day_id", 0))
                    setResult(RESULT_OK, intent)
                    finish()
                }
                // Nothing is planned here; the picker is started for result from this activity, so
                // its answer arrives in onActivityResult below.
                intent.getBooleanExtra("extra_pick_users", false) -> Navigator(this).showAssignDialog()
                else -> planFor(listOf(UserDetails().userWeight))
            }
        }
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        layout.addView(name)
        layout.addView(button)
        setContentView(layout)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the picker's request 17 with OK and data plans anything; a cancelled pick leaves
        // the screen open with nothing planned.
        if (requestCode == 17 && resultCode == RESULT_OK && data != null) {
            @Suppress("UNCHECKED_CAST")
            planFor(data.getSerializableExtra("extra_selected_users") as List<UserWeight>)
        }
    }

    private fun planFor(users: List<UserWeight>) {
        // The day comes from the millis the calendar builders stored; without that extra it is the
        // timestamp of millis 0.
        ActivityBrowserPresenter.planForUsers(activityIds, users, Timestamp.fromMillis(intent.getLongExtra("extra_for_day_timestamp_in_millis", 0)))
        // The user count picks the plural form and also fills it in, so three picked users give
        // the form for 3 with 3 in the text.
        Toast.makeText(this, resources.getQuantityString(R.plurals.activities_assigned_successfully, users.size, users.size), Toast.LENGTH_LONG).show()
        setResult(RESULT_OK, intent)
        finish()
    }

    companion object {
        @JvmStatic
        fun createIntentForWorkout(activity: Activity, activityId: Long, planDefinitionLocalId: Long, dayId: Int): Intent =
                Intent(activity, ActivityPlannerActivity::class.java)
                        .putExtra("extra_activity_definition_remote_id", activityId)
                        .putExtra("extra_plan_definition_local_id", planDefinitionLocalId)
                        .putExtra("extra_plan_definition_day_id", dayId)

        /** Plans the activity on the day for the user alone. */
        @JvmStatic
        fun createIntentForCalendar(activity: Activity, activityId: Long, forDay: Timestamp): Intent =
                Intent(activity, ActivityPlannerActivity::class.java)
                        .putExtra("extra_activity_definition_remote_id", activityId)
                        .putExtra("extra_for_day_timestamp_in_millis", forDay.millis)

        /**
         * Same extras as the calendar intent plus the pick-users flag, which sends the button to
         * the user picker.
         */
        @JvmStatic
        fun createMultiPlanIntent(activity: Activity, activityId: Long, forDay: Timestamp): Intent =
                createIntentForCalendar(activity, activityId, forDay).putExtra("extra_pick_users", true)
    }
}
