/*
 * Keeps the browser's filters in Model, turns them into a SQL query on activity_definition read
 * thirty rows a page, and gives the rows to the view. The selection in items marks rows checked on
 * each load and drives the add button. The choice is written to planned_activity, either as a
 * plan's workout day or as dated rows per user, before the screen finishes with RESULT_OK.
 */
package velrato.android.ui.activity.presentation.screen.activity.browser.presenter

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import rx.Observable
import rx.subscriptions.CompositeSubscription
import velrato.android.common.structure.data.analytics.AnalyticsBus
import velrato.android.common.structure.data.time.Timestamp
import velrato.android.common.structure.data.logging.ErrorLogger
import velrato.android.common.structure.domain.UserDetails
import velrato.android.common.structure.domain.color.ColorScheme
import velrato.android.common.structure.domain.db.datastore.DataStore
import velrato.android.common.structure.domain.model.exercise.set.ExerciseSet
import velrato.android.common.structure.domain.model.user.UserWeight
import velrato.android.common.structure.presentation.resource.ResourceRetriever
import velrato.android.common.structure.presentation.widget.tooltip.TooltipPresenter
import velrato.android.common.structure.util.ViewUtils
import velrato.android.ui.activity.presentation.screen.activity.browser.model.ActivityBrowserItem
import velrato.android.ui.activity.presentation.screen.activity.browser.view.ActivityBrowserView
import velrato.android.ui.activity.presentation.screen.activity.list.item.model.CardioUnit
import velrato.android.ui.activity.presentation.screen.activity.list.item.model.CardioValue
import velrato.android.ui.activity.presentation.screen.activity.list.item.model.Duration
import velrato.android.virtuagym.pro.drivenlifestylegroup.R
import velrato.android.virtuagym.structure.presentation.navigation.Navigator
import javax.inject.Inject

/**
 * Lists the activity definitions of the local database that match the model's filters, a page at a
 * time, and plans the selected ones.
 */
