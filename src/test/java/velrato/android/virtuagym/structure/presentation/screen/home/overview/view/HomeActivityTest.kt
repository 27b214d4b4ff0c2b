package velrato.android.virtuagym.structure.presentation.screen.home.overview.view

import android.content.Intent
import android.net.Uri
import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import kotlinx.android.synthetic.main.activity_home.bottom_navigation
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

    private fun tabs(): List<String> {
        val menu = start().bottom_navigation.menu
        return (0 until menu.size()).map { menu.getItem(it).title.toString() }
    }

    @Test
    fun tabsFollowTheClubAndTheUser() {
        prefs.setBoolean("primary_club.member", true)
        assertEquals(listOf("Plan", "Performance", "Schedule", "Notifications", "Account"), tabs())

        prefs.setBoolean("primary_club.has_homescreen", true)
        assertEquals(listOf("Home", "Plan", "Performance", "Schedule", "Account"), tabs())

        prefs.setBoolean("primary_club.member", false)
        assertEquals(listOf("Home", "Plan", "Performance", "Community", "Account"), tabs())

        for (feature in listOf("workouts", "activities", "progress", "bodymetrics", "nutrition")) {
            prefs.setBoolean("primary_club.feature.$feature", false)
        }
        assertEquals(listOf("Home", "Community", "Account"), tabs())
    }

    @Test
    fun handlesDeepLinksWhenLoggedInAndTracksTheInstallOnce() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("fitapp://app.fitness.example/fitness/workout"))
                .putExtra("opened_from_notification", true)
        start(link)
        assertNull(ShadowDialog.getLatestDialog())
        prefs.setLong("profile.user_id", 7)
        start(link)
        // the workout link opens the plan picker
        assertNotNull(ShadowDialog.getLatestDialog())

        val events = ShadowLog.getLogsForTag("Analytics").map { it.msg }
        assertEquals(1, events.count { it == "app INSTALL" })
        assertEquals(listOf("menu_click APP_RESUME_NOTIFICATION fitapp://app.fitness.example/fitness/workout"),
                events.filter { it.startsWith("menu_click") })
    }

    @Test
    fun aScannedMeasurementComesBackToTheHomeScreen() {
        val home = start()
        shadowOf(Looper.getMainLooper()).idle()
        home.findViewById<View>(R.id.menu_item_scan_qr).performClick()
        val scan = shadowOf(home).nextStartedActivityForResult
        assertEquals(8, scan.requestCode)
        val scanner = Robolectric.buildActivity(QrScannerActivity::class.java, scan.intent).setup().get()
        scanner.findViewById<EditText>(R.id.text).setText("[1, 2, 3]")
        scanner.findViewById<View>(R.id.button).performClick()

        shadowOf(home).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(scanner).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Measurement received",
                home.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString())
    }
}
