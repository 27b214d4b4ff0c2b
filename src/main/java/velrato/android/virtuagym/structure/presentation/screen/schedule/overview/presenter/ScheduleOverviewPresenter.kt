/*
 * Drives a schedule overview screen: refresh asks the view to load schedules, and the list comes
 * back through SchedulesLoadedAction. That action keeps schedules with status 0, sorts them, shows
 * their names and selects one. Selection prefers the view's chosen id, then the id stored in
 * preferences, then the first active schedule, and each selection is written back to preferences
 * for the next load. The presenter also keeps the selected date and hands date display and event
 * opening to the view, formatter and navigator. view must be assigned before any call, and
 * selectedDate before showSelectedDate.
 */
package velrato.android.virtuagym.structure.presentation.screen.schedule.overview.presenter

import com.google.gson.Gson
import velrato.android.common.structure.data.analytics.Analytics
import velrato.android.common.structure.data.analytics.AnalyticsBus
import velrato.android.common.structure.data.time.Timestamp
import velrato.android.common.structure.presentation.progresstracker.formatter.DateFormatter
import velrato.android.virtuagym.structure.domain.model.schedule.ScheduleEvent
import velrato.android.virtuagym.structure.domain.model.schedule.ScheduleJsonModel
import velrato.android.virtuagym.Virtuagym
import velrato.android.virtuagym.structure.presentation.navigation.Navigator
import velrato.android.virtuagym.structure.presentation.screen.schedule.overview.adapter.ScheduleAdapter
import rx.functions.Action1
import javax.inject.Inject

class ScheduleOverviewPresenter @Inject constructor() {

    interface View {
        fun showError()
        fun showLoading()
        fun showContent()
        fun hideLoading()
        fun showEmptyState()
        fun highlightSchedule(index: Int)
        fun highlightScheduleId(scheduleId: Long)
        fun showScheduleNames(scheduleNames: List<String>)
        fun showDate(date: Timestamp)
        fun showFormattedDate(date: String)
        fun showSelectedDateChanged(date: Timestamp)
        fun requestSchedules()
        fun getSelectedScheduleId(): Long?
    }

    lateinit var view: View
    /**
     * The renamed setter avoids a JVM signature clash with setSelectedDate(Timestamp) below;
     * storeSelectedDate only stores the value, while setSelectedDate also notifies the view.
     */
    @set:JvmName("storeSelectedDate")
    lateinit var selectedDate: Timestamp
    /**
     * Assigned only in SchedulesLoadedAction, so findScheduleById and selectSchedule throw
     * UninitializedPropertyAccessException if called before the first load.
     */
    lateinit var activeSchedules: List<ScheduleJsonModel>
    @Inject
    lateinit var adapter: ScheduleAdapter
    @Inject
    lateinit var analyticsBus: AnalyticsBus
    @Inject
    lateinit var dateFormatter: DateFormatter
    @Inject
    lateinit var analyticsTracker: Analytics
    @Inject
    lateinit var navigator: Navigator

    @JvmField
    val subscriptions = rx.subscriptions.CompositeSubscription()
    @JvmField
    val secondsPerDay = 86400

    class SchedulesLoadedAction(private val presenter: ScheduleOverviewPresenter) : Action1<Any?> {
        override fun call(t: Any?) {
            // Unchecked cast: a null or non-list value throws here, before the loading indicator
            // is touched.
            val schedules = t as List<ScheduleJsonModel>
            presenter.view.showLoading()
            presenter.activeSchedules = schedules.filter {
                it.status == 0
            }.sortedWith(ScheduleComparator())

            if (presenter.activeSchedules.isNotEmpty()) {
                presenter.view.showScheduleNames(presenter.activeSchedules.map { it.name })

                val scheduleId = Virtuagym.prefs.getLong("primary_club.selected_schedule_id")
                // A stored id of zero or below counts as no stored choice.
                var schedule: ScheduleJsonModel? = if (scheduleId > 0) {
                    presenter.findScheduleById(scheduleId)
                } else {
                    null
                }

                // A schedule chosen on the view takes precedence over the stored one
                val selectedScheduleId = presenter.view.getSelectedScheduleId()

                // -1 means the view has no choice. A view id that matches no active schedule still
                // replaces the stored match with null, so with stored id 7 present and view id 99
                // absent, the first schedule is selected.
                if (selectedScheduleId != null && selectedScheduleId != -1L) {
                    schedule = presenter.findScheduleById(selectedScheduleId)
                }

                presenter.selectSchedule(schedule ?: presenter.activeSchedules.first())

                presenter.view.showContent()
            } else {
                presenter.view.showEmptyState()
            }

            // Runs whether or not any schedules arrived. With an empty list, nothing is selected
            // and the empty state shows instead of the content.
            presenter.view.hideLoading()
        }
    }

    private fun findScheduleById(scheduleId: Long): ScheduleJsonModel? {
        return activeSchedules.firstOrNull { it.id == scheduleId }
    }

    fun selectSchedule(schedule: ScheduleJsonModel) {
        // indexOf compares with equals; a schedule not in activeSchedules gives -1, which is
        // passed to the view as is.
        val currentScheduleIndex = activeSchedules.indexOf(schedule)
        view.highlightSchedule(currentScheduleIndex)
        view.highlightScheduleId(schedule.id)
        // Persisting here makes the next load's fallback pick this schedule.
        Virtuagym.prefs.setLong("primary_club.selected_schedule_id", schedule.id)
    }

    fun refresh() {
        view.showLoading()
        view.requestSchedules()
    }

    fun showSelectedDate() {
        view.showDate(selectedDate)
    }

    fun setSelectedDate(timestamp: Timestamp) {
        selectedDate = timestamp
        view.showSelectedDateChanged(timestamp)
    }

    fun showDateChanged(date: Timestamp) {
        view.showFormattedDate(dateFormatter.format(date))
    }

    fun openSchedule(item: ScheduleEvent) {
        // The event is serialized with Gson so the navigator receives it as a JSON string.
        navigator.openScheduleEventDetail(Gson().toJson(item))
    }
}
