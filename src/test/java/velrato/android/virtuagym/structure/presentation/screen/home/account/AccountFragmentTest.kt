/*
 * Robolectric tests of the home screen's account tab, the notification center and the connections
 * list, run against a StubServer whose URL becomes the API base. No scheduler hook is installed
 * here, so results may arrive later; waitFor idles the main looper, checks a condition and sleeps
 * 50 ms, up to 100 times (about five seconds), then returns quietly, and the assert that follows
 * reports any timeout. The stored user id picks the stub's data: the tests expect user 1 to have
 * two unread notifications out of three and user 3 to have none. The badge on the account row and
 * the badge on the notifications tab, the second-to-last bottom item, must agree after a
 * notification is read.
 */
package velrato.android.virtuagym.structure.presentation.screen.home.account

import android.graphics.Typeface
import android.os.Looper
import android.view.ViewGroup
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.fitness.FitnessPermissionActivity
import android.view.View
import android.widget.ListView
import android.widget.TextView
import kotlinx.android.synthetic.main.activity_home.bottom_navigation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import velrato.android.common.structure.data.api.request.ApiRequest
import velrato.android.common.AppSettings
import velrato.android.virtuagym.Virtuagym
import velrato.android.virtuagym.pro.drivenlifestylegroup.R
import velrato.android.virtuagym.structure.presentation.screen.home.overview.view.HomeActivity
import velrato.android.virtuagym.structure.domain.model.notification.Notification
import velrato.android.virtuagym.structure.presentation.screen.notificationcenter.view.NotificationCenterActivity
import velrato.android.virtuagym.structure.presentation.screen.notificationcenter.view.NotificationCenterFragment
import velrato.android.virtuagym.structure.presentation.screen.webpage.base.view.WebPageActivity
import velrato.stub.StubServer

@RunWith(RobolectricTestRunner::class)
class AccountFragmentTest {
    /**
     * Set in startServer before each test and stopped after it.
     */
    private lateinit var server: StubServer

    @Before
    fun startServer() {
        server = StubServer.start()
        Virtuagym.prefs.setString(AppSettings.API_BASE_URL, server.baseUrl())
    }

    @After
    fun stopServer() = server.stop()

