/*
 * Builds the account tab: a list of three connections (Google Fit and two NeoHealth devices), a
 * profile settings button and, for coaches, a coach menu. Injection happens in onCreateView, so
 * the injected fields are ready before the layout reads userDetails. Each onResume rebuilds the
 * connection items from the current connection state and attaches the notification view to its
 * presenter. onPause detaches it, so the presenter is attached only while the fragment is resumed.
 * Clicks on a row come back through onConnectionClick.
 */
package velrato.android.virtuagym.structure.presentation.screen.home.account.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import velrato.android.library.neohealth.domain.model.jstyle.device.go.NeoHealthGoDevice
import velrato.android.library.neohealth.domain.model.jstyle.device.one.NeoHealthOneDevice
import velrato.android.common.structure.domain.UserDetails
import velrato.android.virtuagym.injection.ActivityComponents
import velrato.android.virtuagym.structure.presentation.screen.coach.CoachMenuView
import velrato.android.virtuagym.pro.drivenlifestylegroup.R
import velrato.android.virtuagym.structure.presentation.navigation.Navigator
import velrato.android.virtuagym.structure.presentation.screen.connectionoverview.base.model.ConnectionItem
import velrato.android.virtuagym.structure.presentation.screen.connectionoverview.controller.googlefit.GoogleFitController
import velrato.android.virtuagym.structure.presentation.screen.home.account.view.devices.adapter.ConnectionAdapter
import velrato.android.virtuagym.structure.presentation.screen.home.account.view.devices.adapter.ConnectionViewHolder
import velrato.android.virtuagym.structure.presentation.screen.home.account.view.notification.AccountNotificationView
import velrato.android.virtuagym.structure.presentation.screen.settings.profile.view.ProfileSettingsActivity
import velrato.android.virtuagym.structure.presentation.widget.bottomnavigation.model.BottomNavItem
import javax.inject.Inject

/**
 * The account tab: unread notifications, the pro promotion, the user's device connections and the
 * way to the profile settings.
 */
class AccountFragment : Fragment(), BottomNavItem.TabContent, ConnectionViewHolder.ConnectionListener {

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var googleFitController: GoogleFitController

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var neoHealthOne: NeoHealthOneDevice

    @Inject
    lateinit var neoHealthGo: NeoHealthGoDevice

    /**
     * Created with the fragment and kept across view recreation. onCreateView sets this fragment
     * as its listener each time.
     */
    private val connectionAdapter = ConnectionAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Must run before userDetails is read below, because a lateinit field throws when it is
        // read before injection.
        ActivityComponents.get(requireActivity()).inject(this)
        val view = inflater.inflate(R.layout.fragment_account, container, false)
        connectionAdapter.listener = this
        val connections = view.findViewById<RecyclerView>(R.id.connections)
        connections.layoutManager = LinearLayoutManager(inflater.context)
        connections.adapter = connectionAdapter
        view.findViewById<View>(R.id.profile_settings).setOnClickListener {
            startActivity(ProfileSettingsActivity.createIntent(requireContext()))
        }
        // the way to the coach screens, for a coach
        if (userDetails.isCoach) (view as ViewGroup).addView(CoachMenuView(inflater.context, navigator), 2)
        return view
    }

    override fun onResume() {
        super.onResume()
        // Rebuilt on every resume, so a state that changed while the tab was paused shows on
        // return. NeoHealth One counts as connected when paired, and NeoHealth Go when connected.
        connectionAdapter.connections = listOf(
                ConnectionItem(R.drawable.ic_google_fit, R.string.google_fit, state(googleFitController.isConnected())),
                ConnectionItem(R.drawable.ic_neohealth_one, R.string.neohealth_one, state(neoHealthOne.isPaired())),
                ConnectionItem(R.drawable.ic_neohealth_go, R.string.neohealth_go, state(neoHealthGo.isConnected())))
        // The whole list is replaced, so the adapter is told that every row changed.
        connectionAdapter.notifyDataSetChanged()
        // The view is looked up again each time rather than kept. requireView holds here because
        // onCreateView always returns a view before onResume and onPause run.
        notificationView().presenter.attachView(notificationView())
    }

    override fun onPause() {
        super.onPause()
        notificationView().presenter.detachView()
    }

    private fun notificationView() = requireView().findViewById<AccountNotificationView>(R.id.account_notifications)

    /**
     * Chooses the subtitle string id that becomes the third argument of ConnectionItem: true gives
     * R.string.connected and false gives R.string.not_connected.
     */
    private fun state(connected: Boolean) = if (connected) R.string.connected else R.string.not_connected

    override fun onConnectionClick(connectionItem: ConnectionItem) {
        // Google Fit is recognised by its name string id, so that id must stay unique among the
        // items. Both NeoHealth devices open the device setup screen.
        if (connectionItem.nameResId == R.string.google_fit) {
            googleFitController.requestPermissions(requireActivity())
        } else {
            navigator.openDeviceSetup()
        }
    }

    override fun onTabSelected() {
    }

    override fun onTabReselected() {
    }

    companion object {
        fun newInstance() = AccountFragment()
    }
}
