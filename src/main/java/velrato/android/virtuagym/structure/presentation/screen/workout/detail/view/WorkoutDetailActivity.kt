/*
 * Shows one workout plan: a collapsing toolbar with a cover image and a title, a list of plan
 * items, a floating menu for scheduling, and edit, copy and delete options. After injection,
 * onCreate registers the activity with WorkoutDetailPresenter in three view roles. It replays the
 * presenter's current items and cover, then starts loading, and the presenter calls back the show,
 * hide and option methods. The plan id, the start day and the picked Workout are read from the
 * intent's extras, and the first two are copied through the saved-state Bundle. Results from other
 * screens arrive in onActivityResult: chosen users to assign (request 17) or a deletion (request
 * 19).
 */
package velrato.android.virtuagym.structure.presentation.screen.workout.detail.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import velrato.android.common.structure.presentation.activity.BaseActivity
import velrato.android.common.structure.presentation.widget.tooltip.TooltipPresenter
import velrato.android.common.structure.presentation.image.loader.ImageLoader
import velrato.android.common.structure.presentation.image.loader.ImageSize
import velrato.android.common.structure.presentation.adapter.PlanItem
import velrato.android.common.structure.domain.sync.SyncBus
import velrato.android.common.structure.domain.tooltip.Tooltip
import velrato.android.common.structure.data.logging.ErrorLogger
import velrato.android.common.structure.data.time.Timestamp
import velrato.android.common.structure.domain.model.user.UserWeight
import velrato.android.common.structure.util.ViewUtils
import velrato.android.common.ui.dialog.UiHelper
import velrato.android.common.ui.dialog.ProgressDialog
import velrato.android.common.ui.dialog.base.DialogBuilder
import velrato.android.ui.activity.presentation.screen.workout.detail.model.WorkoutItem
import velrato.android.ui.activity.presentation.screen.activity.list.presenter.ActivityListPresenter
import velrato.android.ui.activity.presentation.screen.activity.list.view.WorkoutListAdapter
import velrato.android.ui.activity.presentation.widget.activity.listitem.ListItem
import velrato.android.ui.activity.presentation.widget.activity.listitem.ActivityListItem
import velrato.android.ui.activity.presentation.widget.activity.listitem.clickable.ClickableListItem
import velrato.android.ui.activity.presentation.widget.activity.listitem.clickable.ListItemEvents
import velrato.android.virtuagym.injection.ActivityComponents
import velrato.android.virtuagym.pro.drivenlifestylegroup.R
import velrato.android.virtuagym.structure.presentation.screen.workout.Workout
import velrato.android.virtuagym.structure.presentation.screen.workout.detail.presenter.WorkoutDetailPresenter
import velrato.android.virtuagym.structure.presentation.widget.dialog.schedule.ScheduleWorkoutDialog

import it.sephiroth.android.library.tooltip.Tooltip.Gravity
import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_workout_detail.*

class WorkoutDetailActivity : BaseActivity(), TooltipPresenter.TooltipView, ActivityListPresenter.ActivityListView, ListItemEvents.Listener<WorkoutItem, ClickableListItem<out WorkoutItem>>, ActivityListItem.ItemSelectListener<ListItem?>, WorkoutDetailPresenter.WorkoutDetailView {
    // Injected in onCreate; the click listeners reach it only when tapped, which is after
    // injection.
    @Inject lateinit var presenter: WorkoutDetailPresenter
    @Inject lateinit var imageLoader: ImageLoader
    @Inject lateinit var dialogFactory: UiHelper

    // Created in onCreate before the presenter is attached, so showItems always has an adapter.
    private lateinit var adapter: WorkoutListAdapter
    // Null until showSchedulingProgress first runs.
    private var progressDialog: ProgressDialog? = null
    // Read by onPrepareOptionsMenu; only the show option methods change them, and only from false
    // to true, so an option never hides again.
    private var editable = false
    private var copyable = false
    private var deletable = false

    // Written by showTitle and read by AppBarOffsetListener when the bar collapses; it stays empty
    // until the presenter supplies a title.
    internal var planTitle = ""

