/*
 * Builds the performance tab of the home screen. After injection in onCreate, it inflates the
 * layout, wires swipe-to-refresh to a sync and trims the floating action menu to match the club
 * features and connected heart-rate devices. It then becomes the presenter's view. Loading is
 * driven through the presenter's shared state: onTabSelected does the first load and sets
 * hasLoaded, onResume reloads after that, and onPause clears the subscriptions and pauses the
 * cards. Each menu item click records an analytics event, closes the menu and navigates.
 */
package velrato.android.virtuagym.structure.presentation.screen.home.performance.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.github.clans.fab.FloatingActionButton
import com.google.android.gms.vision.barcode.BarcodeDetector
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
import velrato.android.virtuagym.injection.ActivityComponents
import velrato.android.virtuagym.pro.drivenlifestylegroup.R
import velrato.android.virtuagym.structure.presentation.navigation.Navigator
import velrato.android.virtuagym.structure.presentation.screen.home.performance.presenter.PerformancePresenter
import velrato.android.virtuagym.structure.presentation.widget.bottomnavigation.model.BottomNavItem
import kotlinx.android.synthetic.main.fragment_home_progress.*
import rx.Single
import javax.inject.Inject

class PerformanceFragment : Fragment(), PerformancePresenter.PerformanceView, BottomNavItem.TabContent {

    /**
     * The lifecycle and tab callbacks below read and change this presenter's hasLoaded flag,
     * subscriptions and view.
     */
    @Inject lateinit var presenter: PerformancePresenter
    @Inject lateinit var analyticsBus: AnalyticsBus
    @Inject lateinit var navigator: Navigator
    @Inject lateinit var settings: UserDetails
    @Inject lateinit var clubFeatures: ClubFeatures
    @Inject lateinit var neoHealthGo: NeoHealthGoDevice
    @Inject lateinit var neoHealthPulse: NeoHealthPulseDevice
    @Inject lateinit var accentColor: AccentColor

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must finish before onViewCreated, which reads clubFeatures, the devices and
        // accentColor; reading a lateinit field before it is set throws.
        ActivityComponents.get(activity).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home_progress, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The refresh spinner is turned off only through stopRefreshing, which onPause also calls.
        swipe_refresh.setOnRefreshListener { presenter.syncCommander.sync() }

        setupToolbar()

        // If the feature is off, the item is removed at once; otherwise the removal waits for the
        // device check below.
        if (!clubFeatures.isQrScanEnabled) {
            fab_menu.removeMenuButton(menu_item_scan_qr)
        } else {
            // Hide the QR scan item when the barcode detector cannot run on this device
            ViewUtils.subscribe(ViewUtils.applySchedulers(Single.create<Boolean> { subscriber ->
                val barcodeDetector = BarcodeDetector
                        .Builder(activity)
                        .build()
                // The detector is built only to ask whether it can run, and it is released right
                // after it reports.
                subscriber.onSuccess(barcodeDetector.isOperational)
                barcodeDetector.release()
            })) { isOperational ->
                if (!isOperational) {
                    // This runs in the subscriber callback, so the item is removed only after the
                    // check completes.
                    fab_menu.removeMenuButton(menu_item_scan_qr)
                }
            }
        }
        // The item stays if either device is connected. Because this is checked only when the view
        // is created, a device that connects later does not bring the item back until the view is
        // recreated.
        if (!neoHealthPulse.isConnected && !neoHealthGo.isConnected) {
            fab_menu.removeMenuButton(menu_item_heart_rate)
        }
        if (!clubFeatures.isProgressEnabled) {
            fab_menu.removeMenuButton(menu_item_progress)
        }

        if (!clubFeatures.isWorkoutsEnabled) {
            fab_menu.removeMenuButton(menu_item_workout)
        }

        if (!clubFeatures.isActivitiesEnabled) {
            fab_menu.removeMenuButton(menu_item_exercise)
        }

        // Only opening the menu is tracked; closing it sends no event.
        fab_menu.setOnMenuToggleListener { opened ->
            if (opened) {
                analyticsBus.track(MenuClickEvent(AddEventName.MENU_FAB_BUTTON, "Plus button"))
            }
        }
        // The colors are applied here and again in onResume, so an accent color that changed while
        // the screen was away is picked up.
        updateFabColors()

