/*
 * Shows a searchable, filterable, paged list of activities that a caller opens in one of three
 * flows. Depending on the flow, the screen returns a chosen activity, adds the picks to a plan or
 * assigns them. The companion builds launch intents that carry the flow type, a flow data bundle
 * and feature flags, and the view properties read these back from the intent each time they are
 * asked. onCreate wires up the list, buttons and filters, registers itself with the presenter as
 * view and tooltip view, seeds the presenter's model from the intent and then triggers the first
 * reload. The presenter drives the screen back through the ActivityBrowserView methods, and
 * results from screens opened along the way arrive in onActivityResult.
 */
package velrato.android.virtuagym.structure.presentation.screen.activity.browser.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuItemCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import velrato.android.common.structure.data.analytics.event.ScreenViewEvent
import velrato.android.common.structure.data.analytics.event.name.DetailEventName
import velrato.android.common.structure.data.logging.ErrorLogger
import velrato.android.common.structure.data.time.Timestamp
import velrato.android.common.structure.domain.UserDetails
import velrato.android.common.structure.domain.color.ColorScheme
import velrato.android.common.structure.domain.model.user.UserWeight
import velrato.android.common.structure.domain.tooltip.Tooltip
import velrato.android.common.structure.presentation.activity.BaseActivity
import velrato.android.common.structure.presentation.keyboard.SoftKeyboardController
import velrato.android.common.structure.presentation.widget.recyclerview.scroll.EndlessScroller
import velrato.android.common.structure.presentation.widget.tooltip.TooltipPresenter
import velrato.android.ui.activity.domain.model.musclegroup.MuscleGroup
import velrato.android.ui.activity.presentation.screen.activity.browser.Flow
import velrato.android.ui.activity.presentation.screen.activity.browser.model.ActivityBrowserItem
import velrato.android.ui.activity.presentation.screen.activity.browser.presenter.ActivityBrowserPresenter
import velrato.android.ui.activity.presentation.screen.activity.browser.view.ActivityBrowserView
import velrato.android.ui.activity.presentation.widget.activity.listitem.ActivityListItem
import velrato.android.ui.activity.presentation.widget.activity.listitem.ActivityListItemAdapter
import velrato.android.virtuagym.injection.ActivityComponents
import velrato.android.virtuagym.pro.drivenlifestylegroup.R
import velrato.android.virtuagym.structure.presentation.navigation.Navigator
import velrato.android.virtuagym.structure.presentation.screen.activity.planner.view.ActivityPlannerActivity
import velrato.android.virtuagym.structure.presentation.widget.fab.SearchFabPresenter
import it.sephiroth.android.library.tooltip.Tooltip.Gravity
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_activity_browser.*

class ActivityBrowserActivity : BaseActivity(), TooltipPresenter.TooltipView, ActivityBrowserView, ActivityListItem.ItemCheckListener<ActivityBrowserItem>, ActivityListItem.ItemSelectListener<ActivityBrowserItem>, SearchFabPresenter.SearchFabView {

    // Injected by ActivityComponents in onCreate, so none of these fields may be touched before
    // that call.
    @Inject
    lateinit var mPresenter: ActivityBrowserPresenter
    @Inject
    lateinit var mNavigator: Navigator
    @Inject
    lateinit var mUserDetails: UserDetails
    @Inject
    lateinit var mSoftKeyboardController: SoftKeyboardController
    @Inject
    lateinit var mSearchFabPresenter: SearchFabPresenter

    // Stays null until onCreateOptionsMenu has inflated the menu.
    private var searchMenuItem: MenuItem? = null
    private var searchView: SearchView? = null

    // Both are built in onCreate; setItems and addItems use safe calls on them.
    private var adapter: ActivityListItemAdapter<ActivityBrowserItem>? = null
    private var endlessScrollHelper: EndlessScroller? = null

    // Bundle filled by createIntent; the plan and day getters below read their values from it.
    private val flowData: Bundle
        get() = intent.getBundleExtra("extra_flow_data")

    private val shouldShowFilterBar: Boolean
        get() = intent.getBooleanExtra(extraEnableFilters, false)

