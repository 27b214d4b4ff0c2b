/*
 * Robolectric tests for HomeActivity: which bottom tabs it shows for the club and user settings,
 * deep links and analytics, keeping the picked tab across recreation, switching clubs, and the
 * home tab's tiles and banner. A server is started with each test instance, and its URL goes into
 * the prefs before each test. Settings are written to prefs before a fresh activity is built, and
 * tiles lays the window out at a fixed size to map the grid's tiles by their labels.
 */
package velrato.android.virtuagym.structure.presentation.screen.home.overview.view

import android.content.Intent
import android.net.Uri
import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import kotlinx.android.synthetic.main.activity_home.bottom_navigation
import kotlinx.android.synthetic.main.activity_home.pager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.shadows.ShadowLog
import velrato.android.common.AppSettings
import velrato.android.virtuagym.Virtuagym
import velrato.android.virtuagym.pro.drivenlifestylegroup.R
import velrato.android.virtuagym.structure.presentation.screen.scanner.QrScannerActivity
import velrato.stub.StubServer

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    private val prefs get() = Virtuagym.prefs
    private val server = StubServer.start()

    @Before
    fun useTheStubServer() = prefs.setString(AppSettings.API_BASE_URL, server.baseUrl())

    @After
    fun stopTheStubServer() = server.stop()

    private fun start(intent: Intent = Intent(Intent.ACTION_MAIN)) =
            Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()

    /**
     * Starts a new home screen on each call, so the prefs changed just before decide its tabs.
     */
    private fun tabs(): List<String> {
        val menu = start().bottom_navigation.menu
        return (0 until menu.size()).map { menu.getItem(it).title.toString() }
    }

    @Test
    fun tabsFollowTheClubAndTheUser() {
        prefs.setBoolean("primary_club.member", true)
        assertEquals(listOf("Plan", "Performance", "Schedule", "Notifications", "Account"), tabs())

        // A club home screen puts Home first, and Notifications is no longer listed.
        prefs.setBoolean("primary_club.has_homescreen", true)
        assertEquals(listOf("Home", "Plan", "Performance", "Schedule", "Account"), tabs())

        // Without membership, Community takes the place of Schedule.
        prefs.setBoolean("primary_club.member", false)
        assertEquals(listOf("Home", "Plan", "Performance", "Community", "Account"), tabs())

        // With these five features off, Plan and Performance go, which leaves three tabs.
        for (feature in listOf("workouts", "activities", "progress", "bodymetrics", "nutrition")) {
            prefs.setBoolean("primary_club.feature.$feature", false)
        }
        assertEquals(listOf("Home", "Community", "Account"), tabs())
    }

    @Test
    fun handlesDeepLinksWhenLoggedInAndTracksTheInstallOnce() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("fitapp://app.fitness.example/fitness/workout"))
                .putExtra("opened_from_notification", true)
        // Without a user id, the link opens no dialog.
        start(link)
        assertNull(ShadowDialog.getLatestDialog())
        prefs.setLong("profile.user_id", 7)
        start(link)
        // the workout link opens the plan picker
        assertNotNull(ShadowDialog.getLatestDialog())

        // Analytics events are read from their log tag: across two starts the install is logged
        // once, and only the logged-in start logs the notification resume with the link.
        val events = ShadowLog.getLogsForTag("Analytics").map { it.msg }
        assertEquals(1, events.count { it == "app INSTALL" })
        assertEquals(listOf("menu_click APP_RESUME_NOTIFICATION fitapp://app.fitness.example/fitness/workout"),
                events.filter { it.startsWith("menu_click") })
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls like the community tests, at most 250 times 20 ms, but fails with this message when
     * the condition never holds.
     */
    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 250) {
            if (done()) return
            Thread.sleep(20)
            idle()
        }
        assertEquals("waited in vain", true, done())
    }

    /** Lays the screen out and gives the home tab's tiles, by their label. */
    private fun tiles(home: Activity): Map<String, View> {
        val root = home.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        val grid = home.findViewById<RecyclerView>(R.id.grid)
        return (0 until grid.childCount).map { grid.getChildAt(it) }
                .associateBy { it.findViewById<TextView>(R.id.label).text.toString() }
    }

    /**
     * Moves to the first tab, where the tiles are, and clicks the named tile's touch view;
     * getValue throws when no tile has that label.
     */
    private fun tap(home: HomeActivity, tile: String) {
        home.bottom_navigation.currentItem = 0
        idle()
        tiles(home).getValue(tile).findViewById<View>(R.id.touch_view).performClick()
        idle()
    }

    @Test
    fun aRecreatedHomeKeepsTheTabPickedAfterwardsWhenTheUserComesBack() {
        val home = Robolectric.buildActivity(HomeActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        // recreated (the phone turned, say) while the Performance tab shows
        home.get().bottom_navigation.currentItem = 1
        home.recreate()
        // The recreated screen is on the first tab, not on the one shown before.
        assertEquals(0, home.get().pager.currentItem)
        home.get().bottom_navigation.currentItem = 1
        home.get().bottom_navigation.currentItem = 2
        // After a full stop and restart, the tab picked last, index 2, is still shown.
        home.pause().stop().restart().start().resume()
        assertEquals(2, home.get().pager.currentItem)
    }

    @Test
    fun switchingToTheOtherClubShowsItsMenu() {
        prefs.setBoolean("primary_club.has_homescreen", true)
        prefs.setString("primary_club.homescreen_background_color", "#FFFFFF")
        prefs.setLong("primary_club.id", 7)
        prefs.setString("primary_club.name", "Gym Seven")
        prefs.setString("profile.club_ids", "7,1")
        val home = Robolectric.buildActivity(HomeActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        idle()
        home.get().findViewById<View>(R.id.switch_club).performClick()
        val picker = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        // The primary club is listed by its stored name, and the other club, which has no stored
        // name, as Club followed by its id.
        assertEquals(listOf("Gym Seven", "Club 1"), (0 until picker.listView.count).map { picker.listView.adapter.getItem(it).toString() })

        shadowOf(picker).clickOnItem(1)
        idle()
        // Picking the second club loads its menu from the server, which arrives later, hence the
        // wait.
        waitFor { tiles(home.get()).keys.toList() == listOf("Classes", "Workouts", "Opening hours") }
        assertEquals(1L, prefs.getPrimaryClubId())
    }

    @Test
    fun defaultTilesOpenTheScheduleAndPlanTabsAndTheClubsPages() {
        prefs.setBoolean("primary_club.has_homescreen", true)
        prefs.setBoolean("primary_club.member", true)
        val home = start()
        idle()
        // The Schedule tile moves the pager to the Schedule tab and the Calendar tile moves it to
        // the Plan tab, without starting an activity.
        tap(home, "Schedule")
        assertEquals("Schedule", home.bottom_navigation.menu.getItem(home.pager.currentItem).title)
        tap(home, "Calendar")
        assertEquals("Plan", home.bottom_navigation.menu.getItem(home.pager.currentItem).title)

        // These tiles open web pages under the fitness path, each titled by the tile's label.
        for ((tile, path) in listOf("Club" to "club", "Membership" to "myservices", "Challenges" to "challenge")) {
            tap(home, tile)
            val page = shadowOf(home).nextStartedActivity
            assertEquals("https://fitnessportal.example/fitness/$path", page.getStringExtra("extra_url"))
            assertEquals(tile, page.getStringExtra("extra_title"))
        }
    }

    @Test
    fun theClubsBannerShowsOnTheHomeTabAndOpensItsLink() {
        prefs.setBoolean("primary_club.has_homescreen", true)
        prefs.setLong("primary_club.id", 1)
        val home = start()
        val banners = home.findViewById<ViewGroup>(R.id.banners)
        // The banner shows only once its data for club 1 has arrived from the server.
        waitFor { banners.visibility == View.VISIBLE }
        val banner = banners.getChildAt(0) as TextView
        assertEquals("Summer deal: two months for one", banner.text.toString())

        banner.performClick()
        idle()
        val page = shadowOf(home).nextStartedActivity
        assertEquals("https://club.example/summer", page.getStringExtra("extra_url"))
    }

    @Test
    fun aScannedMeasurementComesBackToTheHomeScreen() {
        val home = start()
        shadowOf(Looper.getMainLooper()).idle()
        home.findViewById<View>(R.id.menu_item_scan_qr).performClick()
        val scan = shadowOf(home).nextStartedActivityForResult
        // The scan is started for a result with request code 8, which the result must carry back.
        assertEquals(8, scan.requestCode)
        val scanner = Robolectric.buildActivity(QrScannerActivity::class.java, scan.intent).setup().get()
        scanner.findViewById<EditText>(R.id.text).setText("[1, 2, 3]")
        scanner.findViewById<View>(R.id.button).performClick()

        shadowOf(home).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(scanner).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
        // The home screen reports the received measurement in a snackbar.
        assertEquals("Measurement received",
                home.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString())
    }
}