class ActivityBrowserPresenter @Inject constructor(
        val tooltipPresenter: TooltipPresenter,
        val analyticsBus: AnalyticsBus,
        val primaryColor: ColorScheme,
        val resourceRetriever: ResourceRetriever,
        val navigator: Navigator,
        val userDetails: UserDetails) {

    lateinit var view: ActivityBrowserView
    lateinit var tooltipView: TooltipPresenter.TooltipView
    val model = Model()
    /**
     * reload clears it, which drops a page load still running.
     */
    val subscriptions = CompositeSubscription()

    /** The selected items, in the order they were picked; the rows listed are the adapter's. */
    val items = ArrayList<ActivityBrowserItem>()

    /** The page being loaded, or -1. */
    private var loadingPage = -1

    fun reload() {
        subscriptions.clear()
        view.scrollToTop()
        loadPage(1)
    }

    fun loadPage(page: Int) {
        // Kept so onResume can start this page again if its load was dropped.
        loadingPage = page
        view.showLoader()
        // The ids are copied now, so the query marks rows by the selection as it stood when the
        // load began.
        val chosen = items.map { it.activityId }
        subscriptions.add(ViewUtils.applySchedulers(Observable.fromCallable { query(page, chosen) }).subscribe({ found ->
            loadingPage = -1
            view.hideLoader()
            // Pages after the first only append, even when empty; page 1 replaces the list and
            // shows it, or shows the no-content view when nothing matched.
            if (page > 1) {
                view.addItems(found)
            } else if (found.isEmpty()) {
                view.setItems(found)
                view.hideList()
                view.showNoContent()
            } else {
                view.setItems(found)
                view.hideNoContent()
                view.showList()
            }
        }, { error ->
            ErrorLogger.log(error)
            // A failed load only logs and hides the loader; loadingPage keeps its value and the
            // list stays as it was.
            view.hideLoader()
        }))
    }

    /** A load stopped by pausing the screen starts again. */
    fun onResume() {
        // A finished load has already reset loadingPage to -1, so this restarts only a page whose
        // load was cleared before it ended.
        if (loadingPage > 0 && !subscriptions.hasSubscriptions()) {
            loadPage(loadingPage)
        }
    }

    fun setMuscleGroup(key: String?, name: String) {
        // Only the model changes; the list follows the new filter on the next reload.
        model.muscleGroupKey = key
        view.setMuscleGroupName(name)
    }

    fun select(item: ActivityBrowserItem) {
        item.isChecked = true
        // Appended with no duplicate check; deselect removes every entry with the id.
        items.add(item)
        updateButton()
    }

    fun deselect(item: ActivityBrowserItem) {
        item.isChecked = false
        // Matched by id, not by object, because every page load creates new item objects for the
        // same definitions.
        items.removeAll { it.activityId == item.activityId }
        updateButton()
    }

    /** Adds the selection to the plan's day and returns the ids of the added definitions. */
    fun addSelectedActivitiesToPlan() {
        // The ids keep the order of selection and go both to the database and to the result
        // intent.
        val ids = items.map { it.activityId }.toLongArray()
        planInWorkout(ids, view.getPlanDefinitionLocalId(), view.getPlanDefinitionDayId())
        view.finishWithResult(Activity.RESULT_OK, Intent().putExtra("extra_activity_definition_remote_ids", ids))
    }

    /** Plans the selection on the chosen day for each of the users. */
    fun onUsersSelected(users: List<UserWeight>) {
        planForUsers(items.map { it.activityId }.toLongArray(), users, view.getForDay())
        // Every pair of user and activity counts, e.g. 2 users and 3 activities report 6.
        view.showAssignedMessage(users.size * items.size)
        view.finishWithResult(Activity.RESULT_OK, null)
    }

    private fun updateButton() {
        if (items.isEmpty()) {
            view.hideButton()
        } else {
            // For example, three selected items give the add label followed by (3).
            view.setButtonText(resourceRetriever.getString(R.string.activity_browser_add) + " (" + items.size + ")")
            view.showButton()
        }
    }

    /** The page of matching definitions, those chosen checked. */
    private fun query(page: Int, chosen: List<Long>): List<ActivityBrowserItem> {
        val where = StringBuilder("name LIKE ?")
        // A null search text gives %%, which matches any name; otherwise the text may appear
        // anywhere in the name.
        val args = arrayListOf("%" + (model.query ?: "") + "%")
        // A null filter adds no condition; each set filter is joined with AND and bound in the
        // order added.
        model.muscleGroupKey?.let {
            where.append(" AND muscle_group = ?")
            args.add(it)
        }
        model.equipmentKey?.let {
            where.append(" AND equipment = ?")
            args.add(it)
        }
        if (model.showOnlyCardio) {
            where.append(" AND type = 0")
        }
        // Rows are ordered by name, with LIMIT offset,count: page 3 gives 60,30, which are rows 61
        // to 90.
        DataStore.getDatabase().query("activity_definition", null, where.toString(), args.toTypedArray(),
                null, null, "name", "${(page - 1) * PAGE_SIZE},$PAGE_SIZE").use { cursor ->
            val found = ArrayList<ActivityBrowserItem>()
            while (cursor.moveToNext()) {
                // Selected rows come back checked, so checks survive paging and reloads.
                found.add(toItem(cursor).apply { isChecked = activityId in chosen })
            }
            return found
        }
    }

    /**
     * A missing column throws IllegalArgumentException inside the callable, so the load ends in
     * the error branch.
     */
    private fun toItem(cursor: Cursor) = ActivityBrowserItem(cursor.getLong(cursor.getColumnIndexOrThrow("id"))).apply {
        title = cursor.getString(cursor.getColumnIndexOrThrow("name"))
        type = cursor.getInt(cursor.getColumnIndexOrThrow("type"))
        equipment = cursor.getString(cursor.getColumnIndexOrThrow("equipment"))
        thumbnail = cursor.getString(cursor.getColumnIndexOrThrow("thumbnail"))
        isPro = cursor.getInt(cursor.getColumnIndexOrThrow("pro")) == 1
        sets = ExerciseSet.parseAll(cursor.getString(cursor.getColumnIndexOrThrow("sets")))
        duration = Duration(cursor.getInt(cursor.getColumnIndexOrThrow("duration")))
        cardioDistance = CardioValue(cursor.getFloat(cursor.getColumnIndexOrThrow("distance")), CardioUnit.KM)
    }

    class Model {
        var query: String? = null
        var muscleGroupKey: String? = null
        var equipmentKey: String? = null
        var showOnlyCardio = false
    }

    companion object {
        /**
         * Rows per page: the LIMIT count and the step of the offset.
         */
        private const val PAGE_SIZE = 30

        /** Plans the definitions into the plan's workout day. */
        fun planInWorkout(activityIds: LongArray, planDefinitionLocalId: Long, dayId: Int) {
            // No user_id is put: WorkoutLoader and ScheduleWorkout read a plan's workouts from
            // rows whose user_id IS NULL.
            for (id in activityIds) {
                plan(id, ContentValues().apply {
                    put("plan_definition_local_id", planDefinitionLocalId)
                    put("day_id", dayId)
                })
            }
        }

        /** Plans the definitions on the day for each of the users. */
        fun planForUsers(activityIds: LongArray, users: List<UserWeight>, day: Timestamp) {
            // Writes one row per user and id, each with the user and the day's millis but no plan
            // or day_id.
            for (user in users) {
                for (id in activityIds) {
                    plan(id, ContentValues().apply {
                        put("user_id", user.userId)
                        put("timestamp", day.millis)
                    })
                }
            }
        }

        private fun plan(activityId: Long, row: ContentValues) {
            row.put("activity_definition_id", activityId)
            DataStore.getDatabase().insert("planned_activity", null, row)
        }
    }
}
