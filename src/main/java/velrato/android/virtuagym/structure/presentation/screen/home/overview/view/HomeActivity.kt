/*
 * Home screen activity that builds its bottom-navigation tabs from user and club feature flags and
 * hands them, with the pager and fragment manager, to BottomNavigationPresenter. It also tracks
 * first-launch and screen-view analytics and forwards deeplinks in onCreate. It serves as the view
 * for OverviewPresenter, whose view field is set in onCreate before onResume calls
 * presenter.onResume. onResume subscribes a SyncCallback to syncBus and starts navigation, syncing
 * and the presenter; onPause undoes the presenter, subscription and sync steps. Activity results
 * are sent by request code to the navigator, the presenter or the Google Fit controller.
 */
package velrato.android.virtuagym.structure.presentation.screen.home.overview.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import velrato.android.common.structure.data.analytics.AnalyticsBus
import velrato.android.common.structure.data.analytics.event.AppEvent
import velrato.android.common.structure.data.analytics.event.MenuClickEvent
import velrato.android.common.structure.data.analytics.event.ScreenViewEvent
import velrato.android.common.structure.data.analytics.event.name.AddEventName
import velrato.android.common.structure.data.analytics.event.type.AppEventName
import velrato.android.common.structure.data.analytics.event.name.DetailEventName
import velrato.android.common.structure.data.time.Timestamp
import velrato.android.common.structure.domain.UserDetails
import velrato.android.common.structure.domain.color.ColorScheme
import velrato.android.common.structure.domain.model.club.ClubFeatures
import velrato.android.common.structure.domain.sync.SyncBus
import velrato.android.common.structure.domain.sync.SyncCommander
import velrato.android.common.structure.domain.sync.SyncListener
import velrato.android.virtuagym.Virtuagym
import velrato.android.virtuagym.club.ui.clubSchedule.ClubWebSchedule
import velrato.android.virtuagym.injection.ActivityComponents
import velrato.android.virtuagym.pro.drivenlifestylegroup.R
import velrato.android.virtuagym.structure.domain.model.schedule.ScheduleEvent
import velrato.android.common.structure.presentation.activity.BaseActivity
import velrato.android.virtuagym.structure.presentation.navigation.DeeplinkHandler
import velrato.android.virtuagym.structure.presentation.navigation.Navigator
import velrato.android.virtuagym.structure.presentation.screen.connectionoverview.controller.googlefit.GoogleFitController
import velrato.android.virtuagym.structure.presentation.screen.home.account.view.AccountFragment
import velrato.android.common.ui.dialog.LoadingDialog
import velrato.android.virtuagym.structure.presentation.screen.home.community.view.CommunityFragment
import velrato.android.virtuagym.structure.presentation.screen.home.customhome.HomeFragment
import velrato.android.virtuagym.structure.presentation.screen.home.overview.presenter.OverviewPresenter
import velrato.android.virtuagym.structure.presentation.screen.home.performance.view.PerformanceFragment
import velrato.android.virtuagym.structure.presentation.screen.home.plan.view.PlanFragment
import velrato.android.virtuagym.structure.presentation.screen.notificationcenter.view.NotificationCenterFragment
import velrato.android.virtuagym.structure.presentation.screen.schedule.overview.view.ScheduleFragment
import velrato.android.virtuagym.structure.presentation.screen.schedule.overview.view.adapter.ScheduleRowsAdapter
import velrato.android.virtuagym.structure.presentation.widget.bottomnavigation.model.BottomNavItem
import velrato.android.virtuagym.structure.presentation.widget.bottomnavigation.presenter.BottomNavigationPresenter
import velrato.android.virtuagym.structure.presentation.widget.stream.model.StreamItem
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_home.*
import rx.subscriptions.CompositeSubscription

/**
 * Acts as the presenter's view, as the schedule row listener and as the bottom-navigation
 * listener, so the tab, snackbar and dialog methods below are called from those collaborators.
 */
