/*
 * Shows the plan screen, which has a set of cards, pull-to-refresh and an expandable add menu
 * whose items open other screens through the navigator. The fragment acts as the presenter's view:
 * the presenter loads the plan and cards, and calls back through refreshCards and hideRefreshing.
 * Calls run in this order: onCreate injects dependencies, onViewCreated trims the menu and
 * registers the fragment as presenter.view, onResume and onTabSelected trigger loading, and
 * onPause clears presenter subscriptions and stops card updates. Whether the plan has already been
 * shown is tracked by presenter.planShown, which decides which of those two callbacks loads data.
 */
package velrato.android.virtuagym.structure.presentation.screen.home.plan.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.github.clans.fab.FloatingActionButton

import velrato.android.common.structure.util.ViewUtils
import velrato.android.common.structure.data.analytics.AnalyticsBus
import velrato.android.common.structure.data.analytics.event.MenuClickEvent
import velrato.android.common.structure.data.analytics.event.ScreenViewEvent
import velrato.android.common.structure.data.analytics.event.name.AddEventName
import velrato.android.common.structure.data.analytics.event.name.DetailEventName
import velrato.android.common.structure.data.time.Timestamp
import velrato.android.common.structure.domain.UserDetails
import velrato.android.common.structure.domain.color.AccentColor
import velrato.android.common.structure.domain.model.club.ClubFeatures
import velrato.android.library.neohealth.domain.model.pulse.NeoHealthPulseDevice
import velrato.android.library.neohealth.domain.model.jstyle.device.go.NeoHealthGoDevice
import velrato.android.virtuagym.Virtuagym
import velrato.android.virtuagym.injection.ActivityComponents
import velrato.android.virtuagym.pro.drivenlifestylegroup.R
import velrato.android.virtuagym.structure.presentation.navigation.Navigator
import velrato.android.virtuagym.structure.presentation.screen.home.plan.presenter.PlanPresenter
import velrato.android.virtuagym.structure.presentation.widget.bottomnavigation.model.BottomNavItem

import kotlinx.android.synthetic.main.fragment_home_plan.*

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import com.google.android.gms.vision.barcode.BarcodeDetector

import rx.Observable
import rx.Single

/**
 * Every injected field is lateinit, so reading any of them before onCreate has run throws, which
 * is why onTabSelected checks the presenter first.
 */
class PlanFragment : Fragment(), PlanPresenter.PlanView, BottomNavItem.TabContent {

    @Inject
    lateinit var presenter: PlanPresenter

    @Inject
    lateinit var analyticsBus: AnalyticsBus

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var clubFeatures: ClubFeatures

    /**
     * This device and the pulse device together decide both whether the heart-rate item stays in
     * the menu and where tapping it leads.
     */
    @Inject
    lateinit var neoHealthGo: NeoHealthGoDevice

    @Inject
    lateinit var neoHealthPulse: NeoHealthPulseDevice

    @Inject
    lateinit var accentColor: AccentColor

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before onViewCreated, which reads clubFeatures, the devices and the
        // presenter.
        ActivityComponents.get(activity).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home_plan, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The spinner started by this gesture is turned off only through hideRefreshing, which the
        // presenter calls as the view and which onPause also calls.
        swipe_refresh.setOnRefreshListener { presenter.syncCommander.sync() }

        if (!clubFeatures.isQrScanEnabled()) {
            fab_menu.removeMenuButton(menu_item_scan_qr)
        } else {
            /**
             * Hide the "Scan QR" item when the barcode detector is not operational on this device.
             */
            val checkAvailabilitySingle = Single.create(Single.OnSubscribe<Boolean> { subscriber ->
                val barcodeDetector = BarcodeDetector.Builder(activity).build()
                // isOperational is false when the detector's dependencies are not available on the
                // device, in which case the QR item is passed to fab_menu.removeMenuButton.
                subscriber.onSuccess(barcodeDetector.isOperational)
                // A detector is built and released for each check, after its result has been
                // passed to the subscriber.
                barcodeDetector.release()
            })

            // This removal arrives later than the synchronous removals below, so the item can
            // briefly appear before it disappears.
            ViewUtils.subscribe(ViewUtils.applySchedulers(checkAvailabilitySingle)) { isBarcodeAvailable: Boolean ->
                if (!isBarcodeAvailable) fab_menu.removeMenuButton(menu_item_scan_qr)
            }
        }

        // The item is kept if either device is connected, and this is checked only when the view
        // is created, not again on resume.
        if (!neoHealthPulse.isConnected && !neoHealthGo.isConnected)
            fab_menu.removeMenuButton(menu_item_heart_rate)

        // Each of these feature flags removes exactly one menu item; the removals do not depend on
        // each other.
        if (!clubFeatures.isProgressEnabled)
            fab_menu.removeMenuButton(menu_item_progress)

        if (!clubFeatures.isWorkoutsEnabled)
            fab_menu.removeMenuButton(menu_item_workout)

        if (!clubFeatures.isActivitiesEnabled)
            fab_menu.removeMenuButton(menu_item_exercise)

        /**
         * Analytics will be sent when the user expands the FAB menu
         */
        fab_menu.setOnMenuToggleListener { isOpen: Boolean ->
            if (isOpen) {
                analyticsBus.track(MenuClickEvent(AddEventName.MENU_FAB_BUTTON, "Plus button"))
            }
        }

        // The colors are applied again in onResume so that a changed accent color shows up after
        // returning to the screen.
        updateFabColors()