    // The cast fails for null or for any item that is not a WorkoutItem.
    override fun onItemSelected(listItem: ListItem?) {
        presenter.selectWorkout(listItem as WorkoutItem)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before any synthetic view access such as toolbar below.
        setContentView(R.layout.activity_workout_detail)
        setSupportActionBarForCollapsingToolbar(toolbar)
        // Hides the action bar's own title so that only the collapsing toolbar's title, driven by
        // AppBarOffsetListener, is shown.
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        displayBackArrow(toolbar)

        menu_item_workout_schedule_repeated.setOnClickListener(ScheduleRepeatedClickListener(this))
        menu_item_workout_schedule_once.setOnClickListener(ScheduleOnceClickListener(this))

        collapsing_toolbar.setExpandedTitleColor(Color.WHITE)
        collapsing_toolbar.setCollapsedTitleTextColor(Color.WHITE)
        collapsing_toolbar.title = ""
        // Each scroll step updates the title through planTitle, so the title appears only when the
        // bar is collapsed.
        app_bar.addOnOffsetChangedListener(AppBarOffsetListener(this))

        list.layoutManager = LinearLayoutManager(this)
        val item = ActivityListItem<WorkoutItem>().setItemSelectListener(this)
        adapter = WorkoutListAdapter(item, this)
        list.adapter = adapter

        fab_menu.setIconAnimated(false)
        // The button's tap goes to MenuButtonClickListener, which either schedules directly or
        // opens the menu.
        fab_menu.setOnMenuButtonClickListener(MenuButtonClickListener(this))

        // Injection follows the view setup and must come before the presenter is touched below.
        ActivityComponents.get(this).inject(this)

        // The presenter holds this activity in all three roles, so each callback it makes lands on
        // this activity.
        presenter.workoutDetailView = this
        presenter.tooltipView = this
        presenter.view = this
        // Draws whatever the presenter already holds before the load below finishes.
        presenter.view.showItems(presenter.items.value)
        presenter.view.showCoverImage(presenter.coverImageId.value)
        // The load result goes to LoadPlanItemsAction, and the subscription is kept in the
        // presenter's own list.
        presenter.subscriptions.add(ViewUtils.subscribe(presenter.load(), ActivityListPresenter.LoadPlanItemsAction(presenter)))
    }