class HomeActivity : BaseActivity(), OverviewView, ScheduleRowsAdapter.Listener, BottomNavigationPresenter.Listener {
    private var resetTab: Boolean = false
    @Inject
    lateinit var presenter: OverviewPresenter
    @Inject
    lateinit var colorScheme: ColorScheme
    @Inject
    lateinit var analyticsBus: AnalyticsBus
    @Inject
    lateinit var navigator: Navigator
    @Inject
    lateinit var clubFeatures: ClubFeatures
    @Inject
    lateinit var bottomNavPresenter: BottomNavigationPresenter
    @Inject
    lateinit var syncBus: SyncBus
    @Inject
    lateinit var deeplinkHandler: DeeplinkHandler
    @Inject
    lateinit var syncCommander: SyncCommander
    @Inject
    lateinit var googleFitController: GoogleFitController
    @Inject
    lateinit var userDetails: UserDetails

    /**
     * Holds the snackbar on screen so showSnackbar can dismiss it before making the next one.
     */
    private var snackbar: Snackbar? = null
    /**
     * At most one loading dialog is kept, because showLoadingDialog hides the old one first and
     * hideLoadingDialog resets this to null.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * Set only for users who are not club members and have community enabled; in every other case
     * it stays null, and getCommunityFragment returns that null.
     */
    private var communityFragment: CommunityFragment? = null

    /**
     * Cleared in onPause, so the SyncCallback subscription added on each onResume does not pile up
     * across resumes.
     */
    private val subscriptions = CompositeSubscription()

    /**
     * Tab order is list order, and selectTab and onTabSelected find tabs by counting back from the
     * end of this list, so the order of adds in onCreate must not change.
     */
    private val bottomNavItems = ArrayList<BottomNavItem>()

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        ActivityComponents.get(this).inject(this)

        // The home tab, when present, is always index 0 and is the only tab with an empty last
        // argument.
        if (userDetails.hasHomeScreen()) {
            bottomNavItems.add(BottomNavItem(HomeFragment.newInstance(), resources.getString(R.string.home), ContextCompat.getDrawable(this, R.drawable.ic_home_open), ""))
        }

        // plan and performance tabs are only shown when at least one of these club features is on
        var hasNoPlanFeatures = false
        // The flag is true only when all five features are off; any single enabled feature brings
        // both tabs back.
        if (!clubFeatures.isWorkoutsEnabled() && !clubFeatures.isActivitiesEnabled() && !clubFeatures.isProgressEnabled() && !clubFeatures.isBodyMetricsEnabled() && !clubFeatures.isNutritionEnabled()) {
            hasNoPlanFeatures = true
        }
        if (!hasNoPlanFeatures) {
            bottomNavItems.add(BottomNavItem(PlanFragment.newInstance(), resources.getString(R.string.plan), ContextCompat.getDrawable(this, R.drawable.ic_plan_open), resources.getString(R.string.plan)))
            bottomNavItems.add(BottomNavItem(PerformanceFragment.newInstance(), resources.getString(R.string.performance), ContextCompat.getDrawable(this, R.drawable.ic_progress_open), resources.getString(R.string.performance)))
        }
        // Club members can get only a schedule tab here and never the community tab; non-members
        // get the community tab instead, if it is enabled.
        if (clubFeatures.isClubMember()) {
            if (clubFeatures.isScheduleEnabled()) {
                // Picks the web-based schedule or the native schedule fragment; both fit the
                // TabContent type.
                val fragment: BottomNavItem.TabContent = if (userDetails.usesWebSchedule()) ClubWebSchedule() else ScheduleFragment.newInstance(null)
                bottomNavItems.add(BottomNavItem(fragment, resources.getString(R.string.bottom_nav_schedule), ContextCompat.getDrawable(this, R.drawable.ic_schedule), resources.getString(R.string.bottom_nav_schedule)))
            }
        } else if (clubFeatures.isCommunityEnabled()) {
            communityFragment = CommunityFragment.newInstance()
            bottomNavItems.add(BottomNavItem(communityFragment!!, resources.getString(R.string.community), ContextCompat.getDrawable(this, R.drawable.ic_community), resources.getString(R.string.community)))
        }

        // Notifications replaces the home tab and is added just before account, which puts it
        // second from last; selectTab and onTabSelected rely on that position.
        if (!userDetails.hasHomeScreen()) {
            bottomNavItems.add(BottomNavItem(NotificationCenterFragment(), resources.getString(R.string.notifications), ContextCompat.getDrawable(this, R.drawable.ic_notifications), resources.getString(R.string.notifications)))
        }
        // Account is always added last, so it is always at index size - 1.
        bottomNavItems.add(BottomNavItem(AccountFragment.newInstance(), resources.getString(R.string.account), ContextCompat.getDrawable(this, R.drawable.ic_profile_open), resources.getString(R.string.account)))