    // Each of these flags is read fresh from the launch intent and falls back to false when the
    // extra is missing.
    override val isMultiSelectEnabled: Boolean
        get() = intent.getBooleanExtra(extraEnableMultiSelect, false)

    override val isPreviewEnabled: Boolean
        get() = intent.getBooleanExtra(extraEnablePreview, false)

    // Null when the caller preselected no muscle group; onCreate then leaves the model's filter
    // untouched.
    override val preselectedMuscleGroup: MuscleGroup?
        get() = intent.getSerializableExtra(extraPreselectMuscleGroup) as MuscleGroup?

    override val isShowOnlyCardio: Boolean
        get() = intent.getBooleanExtra(extraShowOnlyCardio, false)

    // Initial search text from the intent. Later searches go through setQuery instead.
    override val query: String?
        get() = intent.getStringExtra("extra_query")

    // Reads the live text of the search view, so it only works after onCreateOptionsMenu has
    // created that view.
    override val queryLength: Int
        get() = searchView!!.query.length

    // Decides which branch the action button, previewActivity and the assign logic take.
    override val flowType: Flow
        get() = intent.getSerializableExtra("extra_flow_type") as Flow

    // The order matters: the layout must be set before the synthetic views are used, and injection
    // must run before the presenter is touched.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_activity_browser)
        ButterKnife.bind(this)
        ActivityComponents.get(this).inject(this)
        setSupportActionBar(toolbar)
        supportActionBar?.setTitle(intent.getIntExtra(extraTitleResId, 0))
        displayCancel(toolbar)

        // With the filter bar gone, getTooltips also leaves out the filter tooltip.
        filter_bar.visibility = if (shouldShowFilterBar) View.VISIBLE else View.GONE

        no_content.setText(R.string.activity_browser_no_content)

