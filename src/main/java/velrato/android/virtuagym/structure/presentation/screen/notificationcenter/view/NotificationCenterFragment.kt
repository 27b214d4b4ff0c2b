package velrato.android.virtuagym.structure.presentation.screen.notificationcenter.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import rx.subscriptions.CompositeSubscription
import velrato.android.common.structure.util.ViewUtils
import velrato.android.virtuagym.injection.ActivityComponents
import velrato.android.virtuagym.structure.domain.data.store.UserStore
import velrato.android.virtuagym.structure.presentation.widget.bottomnavigation.model.BottomNavItem
import javax.inject.Inject

/**
 * Lists the user's notifications from the app's server.
 */
class NotificationCenterFragment : Fragment(), BottomNavItem.TabContent {

    @Inject
    lateinit var userStore: UserStore

    private val subscriptions = CompositeSubscription()
    private lateinit var notifications: ArrayAdapter<String>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        ActivityComponents.get(requireActivity()).inject(this)
        notifications = ArrayAdapter(inflater.context, android.R.layout.simple_list_item_1)
        val list = ListView(inflater.context)
        list.adapter = notifications
        return list
    }

    override fun onResume() {
        super.onResume()
        subscriptions.add(ViewUtils.subscribe(ViewUtils.applySchedulers(userStore.getNotifications())) { loaded ->
            notifications.clear()
            notifications.addAll(loaded.map { it.title + "\n" + it.message })
        })
    }

    override fun onPause() {
        super.onPause()
        subscriptions.clear()
    }

    override fun onTabSelected() {
    }

    override fun onTabReselected() {
    }
}
