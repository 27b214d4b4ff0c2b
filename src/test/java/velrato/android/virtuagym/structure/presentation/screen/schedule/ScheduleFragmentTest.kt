/*
 * Tests the schedule tab of HomeActivity against a StubServer. The server is a property
 * initializer and JUnit creates a new instance per test, so each test gets its own server, pointed
 * at in @Before and stopped in @After. Each test sets club membership in the prefs, switches the
 * bottom navigation to item 2, and polls the main looper until the list or the empty message
 * appears.
 */
package velrato.android.virtuagym.structure.presentation.screen.schedule

import android.os.Looper
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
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
import velrato.android.common.structure.data.api.request.ApiRequest
import velrato.android.virtuagym.Virtuagym
import velrato.android.virtuagym.pro.drivenlifestylegroup.R
import velrato.android.virtuagym.structure.presentation.screen.home.overview.view.HomeActivity
import velrato.android.virtuagym.structure.presentation.screen.schedule.detail.view.ScheduleEventDetailActivity
import velrato.stub.StubServer

@RunWith(RobolectricTestRunner::class)
class ScheduleFragmentTest {
    private val server = StubServer.start()

    @Before
    fun pointAtTheStubServer() = Virtuagym.prefs.setString(AppSettings.API_BASE_URL, server.baseUrl())

    @After
    fun stop() = server.stop()

    /** The requests run on Rx's io threads; their results reach the main looper. */
    private fun idleUntil(done: () -> Boolean) {
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    /**
     * Reads the text1 label of each child currently attached to the RecyclerView.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(android.R.id.text1).text.toString() }

    @Test
    fun listsTheActiveSchedulesSelectsTheStoredOneAndStoresAChange() {
        Virtuagym.prefs.setBoolean("primary_club.member", true)
        // The stored id 2 should select spinner position 1, the second active schedule.
        Virtuagym.prefs.setLong("primary_club.selected_schedule_id", 2)
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        activity.bottom_navigation.currentItem = 2
        shadowOf(Looper.getMainLooper()).idle()
        val spinner = activity.findViewById<Spinner>(R.id.schedules)
        val list = activity.findViewById<RecyclerView>(R.id.list)
        idleUntil { list.childCount > 0 }

        assertEquals(listOf("Group classes", "Personal training"), (0 until spinner.count).map { spinner.getItemAtPosition(it) })
        assertEquals(1, spinner.selectedItemPosition)
        assertEquals(listOf("Strength coaching"), rows(list))

        // Choosing position 0 stores id 1 in the prefs and reloads the list with that schedule's
        // three classes.
        spinner.setSelection(0)
        idleUntil { list.childCount == 3 }
        assertEquals(1L, Virtuagym.prefs.getLong("primary_club.selected_schedule_id"))
        assertEquals(listOf("Yoga", "Spinning", "Pilates"), rows(list))

        list.getChildAt(0).performClick()
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(ScheduleEventDetailActivity::class.java.name, detail.component!!.className)
    }

    @Test
    fun aClubWithoutActiveSchedulesShowsTheEmptyState() {
        // Setting status 1 on both schedules on the server leaves none active, so the tab shows
        // the empty message.
        for (id in 1..2) ApiRequest("PUT", "schedules/$id", "{\"status\": 1}").execute().toBlocking().value()
        Virtuagym.prefs.setBoolean("primary_club.member", true)
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        activity.bottom_navigation.currentItem = 2
        val message = activity.findViewById<TextView>(R.id.message)
        idleUntil { message.isShown }
        assertEquals("No classes on this day.", message.text.toString())
    }
}