        list.layoutManager = LinearLayoutManager(this)
        // Turns off item animations, so notifyDataChanged after each selection toggle redraws rows
        // without them.
        list.itemAnimator = null
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // When the user starts dragging the list, focus leaves the search field and the
                // keyboard closes, so more results can be seen.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    clearSearchFocus()
                    hideKeyboardFromList()
                }
                super.onScrollStateChanged(recyclerView, newState)
            }
        })
        // Pages are 30 items each. The helper calls loadPage with the next page number, and
        // setItems resets its count after a reload.
        endlessScrollHelper = EndlessScroller(list, list.layoutManager as LinearLayoutManager, pageSize)
        endlessScrollHelper!!.setOnLoadMoreListener(object : EndlessScroller.OnLoadMoreListener {
            override fun onLoadMore(page: Int) {
                mPresenter.loadPage(page)
            }
        })

        // The select listener is always set. The check listener is added only in multi-select
        // mode, so plain lists never fire onItemChecked.
        val item = ActivityListItem<ActivityBrowserItem>().setItemSelectListener(this)
        if (isMultiSelectEnabled) {
            item.setItemCheckListener(this)
        }
        adapter = ActivityListItemAdapter(item)
        list.adapter = adapter

        // Opening search also dismisses the search tooltip for good, under the same key that
        // getTooltips uses.
        fab.setOnClickListener {
            mSearchFabPresenter.open()
            mPresenter.tooltipPresenter.dismiss("activity_browser_search")
        }

        button.setOnClickListener {
            // WORKOUT adds the selections to a plan. CALENDAR assigns them only to the current
            // user's weight. CALENDAR_MASS_ASSIGN opens the assign dialog, which showAssignDialog
            // limits to coaches.
            when (mPresenter.view.flowType) {
                Flow.WORKOUT -> mPresenter.addSelectedActivitiesToPlan()
                Flow.CALENDAR -> mPresenter.onUsersSelected(listOf(mPresenter.userDetails.userWeight))
                Flow.CALENDAR_MASS_ASSIGN -> mPresenter.view.showAssignDialog()
            }
        }

        // Each filter button dismisses the filter tooltip and passes the current key, so the
        // picker can mark the active choice.
        btn_filter_musclegroups.setOnClickListener {
            mPresenter.tooltipPresenter.dismiss("activity_browser_filter")
            mPresenter.navigator.openMuscleGroups(mPresenter.model.muscleGroupKey)
        }

        btn_filter_equipment.setOnClickListener {
            mPresenter.tooltipPresenter.dismiss("activity_browser_filter")
            mPresenter.navigator.openEquipment(mPresenter.model.equipmentKey)
        }

        // The presenter must get its view and tooltip view before any call below goes through
        // mPresenter.view or tooltipView.
        mPresenter.view = this
        mPresenter.tooltipView = this
        mPresenter.analyticsBus.track(ScreenViewEvent(DetailEventName.ACTIVITY_BROWSER))
        mPresenter.view.setFilterBarColor(mPresenter.primaryColor)
        mPresenter.tooltipPresenter.show(mPresenter.tooltipView, "activity_browser")

        // Muscle group, cardio-only and query are all set on the model before reload, so the first
        // load already applies them.
        mPresenter.view.preselectedMuscleGroup?.let {
            mPresenter.setMuscleGroup(it.key, mPresenter.resourceRetriever.getString(it.nameResId))
        }

        // This only switches the flag on. When the extra is false, the model keeps whatever value
        // it already had.
        if (mPresenter.view.isShowOnlyCardio) {
            mPresenter.model.showOnlyCardio = true
        }

        mPresenter.view.query?.let {
            mPresenter.model.query = it
        }

        mPresenter.reload()
        // Attached again in onResume, which pairs with the detach in onPause.
        mSearchFabPresenter.attachView(this)
    }

    override fun onResume() {
        super.onResume()
        mPresenter.onResume()
        // onPause detaches the search button's presenter, so each resume attaches it again.
        mSearchFabPresenter.attachView(this)
    }

    override fun onPause() {
        super.onPause()
        // Clearing the presenter's subscriptions stops pending work from updating a paused screen.
        mPresenter.subscriptions.clear()
        mPresenter.tooltipPresenter.hide()
        mSearchFabPresenter.detach()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_activity_browser, menu)
        searchMenuItem = menu.findItem(R.id.search)
        // Passes the search view to the search button's presenter, which uses it for opening
        // search.
        searchView = MenuItemCompat.getActionView(searchMenuItem) as SearchView
        searchView!!.queryHint = getString(R.string.menu_search_hint)
        val txtSearch = searchView!!.findViewById<TextView>(R.id.search_src_text)
        txtSearch.setTextColor(Color.WHITE)
        mSearchFabPresenter.attachSearchView(searchView)
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // This is the muscle group picker result. Key and name must both be present, otherwise
            // the filter falls back to all groups.
            3 -> if (resultCode == Activity.RESULT_OK && data != null) {
                var key: String? = data.getStringExtra("result_data_muscle_group_key")
                var name: String? = data.getStringExtra("result_data_muscle_group_name")
                // An incomplete pick resets the filter to all muscle groups
                if (key == null || name == null) {
                    key = null
                    name = mPresenter.resourceRetriever.getString(R.string.activitysearch_filter_musclegroups_all)
                }
                mPresenter.setMuscleGroup(key, name)
                mPresenter.reload()
            }
            // The equipment result stores the key in the model and shows the name as the filter
            // label before reloading.
            2 -> if (resultCode == Activity.RESULT_OK && data != null) {
                val equipmentKey = data.getStringExtra("result_data_equipment_key")
                val equipmentName = data.getStringExtra("result_data_equipment_name")
                mPresenter.model.equipmentKey = equipmentKey
                mPresenter.view.setEquipment(equipmentName)
                mPresenter.reload()
            }
            // Request code 4 is the one previewActivity starts the planner with. On OK, its result
            // data is passed straight back to this screen's caller.
            4 -> if (resultCode == Activity.RESULT_OK) {
                mPresenter.view.finishWithResult(resultCode, data)
            }
            // The chosen user weights go through the same entry point the CALENDAR button uses for
            // the current user alone.
            17 -> if (resultCode == Activity.RESULT_OK && data != null) {
                val userWeights = data.getSerializableExtra("extra_selected_users") as List<UserWeight>
                mPresenter.onUsersSelected(userWeights)
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun setFilterBarColor(color: ColorScheme) {
        filter_bar.setBackgroundColor(color.color)
    }

    // A full replacement, so the endless scroller is reset and the next load-more starts again
    // from the first following page.
    override fun setItems(items: List<ActivityBrowserItem>) {
        endlessScrollHelper?.reset()
        adapter?.setItems(items.toMutableList())
    }

    // Appends and notifies only the new range. For example, with 30 items shown and 30 more added,
    // positions 30 to 59 are announced as inserted.
    override fun addItems(items: List<ActivityBrowserItem>) {
        adapter?.let {
            val start = it.items.size
            val count = items.size
            it.items.addAll(items)
            it.notifyItemRangeInserted(start, count)
        }
    }

    override fun showNoContent() {
        no_content.visibility = View.VISIBLE
    }

    override fun hideNoContent() {
        no_content.visibility = View.GONE
    }

    override fun showList() {
        list.visibility = View.VISIBLE
    }

    override fun hideList() {
        list.visibility = View.GONE
    }

    override fun expandSearch() {
        MenuItemCompat.expandActionView(searchMenuItem)
    }

    override fun collapseSearch() {
        MenuItemCompat.collapseActionView(searchMenuItem)
    }

    override fun hideKeyboard() {
        mSoftKeyboardController.hide(currentFocus)
    }

    override fun hideKeyboardFromList() {
        mSoftKeyboardController.hideForWindowToken(list.windowToken)
    }

    override fun clearSearchFocus() {
        searchView?.clearFocus()
    }

    // Stores the search text in the model and reloads the list with it.
    override fun setQuery(query: String?) {
        mPresenter.model.query = query
        mPresenter.reload()
    }

    // The filter tooltip is added only when the filter bar is visible; the search button tooltip
    // is always added. Their keys match the ones dismissed in the click handlers.
    override fun getTooltips(): ArrayList<Tooltip> {
        val tooltips = ArrayList<Tooltip>()
        if (shouldShowFilterBar) {
            tooltips.add(Tooltip("activity_browser_filter", resources.getString(R.string.tooltip_exercise_search_filter),
                    filter_bar, Gravity.BOTTOM, true))
        }
        tooltips.add(Tooltip("activity_browser_search", resources.getString(R.string.tooltip_exercise_search_search_button),
                fab, Gravity.TOP, true))
        return tooltips
    }

    override fun setEquipment(equipment: String) {
        filter_equipment_text.text = equipment
    }

    override fun setMuscleGroupName(muscleGroupName: String) {
        filter_musclegroups_text.text = muscleGroupName
    }

    override fun showLoader() {
        loader.visibility = View.VISIBLE
    }

    override fun hideLoader() {
        loader.visibility = View.GONE
    }

    override fun scrollToTop() {
        list.scrollToPosition(0)
    }

    // Opens a preview that fits the flow. The workout and mass assign flows open the planner with
    // request code 4, so the planner's OK result finishes this screen too.
    override fun previewActivity(activityId: Long) {
        when (flowType) {
            Flow.CALENDAR -> mNavigator.openCalendarActivity(activityId, getForDay())
            Flow.WORKOUT -> mNavigator.startActivityForResult(ActivityPlannerActivity.createIntentForWorkout(mNavigator.activity, activityId, getPlanDefinitionLocalId(),
                    getPlanDefinitionDayId()), 4, null)
            Flow.CALENDAR_MASS_ASSIGN -> mNavigator.startActivityForResult(ActivityPlannerActivity.createMultiPlanIntent(mNavigator.activity, activityId, getForDay()),
                    4, null)
        }
    }

    // Does nothing for users who are not coaches.
    override fun showAssignDialog() {
        if (mUserDetails.isCoach) {
            mNavigator.showAssignDialog()
        }
    }

    override fun showAssignedMessage(count: Int) {
        // The count both picks the plural form and fills the number into the message.
        val message = resources.getQuantityString(R.plurals.activities_assigned_successfully, count, count)
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    override fun finishWithResult(resultCode: Int, data: Intent?) {
        setResult(resultCode, data)
        finish()
    }

    // Writes the id onto this screen's own launch intent and returns that intent, so the result
    // also carries the original extras.
    override fun finishWithActivityId(activityId: Long) {
        intent.putExtra("extra_activity_definition_remote_id", activityId)
        finishWithResult(Activity.RESULT_OK, intent)
    }

    override fun showButton() {
        button.visibility = View.VISIBLE
    }

    override fun hideButton() {
        button.visibility = View.GONE
    }

    override fun getPlanDefinitionLocalId(): Long {
        // Falls back to 0 when the flow bundle has no plan values.
        return flowData.getLong("extra_plan_definition_local_id", 0)
    }

    override fun getPlanDefinitionDayId(): Int {
        return flowData.getInt("extra_plan_definition_day_id", 0)
    }

    override fun getForDay(): Timestamp {
        // A missing or non-positive timestamp falls back to now. For example, the default of -1
        // gives Timestamp.now(), while 1000 gives fromMillis(1000).
        val millis = flowData.getLong("extra_for_day_timestamp_in_millis", -1)
        return if (millis > 0) Timestamp.fromMillis(millis) else Timestamp.now()
    }

    override fun setButtonText(text: String) {
        button.text = text
    }

    override fun notifyDataChanged() {
        adapter?.notifyDataSetChanged()
    }

    override fun onItemSelected(item: ActivityBrowserItem) {
        // In multi-select mode with loaded items, a tap toggles the selection. Otherwise it opens
        // a preview or, when preview is off, finishes at once with the activity id.
        if (mPresenter.view.isMultiSelectEnabled && mPresenter.items.isNotEmpty()) {
            if (item.isSelected()) {
                mPresenter.deselect(item)
            } else {
                mPresenter.select(item)
            }
            mPresenter.view.notifyDataChanged()
        } else {
            if (mPresenter.view.isPreviewEnabled) {
                mPresenter.view.previewActivity(item.activityId)
            } else {
                mPresenter.view.finishWithActivityId(item.activityId)
            }
        }
    }

    // Called only when multi-select added the check listener in onCreate.
    override fun onItemChecked(item: ActivityBrowserItem, checked: Boolean) {
        if (checked) {
            mPresenter.select(item)
        } else {
            mPresenter.deselect(item)
        }
    }

    companion object {
        /**
         * Extra keys shared between the intent builder and the property getters above.
         */
        val extraShowOnlyCardio = "extra_show_only_of_type_cardio"
        val extraEnableFilters = "extra_enable_filters"
        val extraPreselectMuscleGroup = "extra_preselect_muscle_group"
        val extraEnablePreview = "extra_enable_preview"
        val extraTitleResId = "extra_title_res_id"
        val extraEnableMultiSelect = "extra_enable_multi_select"
        private val pageSize = 30

        fun builder(context: Context): ActivityBrowserIntentBuilder {
            return ActivityBrowserIntentBuilder(context)
        }

        /**
         * Stores the day in milliseconds under the key that getForDay reads back.
         */
        fun createIntentForCalendar(context: Context, forDay: Timestamp): Intent {
            val bundle = Bundle()
            bundle.putLong("extra_for_day_timestamp_in_millis", forDay.millis)
            return createIntent(context, Flow.CALENDAR, bundle, null)
        }

        /**
         * Every intent built here turns on preview, filters and multi-select, and adds the flow
         * type and flow bundle that flowType and flowData read.
         */
        fun createIntent(context: Context, flow: Flow, bundle: Bundle, query: String?): Intent {
            ErrorLogger.logMessage("ActivityBrowser")
            val intent = builder(context)
                    .enablePreview().enableFilters()
                    .displayFilters().enableMultiSelect()
                    .setQuery(query)
                    .build()
            intent.putExtra("extra_flow_type", flow)
            intent.putExtra("extra_flow_data", bundle)
            return intent
        }
    }

}
