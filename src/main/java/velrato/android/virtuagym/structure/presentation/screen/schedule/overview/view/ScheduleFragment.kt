/*
 * Shows a spinner of schedule names, a date with previous and next buttons, and the chosen
 * schedule's events for that date. The fragment is the presenter's view and also runs the requests
 * the presenter asks for: requestSchedules fetches the schedules for the presenter, and loadEvents
 * fetches and maps one day's events. selectedScheduleId decides which schedule's events load; it
 * comes from the arguments, from highlightSchedule or from highlightScheduleId. Every request
 * joins presenter.subscriptions, which are cleared with the view.
 */
package velrato.android.virtuagym.structure.presentation.screen.schedule.overview.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import rx.functions.Action1
import velrato.android.common.structure.data.time.Timestamp
import velrato.android.common.structure.util.ViewUtils
import velrato.android.virtuagym.injection.ActivityComponents
import velrato.android.virtuagym.pro.drivenlifestylegroup.R
import velrato.android.virtuagym.structure.domain.api.schedule.requester.ScheduleRequester
import velrato.android.virtuagym.structure.domain.model.schedule.ScheduleEventMapper
import velrato.android.virtuagym.structure.presentation.screen.schedule.overview.presenter.ScheduleOverviewPresenter
import velrato.android.virtuagym.structure.presentation.screen.schedule.overview.view.adapter.ScheduleRowsAdapter
import velrato.android.virtuagym.structure.presentation.widget.bottomnavigation.model.BottomNavItem
import javax.inject.Inject

/** The club's schedule tab: a schedule to choose, a day to step through and that day's events. */
class ScheduleFragment : Fragment(), BottomNavItem.TabContent, ScheduleOverviewPresenter.View {
    @Inject
    lateinit var presenter: ScheduleOverviewPresenter
    @Inject
    lateinit var scheduleRequester: ScheduleRequester
    @Inject
    lateinit var scheduleEventMapper: ScheduleEventMapper

