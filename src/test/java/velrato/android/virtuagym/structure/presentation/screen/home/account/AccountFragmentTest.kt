package velrato.android.virtuagym.structure.presentation.screen.home.account

import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import kotlinx.android.synthetic.main.activity_home.bottom_navigation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velrato.android.common.AppSettings
import velrato.android.virtuagym.Virtuagym
import velrato.android.virtuagym.pro.drivenlifestylegroup.R
import velrato.android.virtuagym.structure.presentation.screen.home.overview.view.HomeActivity
import velrato.android.virtuagym.structure.presentation.screen.notificationcenter.view.NotificationCenterActivity
import velrato.stub.StubServer

@RunWith(RobolectricTestRunner::class)
class AccountFragmentTest {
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

        Virtuagym.prefs.setLong("profile.user_id", 3)
        val noneUnread = openAccountTab()
        val text = noneUnread.findViewById<TextView>(R.id.badge_text)
        waitFor { text.text == "0" }
        assertEquals("0", text.text.toString())
        assertEquals(View.GONE, noneUnread.findViewById<View>(R.id.badge).visibility)
    }

    @Test
    fun notificationRowOpensTheUsersNotifications() {
        Virtuagym.prefs.setLong("profile.user_id", 1)
        openAccountTab().apply {
            findViewById<View>(R.id.container).performClick()
            assertEquals(NotificationCenterActivity::class.java.name, shadowOf(this).nextStartedActivity.component!!.className)
        }

        val center = Robolectric.buildActivity(NotificationCenterActivity::class.java).setup().get()
        val list = center.findViewById<View>(android.R.id.content).let { (it as android.view.ViewGroup).getChildAt(0) as ListView }
        waitFor { list.adapter.count == 3 }
        assertEquals("New workout\nYour coach planned a workout for you.", list.adapter.getItem(1))
    }
}