        fab_menu.setClosedOnTouchOutside(true)

        // Each listener records the tapped item's label, closes the menu with animation, then
        // navigates.
        menu_item_scan_qr.setOnClickListener(ScanQrClickListener())
        menu_item_heart_rate.setOnClickListener(HeartRateClickListener())
        menu_item_progress.setOnClickListener(ProgressClickListener())
        menu_item_workout.setOnClickListener(WorkoutClickListener())
        menu_item_exercise.setOnClickListener(ExerciseClickListener())

        // The toolbar is set up after a 200 ms delay; the activity null check in setupToolbar
        // covers the case where the fragment has no activity when the timer fires.
        ViewUtils.applySchedulers(Observable.timer(200L, TimeUnit.MILLISECONDS))
            .subscribe { setupToolbar() }

        // This must be set before onResume, which calls refreshCards through presenter.view.
        presenter.view = this

    }

    private fun setupToolbar() {
        if (activity != null) {
            // This cast throws if the host activity is not an AppCompatActivity.
            val appCompatActivity = activity as AppCompatActivity
            appCompatActivity.setSupportActionBar(toolbar)
            val actionBar = appCompatActivity.supportActionBar

            if (actionBar != null) {
                actionBar.setTitle(R.string.plan)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Loads when the plan was already shown or no refresh is pending. For example, on a first
        // resume with planShown false and shouldRefreshPlan true, nothing loads here and
        // onTabSelected does the first load; with shouldRefreshPlan false it loads here as well.
        if (presenter.planShown || !Virtuagym.prefs.shouldRefreshPlan()) {
            presenter.view.refreshCards()
            presenter.loadPlan()
            presenter.loadCards()
        }


        updateFabColors()
    }

    override fun refreshCards() {
        upcoming_activities_card.refresh()
        nutrition_plan_card.refresh()
        current_workout_card.refresh()
        challenge_card.refresh()
    }

    override fun onPause() {
        // Pending presenter work is dropped, and the refresh spinner is cleared so that it is not
        // left spinning on return.
        presenter.subscriptions.clear()
        presenter.view.hideRefreshing()

        upcoming_activities_card.stopUpdates()
        nutrition_plan_card.stopUpdates()
        current_workout_card.stopUpdates()
        challenge_card.stopUpdates()

        super.onPause()
    }

    /**
     * Using the same color for normal and pressed means the main button does not change color when
     * pressed.
     */
    private fun updateFabColors() {
        fab_menu.setMenuButtonColorNormal(accentColor.color)
        fab_menu.setMenuButtonColorPressed(accentColor.color)
    }

    private inner class ScanQrClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // The cast throws if this listener is attached to anything other than a
            // FloatingActionButton; all five are set only on menu items.
            trackFabItemClick(v as FloatingActionButton)
            fab_menu.close(true)
            navigator.openScanQr()
        }
    }

    private inner class HeartRateClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            trackFabItemClick(v as FloatingActionButton)
            fab_menu.close(true)
            // Because && binds tighter than ||, this is true when either device is both connected
            // and measuring; otherwise the device setup screen opens.
            if (neoHealthGo.isConnected && neoHealthGo.isMeasuring || neoHealthPulse.isConnected && neoHealthPulse.isMeasuring) {
                navigator.openHeartRate(0L)
            } else {
                navigator.openDeviceSetup()
            }
        }
    }

    private inner class ProgressClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            trackFabItemClick(v as FloatingActionButton)
            fab_menu.close(true)
            navigator.openProgress(false, false)
        }
    }

    private inner class WorkoutClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            trackFabItemClick(v as FloatingActionButton)
            fab_menu.close(true)
            // The current time is passed as the start of the new workout.
            navigator.openWorkout(Timestamp.now())
        }
    }

    private inner class ExerciseClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            trackFabItemClick(v as FloatingActionButton)
            fab_menu.close(true)
            navigator.openExercise(Timestamp.now())
        }
    }

    /**
     * Uses the item's label text as the event label, under a different event name from the one
     * tracked when the menu is expanded.
     */
    fun trackFabItemClick(fabItem: FloatingActionButton) {
        val label = fabItem.labelText
        analyticsBus.track(MenuClickEvent(AddEventName.MENU_FAB_ITEM, label))
    }

    override fun hideRefreshing() {
        swipe_refresh.isRefreshing = false
    }

    /**
     * This view method and the three below do nothing in this fragment, so presenter calls to them
     * have no visible effect.
     */
    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun showMessage(message: String) {}

    override fun showEmptyState() {}

    override fun onTabSelected() {
        // onTabSelected can arrive before onCreate has injected the presenter; the call is skipped
        // then, since reading an unset lateinit would throw.
        if (::presenter.isInitialized) {
            setupToolbar()
            // Only the first selection loads the plan; since planShown is set below, later
            // selections skip loading but still track a screen view every time.
            if (!presenter.planShown) {
                presenter.view.refreshCards()
                presenter.loadPlan()
                presenter.loadCards()
            }
            presenter.analyticsBus.track(ScreenViewEvent(DetailEventName.PLAN))
            presenter.planShown = true
        }
    }

    override fun onTabReselected() {
        // The synthetic view reference can be null when the view does not exist; when it is
        // present, the scroll position is reset to the top.
        if (scrollview != null) {
            scrollview?.scrollTo(0, 0)
        }
    }

    companion object {
        fun newInstance() = PlanFragment()
    }
}