        fab_menu.setClosedOnTouchOutside(true)
        menu_item_scan_qr.setOnClickListener { v ->
            trackMenuItemClick(v as FloatingActionButton)
            fab_menu.close(true)
            navigator.openScanQr()
        }
        menu_item_heart_rate.setOnClickListener { v ->
            trackMenuItemClick(v as FloatingActionButton)
            fab_menu.close(true)
            // The fragment is passed in, and navigateToHeartRate reads the devices and navigator
            // through that argument.
            navigateToHeartRate(this)
        }
        menu_item_progress.setOnClickListener { v ->
            trackMenuItemClick(v as FloatingActionButton)
            fab_menu.close(true)
            navigator.openProgress(false, false)
        }
        menu_item_workout.setOnClickListener { v ->
            trackMenuItemClick(v as FloatingActionButton)
            fab_menu.close(true)
            // Both the workout and exercise screens open at the current time.
            navigator.openWorkout(Timestamp.now())
        }
        menu_item_exercise.setOnClickListener { v ->
            trackMenuItemClick(v as FloatingActionButton)
            fab_menu.close(true)
            navigator.openExercise(Timestamp.now())
        }

        // The view is assigned last, once the listeners are set; onResume and onPause reach this
        // fragment back through presenter.view.
        presenter.view = this
    }

    override fun onResume() {
        super.onResume()
        // The first load happens in onTabSelected, which sets hasLoaded. Later resumes reload
        // here because onPause cleared the subscriptions.
        if (presenter.hasLoaded) {
            presenter.view.refreshCardsWithNutrition()
            presenter.subscribe()
            presenter.loadData()
        }
        updateFabColors()
    }

    /**
     * Unlike refreshCardsWithNutrition, this leaves out the nutrition history card.
     */
    override fun refreshCards() {
        history_card.refresh()
        progress_card.refresh()
        statistics_card.refresh()
        body_composition_card.refresh()
    }

    override fun refreshCardsWithNutrition() {
        history_card.refresh()
        progress_card.refresh()
        nutrition_history_card.refresh()
        statistics_card.refresh()
        body_composition_card.refresh()
    }

    override fun onPause() {
        // Clearing the subscriptions here is why onResume has to call subscribe again before
        // loadData.
        presenter.subscriptions.clear()
        presenter.view.stopRefreshing()
        history_card.pause()
        progress_card.pause()
        nutrition_history_card.pause()
        body_composition_card.pause()
        // The parent's onPause runs only after the presenter and cards have been stopped.
        super.onPause()
    }

    private fun updateFabColors() {
        fab_menu.setMenuButtonColorNormal(accentColor.color)
        fab_menu.setMenuButtonColorPressed(accentColor.color)
    }

    // Opens the heart rate screen while a device is recording, otherwise the device setup
    private fun navigateToHeartRate(fragment: PerformanceFragment) {
        // For example, a Go device that is connected but not recording, with no Pulse connected,
        // leads to device setup.
        if ((fragment.neoHealthGo.isConnected && fragment.neoHealthGo.isRecording)
                || (fragment.neoHealthPulse.isConnected && fragment.neoHealthPulse.isRecording())) {
            fragment.navigator.openHeartRate(0)
        } else {
            fragment.navigator.openDeviceSetup()
        }
    }

    fun trackMenuItemClick(fabItem: FloatingActionButton) {
        // The item's label text becomes the analytics name, so changing a label changes the
        // tracked value.
        val label = fabItem.labelText
        analyticsBus.track(MenuClickEvent(AddEventName.MENU_FAB_ITEM, label))
    }

    override fun showMessage(message: String) {
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun stopRefreshing() {
        // This only stops the spinner; it does not cancel the sync.
        swipe_refresh.isRefreshing = false
    }

    override fun showEmptyState() {
    }

    override fun onTabSelected() {
        // A recreated home screen hands the tab to a new instance that is never attached, so its
        // presenter is never injected; the call is skipped then, as reading it would throw.
        if (!::presenter.isInitialized) return
        setupToolbar()
        // Only the first selection loads; once hasLoaded is true, reloads come from onResume.
        if (!presenter.hasLoaded) {
            presenter.view.refreshCardsWithNutrition()
            presenter.subscribe()
            presenter.loadData()
        }
        // A screen view is tracked on every selection, including repeated ones.
        presenter.analyticsBus.track(ScreenViewEvent(DetailEventName.PERFORMANCE))
        presenter.hasLoaded = true
    }

    override fun onTabReselected() {
        // The safe call skips scrolling when the scroll view cannot be found.
        scrollview?.scrollTo(0, 0)
    }

    /**
     * This is called on view creation and on each tab selection, so the activity's action bar uses
     * this tab's toolbar and title. It does nothing when the fragment has no activity.
     */
    private fun setupToolbar() {
        (activity as AppCompatActivity?)?.let { appCompatActivity ->
            appCompatActivity.setSupportActionBar(toolbar)
            appCompatActivity.supportActionBar?.setTitle(R.string.performance)
        }
    }

    companion object {
        /**
         * Creates the fragment with no arguments; all its dependencies come from injection in
         * onCreate.
         */
        fun newInstance() = PerformanceFragment()
    }
}
