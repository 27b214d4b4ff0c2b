/*
 * Lists the activities of one workout of a plan, read from the repository by the plan definition
 * id and the workout id in the intent. The activity is the row select listener, which opens the
 * player for the tapped activity, and it also sets a note listener that opens the notes through
 * the navigator. The list is a RecyclerView built in code and set as the whole content.
 */
package velrato.android.virtuagym.structure.presentation.screen.workout.detail.activity.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import velrato.android.common.structure.data.time.Timestamp
import velrato.android.common.structure.domain.model.activity.ActivityInfo
import velrato.android.common.structure.domain.model.activity.ActivityRepository
import velrato.android.common.structure.presentation.activity.BaseActivity
import velrato.android.ui.activity.presentation.navigation.ActivityNavigator
import velrato.android.ui.activity.presentation.screen.activity.list.item.model.ActivityItem
import velrato.android.ui.activity.presentation.screen.activity.listitem.viewholder.ViewHolderBuilder
import velrato.android.ui.activity.presentation.widget.activity.listitem.ActivityListItem
import velrato.android.ui.activity.presentation.widget.activity.listitem.ActivityListItemAdapter
import velrato.android.virtuagym.injection.ActivityComponents
import velrato.android.virtuagym.structure.presentation.screen.activity.player.view.ActivityPlayerActivity

/**
 * One workout of a plan: its activities; a tap on one plays it, a tap on its note shows the note.
 */
class WorkoutDetailActivityActivity : BaseActivity(), ActivityListItem.ItemSelectListener<ActivityInfo> {
    @Inject lateinit var activityRepository: ActivityRepository
    @Inject lateinit var activityNavigator: ActivityNavigator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before the repository and the navigator below are used.
        ActivityComponents.get(this).inject(this)
        val listItem = ActivityListItem<ActivityInfo>().setItemSelectListener(this)
        // A tap on a row's note shows it, as the player does.
        listItem.actionListener = object : ViewHolderBuilder.ActionListener {
            // The cast holds because the adapter is filled only with ActivityInfo items from the
            // repository.
            override fun onNoteClicked(item: ActivityItem) = activityNavigator.openNotes(item as ActivityInfo, item.hasNote, false)
        }
        val adapter = ActivityListItemAdapter(listItem)
        // Missing ids fall back to 0. toMutableList makes a new mutable copy of the repository's
        // list for the adapter.
        adapter.setItems(activityRepository.getActivities(intent.getLongExtra(EXTRA_PLAN_DEFINITION_ID, 0), intent.getLongExtra(EXTRA_WORKOUT_ID, 0)).toMutableList())
        val list = RecyclerView(this)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        setContentView(list)
    }

    /**
     * Only the tapped activity's id goes to the player.
     */
    override fun onItemSelected(item: ActivityInfo) = startActivity(ActivityPlayerActivity.createIntent(this, item.id))

    companion object {
        private const val EXTRA_WORKOUT_ID = "extra_workout_id"
        private const val EXTRA_PLAN_DEFINITION_ID = "extra_plan_definition_local_id"

        // JvmStatic lets Java callers call createIntent on the class directly. The start day
        // travels as milliseconds under extra_selected_date.
        @JvmStatic
        fun createIntent(activity: Activity, workoutId: Long, planDefinitionId: Long, startDay: Timestamp): Intent =
                Intent(activity, WorkoutDetailActivityActivity::class.java)
                        .putExtra(EXTRA_WORKOUT_ID, workoutId)
                        .putExtra(EXTRA_PLAN_DEFINITION_ID, planDefinitionId)
                        .putExtra("extra_selected_date", startDay.millis)
    }
}
