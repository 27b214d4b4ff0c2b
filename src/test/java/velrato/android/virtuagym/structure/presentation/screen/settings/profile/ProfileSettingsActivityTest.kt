/*
 * Tests the profile settings screen against a per-test StubServer, with a stored weight of 80.0 so
 * a unit change has a value to convert. Changes are written to UserDetails locally first and reach
 * the server through a settings or profile sync. The tests poll the server's GET endpoints with
 * waitFor until the change lands. A failed sync right after a unit change restores the old unit
 * and weight, while a failure after the change has synced leaves it alone. Text edits go through
 * enter, and the birthday goes through DateDialog.
 */
package velrato.android.virtuagym.structure.presentation.screen.settings.profile

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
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
import org.robolectric.shadows.ShadowDialog
import velrato.android.common.AppSettings
import velrato.android.common.structure.data.api.request.ApiRequest
import velrato.android.common.structure.data.value.WeightUnit
import velrato.android.common.structure.domain.UserDetails
import velrato.android.common.structure.domain.sync.SyncBus
import velrato.android.common.structure.domain.sync.SyncService
import velrato.android.common.ui.dialog.date.DateDialog
import velrato.android.virtuagym.Virtuagym
import velrato.android.virtuagym.pro.drivenlifestylegroup.R
import velrato.android.virtuagym.structure.presentation.screen.home.overview.view.HomeActivity
import velrato.android.virtuagym.structure.presentation.screen.settings.profile.view.ProfileSettingsActivity
import velrato.stub.StubServer

@RunWith(RobolectricTestRunner::class)
class ProfileSettingsActivityTest {
    private lateinit var server: StubServer

    @Before
    fun startServer() {
        server = StubServer.start()
        Virtuagym.prefs.setString(AppSettings.API_BASE_URL, server.baseUrl())
        Virtuagym.prefs.setString("profile.weight", "80.0")
    }

    @After
    fun stopServer() = server.stop()

    /**
     * Runs at most 100 rounds of idle, check and a 50 ms sleep, about five seconds, and returns
     * without failing on timeout.
     */
    private fun waitFor(condition: () -> Boolean) {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(50)
        }
    }

    private fun chooseWeightUnit(unit: WeightUnit): ProfileSettingsActivity {
        val activity = Robolectric.buildActivity(ProfileSettingsActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.weight_unit_holder).performClick()
        // The item is picked by enum ordinal, so the dialog's items must follow WeightUnit's
        // declaration order.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(unit.ordinal)
        return activity
    }

    @Test
    fun anotherWeightUnitIsSavedAndSynced() {
        val activity = chooseWeightUnit(WeightUnit.LBS)
        assertEquals(WeightUnit.LBS, UserDetails.getWeightUnit())
        // 80 kg times about 2.2046 gives 176.37, stored as 176.4.
        assertEquals(176.4, UserDetails.getWeight().value, 0.0)

        val synced = { ApiRequest("GET", "user/settings", null).execute().toBlocking().value().body }
        // runCatching treats a failing GET as not yet synced, so polling continues.
        waitFor { runCatching { synced() }.getOrDefault("").contains("LBS") }
        assertEquals("[{\"weight\":176.4,\"weight_unit\":\"LBS\",\"distance_unit\":\"KM\",\"id\":1}]", synced())

        // a later sync that fails has no unit change left to put back
        waitFor { !ShadowDialog.getLatestDialog().isShowing }
        var failed = false
        // The no-network callback is the signal that the forced settings sync has failed, and the
        // unit must still be LBS after it.
        SyncBus.subscribeToNoNetwork { failed = true }
        server.stop()
        activity.syncScheduler.requestSync(SyncService.SyncType.SETTINGS_SYNC)
        waitFor { failed }
        assertEquals(WeightUnit.LBS, UserDetails.getWeightUnit())
    }

    @Test
    fun aFailedSyncPutsTheOldUnitAndWeightBack() {
        Virtuagym.prefs.setString("profile.weight", "68.0")
        // The server is stopped before the change, so the sync that follows fails. The screen then
        // reverts to kg with the 68.0 weight left unconverted.
        server.stop()
        val activity = chooseWeightUnit(WeightUnit.LBS)
        waitFor { UserDetails.getWeightUnit() == WeightUnit.KG }
        assertEquals(WeightUnit.KG, UserDetails.getWeightUnit())
        assertEquals(68.0, UserDetails.getWeight().value, 0.0)
        assertEquals("kg", activity.findViewById<android.widget.TextView>(R.id.weight_unit_value).text.toString())
    }

    /** Taps the row and enters the text in its dialog. */
    private fun enter(activity: ProfileSettingsActivity, row: Int, text: String) {
        activity.findViewById<View>(row).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The dialog's custom view is expected to be the EditText that the value is typed into.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        (shadowOf(dialog).view as EditText).setText(text)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun anEmailIsStoredWithoutAConnectedSmartLock() {
        val activity = Robolectric.buildActivity(ProfileSettingsActivity::class.java).setup().get()
        enter(activity, R.id.user_email_holder, "ann@example.com")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("ann@example.com", activity.findViewById<TextView>(R.id.user_email_value).text.toString())
    }

    @Test
    fun aChangedNameAndHeightReachTheServerWithTheNextSync() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        home.get().bottom_navigation.currentItem = home.get().bottom_navigation.menu.size() - 1
        home.get().findViewById<View>(R.id.profile_settings).performClick()
        // Home is paused and stopped, as when settings covers it, and brought back once settings
        // has finished. The server is then polled for the entered name.
        home.pause().stop()
        val activity = Robolectric.buildActivity(ProfileSettingsActivity::class.java, shadowOf(home.get()).nextStartedActivity).setup().get()
        enter(activity, R.id.name_holder, "Ann Berg")
        enter(activity, R.id.height_holder, "172")
        activity.finish()

        home.restart().start().resume()
        val synced = { ApiRequest("GET", "user/profile", null).execute().toBlocking().value().body }
        waitFor { runCatching { synced() }.getOrDefault("").contains("Ann Berg") }
        // The profile body must hold both the entered full name and the height of 172.
        assertTrue(synced(), synced().contains("\"fullname\":\"Ann Berg\"") && synced().contains("\"height\":172"))
    }

    @Test
    fun birthdayIsStoredAsDayMonthYear() {
        val activity = Robolectric.buildActivity(ProfileSettingsActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.birthday_holder).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as DateDialog
        // Month 2 is stored as 03, so the dialog takes a zero-based month. The pref keeps the date
        // as day-month-year.
        dialog.updateDate(1990, 2, 5)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals("05-03-1990", Virtuagym.prefs.getString("profile.birthdate"))
    }
}