    /**
     * Null until a schedule is known; while it is null, loadEvents does nothing.
     */
    private var selectedScheduleId: Long? = null
    private lateinit var rowsAdapter: ScheduleRowsAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_schedule, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Injection must come first, and the presenter needs its view before setSelectedDate and
        // refresh below, because both call back into this fragment.
        ActivityComponents.get(requireActivity()).inject(this)
        presenter.view = this
        // The key check is needed because getLong returns 0 for a missing key, which would then
        // read as a schedule with id 0.
        if (arguments?.containsKey(EXTRA_SCHEDULE_ID) == true) {
            selectedScheduleId = requireArguments().getLong(EXTRA_SCHEDULE_ID)
        }
        // The hosting activity must implement ScheduleRowsAdapter.Listener, or this cast throws.
        // The adapter exists before refresh, so loaded events always have somewhere to go.
        rowsAdapter = ScheduleRowsAdapter(requireActivity() as ScheduleRowsAdapter.Listener)
        val list = view.findViewById<RecyclerView>(R.id.list)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = rowsAdapter
        val spinner = view.findViewById<Spinner>(R.id.schedules)
        spinner.adapter = presenter.adapter
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, item: View?, position: Int, id: Long) {
                // Assumes the spinner's names and presenter.activeSchedules are in the same order,
                // since one position indexes both.
                val schedule = presenter.activeSchedules[position]
                // Ignores reports of the schedule already selected, so the presenter is not asked
                // to select it again.
                if (schedule.id != selectedScheduleId) {
                    presenter.selectSchedule(schedule)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        view.findViewById<View>(R.id.previous_day).setOnClickListener { changeDay(-1) }
        view.findViewById<View>(R.id.next_day).setOnClickListener { changeDay(1) }
        presenter.setSelectedDate(Timestamp.now())
        presenter.refresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear, unlike unsubscribe, leaves the composite usable, so a recreated view can add
        // requests again. It also stops late callbacks that would call requireView on a destroyed
        // view.
        presenter.subscriptions.clear()
    }

    private fun changeDay(days: Int) {
        // Steps by whole days in milliseconds, days × secondsPerDay × 1000: if secondsPerDay is
        // 86400, a tap on previous moves the date back 86,400,000 ms.
        presenter.setSelectedDate(Timestamp.fromMillis(presenter.selectedDate.getMillis() + days * presenter.secondsPerDay * 1000L))
    }

    private fun loadEvents() {
        val scheduleId = selectedScheduleId
        // Without a schedule, or before the spinner holds any names, nothing loads;
        // highlightScheduleId and a date change call this again.
        if (scheduleId == null || presenter.adapter.isEmpty) {
            return
        }
        showLoading()
        presenter.subscriptions.add(ViewUtils.applySchedulers(scheduleRequester.getEvents(scheduleId, presenter.selectedDate)
                .flatMap { scheduleEventMapper.map(it) })
                .subscribe({ events ->
                    hideLoading()
                    // The rows are replaced even when the list is empty, and an empty day then
                    // shows the no-events message in place of the list.
                    rowsAdapter.items = events
                    if (events.isEmpty()) showEmptyState() else showContent()
                }, {
                    hideLoading()
                    // A failure keeps the previous rows in the adapter but hides the list behind
                    // the error message.
                    showError()
                }))
    }

    /**
     * The message and the list share one spot: showing a message hides the list, and showContent
     * reverses that.
     */
    private fun showMessage(text: Int) {
        val message = requireView().findViewById<TextView>(R.id.message)
        message.setText(text)
        ViewUtils.show(message)
        ViewUtils.hide(requireView().findViewById(R.id.list))
    }

    override fun showError() = showMessage(R.string.schedule_loading_failed)

    override fun showEmptyState() = showMessage(R.string.schedule_no_events)

    override fun showLoading() = ViewUtils.show(requireView().findViewById(R.id.loader))

    override fun hideLoading() = ViewUtils.hide(requireView().findViewById(R.id.loader))

    override fun showContent() {
        ViewUtils.hide(requireView().findViewById(R.id.message))
        ViewUtils.show(requireView().findViewById(R.id.list))
    }

    override fun highlightSchedule(index: Int) {
        // A negative index changes neither the selected id nor the spinner.
        if (index >= 0) {
            // Taken before the spinner reports the selection, so the report is not a new choice.
            selectedScheduleId = presenter.activeSchedules[index].id
            requireView().findViewById<Spinner>(R.id.schedules).setSelection(index)
        }
    }

    override fun highlightScheduleId(scheduleId: Long) {
        selectedScheduleId = scheduleId
        loadEvents()
    }

    override fun showScheduleNames(scheduleNames: List<String>) {
        presenter.adapter.clear()
        presenter.adapter.addAll(scheduleNames)
    }

    override fun showDate(date: Timestamp) = presenter.showDateChanged(date)

    override fun showFormattedDate(date: String) {
        requireView().findViewById<TextView>(R.id.date).text = date
    }

    override fun showSelectedDateChanged(date: Timestamp) {
        presenter.showSelectedDate()
        loadEvents()
    }

    override fun requestSchedules() {
        presenter.subscriptions.add(ViewUtils.applySchedulers(scheduleRequester.getSchedules())
                .subscribe(ScheduleOverviewPresenter.SchedulesLoadedAction(presenter), Action1 {
                    hideLoading()
                    showError()
                }))
    }

    override fun getSelectedScheduleId() = selectedScheduleId

    override fun onTabSelected() {
    }

    override fun onTabReselected() {
    }

    companion object {
        private const val EXTRA_SCHEDULE_ID = "extra_schedule_id"

        /**
         * A null id leaves the fragment without arguments, so no schedule is preselected.
         */
        fun newInstance(scheduleId: Long?) = ScheduleFragment().apply {
            if (scheduleId != null) {
                arguments = Bundle().apply { putLong(EXTRA_SCHEDULE_ID, scheduleId) }
            }
        }
    }
}
