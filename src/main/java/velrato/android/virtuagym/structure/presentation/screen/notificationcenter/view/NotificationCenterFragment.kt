/*
 * Lists the user's notifications. onCreateView injects the store and builds the list, every
 * onResume loads the notifications again, and onPause drops requests still running. A row shows
 * the title and the message, in bold while unread. Tapping an unread row sends markRead and
 * reloads the list when that completes, so the row turns normal.
 */
package velrato.android.virtuagym.structure.presentation.screen.notificationcenter.view

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import rx.subscriptions.CompositeSubscription
import velrato.android.common.structure.presentation.widget.nocontent.NoContentView
import velrato.android.common.structure.util.ViewUtils
import velrato.android.virtuagym.injection.ActivityComponents
import velrato.android.virtuagym.pro.drivenlifestylegroup.R
import velrato.android.virtuagym.structure.domain.data.store.UserStore
import velrato.android.virtuagym.structure.domain.model.notification.Notification
import velrato.android.virtuagym.structure.presentation.widget.bottomnavigation.model.BottomNavItem
import javax.inject.Inject

/**
 * Lists the user's notifications from the app's server; tapping an unread one marks it read.
 */
class NotificationCenterFragment : Fragment(), BottomNavItem.TabContent {

    @Inject
    lateinit var userStore: UserStore

    private val subscriptions = CompositeSubscription()
    private lateinit var notifications: ArrayAdapter<Notification>
    private lateinit var noContent: NoContentView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Runs first so that userStore is set before any load in onResume.
        ActivityComponents.get(requireActivity()).inject(this)
        val view = inflater.inflate(R.layout.fragment_notification_center, container, false)
        // Built for each view. simple_list_item_1 has a TextView as its root, and the cast in
        // getView relies on that.
        notifications = object : ArrayAdapter<Notification>(inflater.context, android.R.layout.simple_list_item_1) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val row = super.getView(position, convertView, parent) as TextView
                // getView is only asked for positions within the adapter, so an item is always
                // there.
                val notification = getItem(position)!!
                row.text = notification.title + "\n" + notification.message
                // unread notifications stand out
                row.setTypeface(null, if (notification.read) Typeface.NORMAL else Typeface.BOLD)
                return row
            }
        }
        noContent = view.findViewById(R.id.no_content)
        noContent.setText(R.string.no_notifications)
        val list = view.findViewById<ListView>(R.id.list)
        list.adapter = notifications
        list.setOnItemClickListener { _, _, position, _ -> markRead(notifications.getItem(position)!!) }
        return view
    }

    override fun onResume() {
        super.onResume()
        load()
    }

    private fun load() {
        // clear runs before addAll, so repeated loads never pile up duplicates. The no-content
        // view shows exactly when the loaded list is empty.
        subscriptions.add(ViewUtils.subscribe(ViewUtils.applySchedulers(userStore.getNotifications())) { loaded ->
            notifications.clear()
            notifications.addAll(loaded)
            noContent.visibility = if (loaded.isEmpty()) View.VISIBLE else View.GONE
        })
    }

    private fun markRead(notification: Notification) {
        // A notification that is already read sends no request.
        if (!notification.read) {
            subscriptions.add(ViewUtils.subscribe(ViewUtils.applySchedulers(userStore.markRead(notification))) { load() })
        }
    }

    override fun onPause() {
        super.onPause()
        // Unsubscribes loads and markRead requests that are still running. clear keeps the
        // composite usable for the next onResume.
        subscriptions.clear()
    }

    override fun onTabSelected() {
    }

    override fun onTabReselected() {
    }
}