    private fun waitFor(condition: () -> Boolean) {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(50)
        }
    }

    private fun openAccountTab(): HomeActivity {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // The last bottom item is the account tab; the idle lets the tab's views attach.
        activity.bottom_navigation.currentItem = activity.bottom_navigation.menu.size() - 1
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun badgeShowsTheUsersUnreadCountAndHidesAtZero() {
        Virtuagym.prefs.setLong("profile.user_id", 1)
        val activity = openAccountTab()
        val badge = activity.findViewById<View>(R.id.badge)
        waitFor { badge.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, badge.visibility)
        assertEquals("2", activity.findViewById<TextView>(R.id.badge_text).text.toString())
        // and on the notifications tab of the bottom bar
        assertEquals(2, activity.bottom_navigation.getBadge(activity.bottom_navigation.menu.size() - 2)!!.number)

        // A second home with user 3, who has no unread notifications.
        Virtuagym.prefs.setLong("profile.user_id", 3)
        val noneUnread = openAccountTab()
        val text = noneUnread.findViewById<TextView>(R.id.badge_text)
        // The wait is on the text "0" because the badge may already be GONE before loading ends,
        // so visibility alone would not show the count arrived.
        waitFor { text.text == "0" }
        assertEquals("0", text.text.toString())
        assertEquals(View.GONE, noneUnread.findViewById<View>(R.id.badge).visibility)
    }

    @Test
    fun notificationRowOpensTheUsersNotificationsAndATapMarksOneRead() {
        Virtuagym.prefs.setLong("profile.user_id", 1)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        home.get().bottom_navigation.currentItem = home.get().bottom_navigation.menu.size() - 1
        // The row with R.id.container on the account tab opens the notification center.
        home.get().findViewById<View>(R.id.container).performClick()
        val opened = shadowOf(home.get()).nextStartedActivity
        assertEquals(NotificationCenterActivity::class.java.name, opened.component!!.className)
        // Pausing and stopping the home lets the restart below refresh its counts.
        home.pause().stop()

        val center = Robolectric.buildActivity(NotificationCenterActivity::class.java, opened).setup().get()
        assertEquals("Notifications", center.findViewById<Toolbar>(R.id.toolbar).title)
        assertTrue(center.supportActionBar!!.displayOptions and ActionBar.DISPLAY_HOME_AS_UP != 0)
        val list = center.findViewById<ListView>(R.id.list)
        waitFor { list.adapter.count == 3 }
        val row = list.adapter.getView(1, null, list) as TextView
        assertEquals("New workout\nYour coach planned a workout for you.", row.text.toString())
        // An unread row is bold, and a read row has no typeface set.
        assertEquals(Typeface.BOLD, row.typeface.style)
        assertEquals(null, (list.adapter.getView(0, null, list) as TextView).typeface)

        list.performItemClick(row, 1, 1)
        waitFor { (list.adapter.getItem(1) as Notification).read }
        // A blocking GET on the stub checks that the tap marked notification 2 as read on the
        // server.
        assertTrue(ApiRequest("GET", "notifications/2", null).execute().toBlocking().value().body.contains("\"read\":true"))
        center.finish()

        // Bringing the home back refreshes both badges to the one unread notification left.
        home.restart().start().resume()
        val text = home.get().findViewById<TextView>(R.id.badge_text)
        val tabs = home.get().bottom_navigation
        waitFor { text.text == "1" && tabs.getBadge(tabs.menu.size() - 2)?.number == 1 }
        assertEquals("1", text.text.toString())
        assertEquals(1, home.get().bottom_navigation.getBadge(home.get().bottom_navigation.menu.size() - 2)!!.number)
    }

    @Test
    fun pickingTheNotificationsTabClearsItsBadgeAndATapThereLowersTheAccountBadge() {
        Virtuagym.prefs.setLong("profile.user_id", 1)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val tabs = home.bottom_navigation
        waitFor { tabs.getBadge(tabs.menu.size() - 2)?.number == 2 }
        tabs.currentItem = tabs.menu.size() - 2
        val list = home.supportFragmentManager.fragments.first { it is NotificationCenterFragment }.requireView().findViewById<ListView>(R.id.list)
        waitFor { list.adapter.count == 3 }
        // Selecting the notifications tab removes its badge altogether, so getBadge returns null.
        assertEquals(null, tabs.getBadge(tabs.menu.size() - 2))

        list.performItemClick(list.adapter.getView(1, null, list), 1, 1)
        waitFor { (list.adapter.getItem(1) as Notification).read }
        // Back on the account tab, its badge has gone down to 1.
        tabs.currentItem = tabs.menu.size() - 1
        val text = home.findViewById<TextView>(R.id.badge_text)
        waitFor { text.text == "1" }
        assertEquals("1", text.text.toString())
    }

    @Test
    fun withoutNotificationsTheCenterSaysSo() {
        Virtuagym.prefs.setLong("profile.user_id", 3)
        // Built with no intent, so the center takes the user from the stored id.
        val center = Robolectric.buildActivity(NotificationCenterActivity::class.java).setup().get()
        val noContent = center.findViewById<View>(R.id.no_content)
        waitFor { noContent.visibility == View.VISIBLE }
        assertEquals("You have no notifications.", center.findViewById<TextView>(R.id.text).text.toString())
    }

    @Test
    fun proBannerOpensTheProPage() {
        val account = openAccountTab()
        (account.findViewById<View>(R.id.profile_settings).parent as ViewGroup).getChildAt(1).performClick()
        val opened = shadowOf(account).nextStartedActivity
        assertEquals(WebPageActivity::class.java.name, opened.component!!.className)
        assertEquals("https://fitnessportal.example/pro", opened.getStringExtra("extra_url"))
    }

    @Test
    fun googleFitConnectsThroughItsStandInAndNeoHealthFindsNoDevice() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        home.get().bottom_navigation.currentItem = home.get().bottom_navigation.menu.size() - 1
        shadowOf(Looper.getMainLooper()).idle()
        val rows = home.get().findViewById<RecyclerView>(R.id.connections)
        // The first connection row asks for the fitness permission in a result-returning activity.
        rows.getChildAt(0).performClick()
        val request = shadowOf(home.get()).nextStartedActivityForResult
        assertEquals(1301, request.requestCode)
        // The home is paused while the permission activity is in front, and resumed once its
        // result is delivered.
        home.pause()
        val permission = Robolectric.buildActivity(FitnessPermissionActivity::class.java, request.intent).setup().get()
        // The result code is the one the permission activity set; no data intent is passed.
        shadowOf(home.get()).receiveResult(request.intent, shadowOf(permission).resultCode, null)
        home.resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Connected", rows.getChildAt(0).findViewById<TextView>(R.id.connection_subtitle).text.toString())

        // Tapping the second row without a device nearby shows a dialog.
        rows.getChildAt(1).performClick()
        assertEquals("No NeoHealth device was found nearby.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
    }
}