        bottomNavPresenter.setup(bottomNavItems, bottom_navigation, pager, this, supportFragmentManager)

        // INSTALL is tracked only while the stored value is 0; writing the current time right
        // after means later launches skip this block.
        if (Virtuagym.prefs.getLong("app.first_launch") == 0L) {
            analyticsBus.track(AppEvent(AppEventName.INSTALL))
            Virtuagym.prefs.setLong("app.first_launch", System.currentTimeMillis())
        }

        val action = intent.action
        // A deeplink is handled only for a logged-in user with an ACTION_VIEW intent that carries
        // data; the notification event is tracked before the handler runs.
        if (Virtuagym.prefs.isLoggedIn() && Intent.ACTION_VIEW == action) {
            val uri = intent.data
            if (uri != null) {
                if (intent.getBooleanExtra("opened_from_notification", false)) {
                    analyticsBus.track(MenuClickEvent(AddEventName.APP_RESUME_NOTIFICATION, uri.toString()))
                }
                deeplinkHandler.handle(uri)
            }
        }

        if (userDetails.hasHomeScreen()) {
            analyticsBus.track(ScreenViewEvent(DetailEventName.HOME))
        } else {
            analyticsBus.track(ScreenViewEvent(DetailEventName.PLAN))
        }

        presenter.view = this
        // A recreated activity (saved state present) sets this flag. The first onResume jumps back
        // to the first tab and clears it, so a tab picked later stays.
        resetTab = savedInstanceState != null
    }

    public override fun onResume() {
        super.onResume()

        // A new SyncCallback is subscribed on every resume; the clear in onPause removes it again.
        subscriptions.add(syncBus.subscribe(SyncCallback()))

        setStatusBarColor()

        bottomNavPresenter.start()

        syncCommander.start()

        presenter.onResume()

        // Done after bottomNavPresenter.start, and both the nav bar and the pager are set so they
        // agree on the first tab.
        if (resetTab) {
            bottom_navigation.currentItem = 0
            pager.currentItem = 0
            resetTab = false
        }
    }


    public override fun onPause() {
        super.onPause()
        presenter.onPause()
        // Clearing unsubscribes the current subscriptions but leaves the CompositeSubscription
        // usable for the next onResume.
        subscriptions.clear()
        syncCommander.stop()
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Each result goes to at most one branch here; super.onActivityResult is still called for
        // every request code below.
        when (requestCode) {
            REQUEST_CODE_IMAGE_CAPTURE -> if (resultCode == Activity.RESULT_OK) {
                val timestampCreated = Timestamp.now()
                navigator.openDiary(timestampCreated, true)
            }
            // Only RESULT_OK counts as enabled; a cancel or any other result sends false.
            18 -> {
                val isLocationEnabled = resultCode == Activity.RESULT_OK
                presenter.onLocationSettingsResult(isLocationEnabled)
            }
            // Unlike the other branches, the scanner result is forwarded whatever the resultCode,
            // with the raw codes and data.
            REQUEST_ACTIVATE_SCAN -> presenter.onQrScannerResult(requestCode, resultCode, data)
            REQUEST_CODE_OPEN_COMMUNITY_POST -> if (resultCode == Activity.RESULT_OK) {

                presenter.refreshCommunityFragment()
            }
            // The stream item reaches the presenter only when data is present, holds the extra,
            // the result is OK and the cast yields non-null.
            20 -> {
                if (data != null && data.hasExtra("extra_stream_item") && resultCode == Activity.RESULT_OK) {
                    val streamItem = data.getSerializableExtra("extra_stream_item") as StreamItem?
                    if (streamItem != null) {
                        presenter.notifyItem(streamItem)
                    }
                }
            }
        }

        // handle Google Fit sdk related request codes
        if (googleFitController.isGoogleFitRequest(requestCode)) {
            // Both branches call super; Google Fit requests then also get their resultCode passed
            // to the controller.
            super.onActivityResult(requestCode, resultCode, data)
            googleFitController.handleActivityResult(resultCode)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun selectTab(index: Int) {
        val badgeTabIndex: Int
        // Without home, e.g. plan, performance, schedule, notifications, account (size 5) gives 3,
        // the notifications tab; with home, e.g. home, plan, performance, schedule, account gives
        // 4, the account tab.
        if (!userDetails.hasHomeScreen()) { badgeTabIndex = bottomNavItems.size - 2 } else { badgeTabIndex = bottomNavItems.size - 1 }
        bottomNavPresenter.updateTabBadge(badgeTabIndex, index)
    }

    override fun onTabSelected(position: Int) {
        // The selected position is kept in the activity's intent extras.
        intent.putExtra("extra_selected_tab_position", position)
        val needToScrollToCorrectPosition: Boolean
        // Without a home screen, the notifications tab sits before account, two from the end
        // (position 3 with plan, performance and one club tab). Selecting it calls selectTab(0).
        if (position == bottomNavItems.size - 2) {
            if (!userDetails.hasHomeScreen()) { needToScrollToCorrectPosition = true } else { needToScrollToCorrectPosition = false }
        } else { needToScrollToCorrectPosition = false }
        if (needToScrollToCorrectPosition) {
            selectTab(0)
        }
    }

    override fun getFragments(): List<androidx.fragment.app.Fragment> {
        // Returns every fragment the support fragment manager holds, which may include more than
        // the tab fragments.
        return supportFragmentManager.fragments
    }

    override fun showMessage(message: String) {
        showSnackbar(message, Snackbar.LENGTH_LONG)
    }

    override fun showErrorMessage(message: String) {
        showSnackbar(message, Snackbar.LENGTH_INDEFINITE)
    }

    private fun showSnackbar(message: String, duration: Int) {
        dismissSnackbar()
        // The snackbar is anchored to the pager; LENGTH_INDEFINITE errors stay until dismissed or
        // replaced.
        snackbar = Snackbar.make(pager, message, duration)
        snackbar?.show()
    }

    override fun dismissSnackbar() {
        snackbar?.dismiss()
    }

    override fun showLoadingDialog(title: String) {
        hideLoadingDialog()
        loadingDialog = LoadingDialog(this, title)
        loadingDialog?.show()
    }

    override fun hideLoadingDialog() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    override fun showProgress(progress: Int) {
        // Each update rebuilds the dialog with the percentage as title, e.g. 45 becomes "45%".
        showLoadingDialog("$progress%")
    }

    override fun getCommunityFragment(): CommunityFragment? {
        return communityFragment
    }

    override fun showScheduleItem(item: ScheduleEvent) {
        // The event is passed to the detail screen as a JSON string made by a new Gson instance.
        navigator.openScheduleEventDetail(Gson().toJson(item))
    }

    /**
     * Runs three independent checks each time: Google Fit syncs only when connected and granted
     * permissions, and each Neo Health device connects by its MAC address and syncs only when it
     * is paired, has sync enabled and Bluetooth is on. It uses the presenter's controllers, not
     * the activity's injected googleFitController.
     */
    inner class SyncCallback : SyncListener() {
        override fun syncDevices() {
            var oneIsConnected = false
            var goIsConnected = false
            if (presenter.googleFitController.isConnected()) {
                if (presenter.googleFitController.hasPermissions()) {
                    presenter.googleFitController.syncData()
                }
            }
            if (presenter.neoHealthOne.isPaired() && presenter.neoHealthOne.isSyncEnabled()) {
                oneIsConnected = true
            }
            if (oneIsConnected) {
                if (presenter.bluetoothController.isBluetoothEnabled()) {
                    presenter.neoHealthOneController.connect(presenter.neoHealthOne.getMacAddress())
                    presenter.neoHealthOneController.startSync()
                }
            }
            if (presenter.neoHealthGo.isPaired() && presenter.neoHealthGo.isSyncEnabled()) {
                goIsConnected = true
            }
            if (goIsConnected) {
                if (presenter.bluetoothController.isBluetoothEnabled()) {
                    presenter.neoHealthGoController.connect(presenter.neoHealthGo.getMacAddress())
                    presenter.neoHealthGoController.startSync()
                }
            }
        }
    }

    /**
     * Request codes matched in onActivityResult alongside the literal codes 18 and 20.
     */
    companion object {
        internal val REQUEST_ACTIVATE_SCAN = 8
        internal val REQUEST_CODE_IMAGE_CAPTURE = 1
        internal val REQUEST_CODE_OPEN_COMMUNITY_POST = 12
    }
}