    // Copies the saved values into the intent before super, so getStartDay and
    // getPlanDefinitionLocalId read them from the intent as on a fresh start.
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        intent.putExtra(EXTRA_SELECTED_DATE, savedInstanceState.getLong(EXTRA_SELECTED_DATE))
        intent.putExtra(EXTRA_PLAN_DEFINITION_LOCAL_ID, savedInstanceState.getLong(EXTRA_PLAN_DEFINITION_LOCAL_ID))
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        val subscriptions = presenter.subscriptions
        presenter.resume()
        // A new SyncBus subscription is added on every resume, after presenter.resume.
        subscriptions.add(SyncBus.observe(ActivityListPresenter.SyncAction(presenter)))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saved under the same keys as the intent extras, so onRestoreInstanceState can put them
        // back unchanged.
        outState.putLong(EXTRA_SELECTED_DATE, getStartDay().millis)
        outState.putLong(EXTRA_PLAN_DEFINITION_LOCAL_ID, getPlanDefinitionLocalId())
        super.onSaveInstanceState(outState)
    }

    override fun onPause() {
        super.onPause()
        presenter.pause()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_workout_details_custom, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Visibility follows the flags set by the show option methods; each of those calls
        // invalidateOptionsMenu, which re-runs this method.
        menu.findItem(R.id.menu_edit).isVisible = editable
        menu.findItem(R.id.menu_copy).isVisible = copyable
        menu.findItem(R.id.menu_delete).isVisible = deletable
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_edit -> {
                presenter.editWorkout()
                return true
            }
            R.id.menu_copy -> {
                presenter.copyWorkout()
                return true
            }
            R.id.menu_delete -> {
                // Deletion waits for the confirm dialog; the presenter is called only on its
                // positive button.
                confirmDelete()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Users picked to assign the workout to
        if (requestCode == 17
                && resultCode == Activity.RESULT_OK
                && data != null
                && data.hasExtra("extra_selected_users")) {
            // The cast is unchecked; elements that are not UserWeight fail only when they are
            // used.
            @Suppress("UNCHECKED_CAST")
            val selectedUserWeights = data.getSerializableExtra("extra_selected_users") as List<UserWeight>
            val workout = getWorkout()
            // With no stored Workout, the picked users are ignored.
            if (workout != null) {
                // Type 2 carries a date range and the selected weekdays
                if (workout.type == 1) {
                    // Type 1 needs no dates, so the users are added at once.
                    presenter.addWorkouts(selectedUserWeights)
                } else if (workout.type == 2) {
                    // The !! operators throw if a type 2 Workout lacks startDate, endDate or
                    // selectedDays.
                    presenter.scheduleWorkouts(workout.startDate!!, workout.endDate!!, workout.selectedDays!!, selectedUserWeights)
                }
            }
        }

        // The workout may have been deleted on the edit screen
        if (requestCode == 19
                && resultCode == Activity.RESULT_OK
                && data != null
                && data.hasExtra("extra_workout_deleted")) {
            // Reaching here needs the extra to be present; the false default never decides the
            // outcome, but a false value keeps the screen open.
            val workoutDeleted = data.getBooleanExtra("extra_workout_deleted", false)
            if (workoutDeleted) {
                finish()
            }
        }
    }

    override fun getWorkout(): Workout? {
        // The picked workout is kept as an intent extra. This returns null until setWorkout has
        // stored one.
        return intent.getSerializableExtra(EXTRA_SCHEDULE_OPTION_PICKED) as Workout?
    }

    override fun setWorkout(workout: Workout) {
        // The presenter reads this back through getWorkout, for example in onActivityResult.
        intent.putExtra(EXTRA_SCHEDULE_OPTION_PICKED, workout)
    }

    override fun finish() {
        super.finish()
        // Runs after every finish, including the one after a deletion in onActivityResult.
        overridePendingTransition(R.anim.push_in_from_background_right, R.anim.push_out_to_right)
    }

    override fun getTooltips(): kotlin.collections.ArrayList<Tooltip> {
        val tooltipItems = arrayListOf<Tooltip>()
        val tooltipText = resources.getString(R.string.tooltip_workout_details_fab)
        // The id must match the one passed to dismiss in MenuButtonClickListener.
        tooltipItems.add(Tooltip("workout_detail_fab", tooltipText, fab_menu.menuIconView, Gravity.TOP, true))
        return tooltipItems
    }

    override fun setStatusBarColor(color: Int) {
        collapsing_toolbar.setStatusBarScrimColor(color)
    }

    override fun setContentScrimColor(color: Int) {
        collapsing_toolbar.setContentScrimColor(color)
    }

    override fun getPlanDefinitionLocalId(): Long {
        // Returns 0 when the intent has no id extra.
        return intent.getLongExtra(EXTRA_PLAN_DEFINITION_LOCAL_ID, 0)
    }

    override fun showItems(items: MutableList<PlanItem>) {
        adapter.setItems(items)
    }

    override fun showTitle(title: String) {
        planTitle = title
        // The field is kept as well as the label, because AppBarOffsetListener needs the text
        // later.
        plan_title.text = planTitle
    }

    override fun showProIcon() {
        ViewUtils.show(pro_icon)
    }

    override fun hideProIcon() {
        ViewUtils.hide(pro_icon)
    }

    override fun showCoverImage(imageId: String) {
        // The placeholder shows until the image loads.
        imageLoader.load(imageId, ImageSize.WORKOUT_THUMB_1280_720)
                .fitCenter()
                .placeholder(R.drawable.workout_fallback_image)
                .into(cover_image)
    }

    override fun showFab() {
        fab_menu.visibility = View.VISIBLE
    }

    override fun onItemClick(clickableListItem: ClickableListItem<out WorkoutItem>, position: Int) {
        // Picks the item by its position within the clicked list item's own items.
        presenter.selectWorkout(clickableListItem.items[position])
    }

    override fun getStartDay(): Timestamp {
        // Falls back to the current time when the extra is missing; createIntent stores noon of
        // the chosen day, so a normal start returns that noon.
        return Timestamp.fromMillis(intent.getLongExtra(EXTRA_SELECTED_DATE, System.currentTimeMillis()))
    }

    override fun showEditOption() {
        editable = true
        // Makes the menu be prepared again, so onPrepareOptionsMenu shows the newly allowed
        // option.
        invalidateOptionsMenu()
    }

    override fun showDeleteOption() {
        deletable = true
        invalidateOptionsMenu()
    }

    override fun showCopyOption() {
        copyable = true
        invalidateOptionsMenu()
    }

    override fun openFabMenu() {
        fab_menu.open(true)
    }

    override fun closeFabMenu() {
        fab_menu.close(true)
    }

    override fun showScheduleDialog(title: String, numWeeks: Int, numWorkouts: Int) {
        // The dialog starts from the same start day and plan id that the intent carries.
        val scheduleWorkoutDialog: ScheduleWorkoutDialog = ScheduleWorkoutDialog.newInstance(getStartDay(), getPlanDefinitionLocalId(), title, numWeeks, numWorkouts)
        scheduleWorkoutDialog.clickListener = object : DialogInterface.OnClickListener {
            override fun onClick(dialogInterface: DialogInterface, which: Int) {
                // The dialog's dates and weekdays are read when the listener fires, so they
                // reflect the user's choices rather than the values at creation.
                presenter.onDialogPositiveButtonClicked(
                        scheduleWorkoutDialog.startDate,
                        scheduleWorkoutDialog.endDate,
                        scheduleWorkoutDialog.selectedDays
                )
            }
        }
        // Shown through the support fragment manager.
        ScheduleWorkoutDialog.showDialog(supportFragmentManager, scheduleWorkoutDialog)
    }

    override fun confirmDelete() {
        val dialog = dialogFactory.createConfirmDialog(R.string.dialog_workout_confirm_delete_title, R.string.dialog_workout_confirm_delete_message)

        dialog.setClickListener(object : DialogBuilder.DialogClickListener {
            override fun onPositiveClick(dialog: Dialog) {
                // Presenter.delete is called before the dialog is dismissed; the negative button
                // cancels the dialog instead.
                presenter.delete()
                dialog.dismiss()
            }

            override fun onNegativeClick(dialog: Dialog) {
                dialog.cancel()
            }
        })
        dialog.show()
    }

    override fun showPlanCopied() {
        Toast.makeText(this, R.string.workout_available_custom_plan, Toast.LENGTH_SHORT).show()
    }

    override fun showWorkoutsAssigned(count: Int) {
        // count both picks the plural form and fills the placeholder; a count of 1 selects the
        // singular text showing "1".
        val message = resources.getQuantityString(R.plurals.workout_assigned_successfully, count, count)
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    override fun showSchedulingProgress() {
        // Replaces any earlier reference. The ?. calls keep hideSchedulingProgress a no-op if this never
        // ran.
        progressDialog = dialogFactory.createProgressDialog(resources.getString(R.string.assigning_workout))
        progressDialog?.show()
    }

    override fun hideSchedulingProgress() {
        // Dismisses only the most recent dialog, because showSchedulingProgress overwrites the
        // reference.
        progressDialog?.dismiss()
    }

    companion object {
        /**
         * These keys serve both the launch intent and the saved-state Bundle.
         */
        private const val EXTRA_PLAN_DEFINITION_LOCAL_ID = "extra_plan_definition_local_id"
        private const val EXTRA_SELECTED_DATE = "extra_selected_date"
        private const val EXTRA_SCHEDULE_OPTION_PICKED = "extra_schedule_option_picked"

        @JvmStatic
        fun createIntent(context: Context, localId: Long, scheduleDay: Timestamp): Intent {
            // Logs the screen name and the requested day through ErrorLogger before each launch.
            ErrorLogger.logMessage("WorkoutDetail")
            ErrorLogger.logMessage(scheduleDay.dateTime.toString())
            val intent = Intent(context, WorkoutDetailActivity::class.java)
            intent.putExtra(EXTRA_PLAN_DEFINITION_LOCAL_ID, localId)
            // Stores the noon of scheduleDay's day, not the given instant, so any time on that day
            // yields the same start day.
            intent.putExtra(EXTRA_SELECTED_DATE, scheduleDay.noonOfDay.millis)
            return intent
        }
    }
}
