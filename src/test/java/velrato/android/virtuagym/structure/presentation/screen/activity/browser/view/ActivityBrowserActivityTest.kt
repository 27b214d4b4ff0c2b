/*
 * Drives ActivityBrowserActivity through Robolectric against activity definitions written straight
 * into the database. It covers paged search and muscle-group filtering, the search action after
 * pause and resume, and planning through ActivityPlannerActivity for the user or for coach clients
 * picked in AssignUsersActivity. It also covers returning a multi-selection in the workout flow.
 * Robolectric only records started activities, so each screen is built from the intent the
 * previous one recorded, and results are handed back by hand with receiveResult. waitFor both
 * idles the main looper and sleeps real time, so work on other threads can finish before checks.
 */
package velrato.android.virtuagym.structure.presentation.screen.activity.browser.view

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import java.io.FileOutputStream
import java.time.Duration
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velrato.android.common.structure.data.time.Timestamp
import velrato.android.common.structure.domain.db.datastore.DataStore
import velrato.android.ui.activity.presentation.screen.activity.browser.Flow
import velrato.android.virtuagym.pro.drivenlifestylegroup.R
import velrato.android.virtuagym.Virtuagym
import velrato.android.virtuagym.structure.presentation.navigation.Navigator
import velrato.android.virtuagym.structure.presentation.screen.activity.planner.view.ActivityPlannerActivity
import velrato.android.virtuagym.structure.presentation.screen.coach.client.assign.AssignUsersActivity

@RunWith(RobolectricTestRunner::class)
class ActivityBrowserActivityTest {

    /**
     * Inserts one definition row with empty equipment and pro 0; sets is the text the rows parse,
     * e.g. "12x20,10x22.5", and the workout test's labels show duration is in seconds and distance
     * in km.
     */
    private fun define(id: Long, name: String, type: Int, muscleGroup: String, sets: String = "", duration: Int = 0, distance: Float = 0f, thumbnail: String = "") {
        DataStore.getDatabase().insert("activity_definition", null, ContentValues().apply {
            put("id", id); put("name", name); put("type", type); put("muscle_group", muscleGroup); put("thumbnail", thumbnail)
            put("equipment", ""); put("pro", 0); put("sets", sets); put("duration", duration); put("distance", distance)
        })
    }

    /**
     * Polls up to 500 times, each round running 20 ms of main-looper time and then sleeping 10 ms
     * of real time so other threads can progress; on timeout it returns quietly and leaves the
     * next assertion to fail.
     */
    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            Thread.sleep(10)
        }
    }

    private fun open(intent: Intent): ActivityBrowserActivity {
        val browser = Robolectric.buildActivity(ActivityBrowserActivity::class.java, intent).setup().get()
        // The loader view is hidden once the first load has been shown.
        waitFor { browser.findViewById<View>(R.id.loader).visibility == View.GONE }
        return browser
    }

    /**
     * The adapter's item count, meaning the rows loaded so far and not only those on screen; !!
     * throws if no adapter is set yet.
     */
    private fun rows(browser: Activity) = browser.findViewById<RecyclerView>(R.id.list).adapter!!.itemCount

    private fun row(browser: Activity, position: Int): View {
        val list = browser.findViewById<RecyclerView>(R.id.list)
        // findViewHolderForAdapterPosition is null until that row has been laid out, so wait for
        // it.
        waitFor { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    @Test
    fun aSearchListsTheMatchesThirtyAPageAndAMuscleGroupNarrowsThem() {
        for (i in 1..35L) define(i, "Squat $i", 1, "legs")
        for (i in 36..41L) define(i, "Bench press $i", 1, "chest")
        val home = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Navigator records the browser intent on home's shadow, and open takes it from there.
        Navigator(home).openExercise(Timestamp.now())
        val browser = open(shadowOf(home).nextStartedActivity)
        // 41 definitions exist but the first page holds 30.
        assertEquals(30, rows(browser))

        val search = browser.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu.findItem(R.id.search).actionView as SearchView
        search.setQuery("squat", false)
        // The query reloads from the first page, so 30 of the 35 squats.
        waitFor { rows(browser) == 30 && browser.findViewById<View>(R.id.loader).visibility == View.GONE }
        browser.findViewById<RecyclerView>(R.id.list).scrollToPosition(29)
        // Scrolling past the end loads the next page: 30 plus the remaining 5 makes 35.
        browser.findViewById<RecyclerView>(R.id.list).scrollBy(0, 100000)
        waitFor { rows(browser) == 35 }
        assertEquals(35, rows(browser))

        browser.findViewById<View>(R.id.btn_filter_musclegroups).performClick()
        val pick = shadowOf(browser).nextStartedActivityForResult
        // Item 1 of the picker's list is the chest group, and its result is handed back to the
        // browser by hand.
        val picker = Robolectric.buildActivity(FilterPickerActivity::class.java, pick.intent).setup().get()
        (picker.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView).performItemClick(null, 1, 0)
        shadowOf(browser).receiveResult(pick.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        waitFor { browser.findViewById<View>(R.id.loader).visibility == View.GONE }
        assertEquals("Chest", browser.findViewById<TextView>(R.id.filter_musclegroups_text).text.toString())
        // The squat query still applies on top of the chest filter, so nothing matches and the
        // empty view replaces the list.
        assertEquals(View.VISIBLE, browser.findViewById<View>(R.id.no_content).visibility)
        assertEquals(View.GONE, browser.findViewById<View>(R.id.list).visibility)

        search.setQuery("", false)
        // Clearing the query leaves only the filter: the 6 chest bench presses.
        waitFor { rows(browser) == 6 }
        assertEquals(6, rows(browser))
        assertEquals(View.GONE, browser.findViewById<View>(R.id.no_content).visibility)
    }

    @Test
    fun theSearchButtonStillOpensTheSearchAfterTheScreenIsPausedAndResumed() {
        val home = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        Navigator(home).openExercise(Timestamp.now())
        // The pause and resume before the tap are the case under test.
        val browser = Robolectric.buildActivity(ActivityBrowserActivity::class.java, shadowOf(home).nextStartedActivity)
                .setup().pause().resume().get()
        browser.findViewById<View>(R.id.fab).performClick()
        assertTrue(browser.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu.findItem(R.id.search).isActionViewExpanded)
    }

    /**
     * Counts planned_activity rows matching the SQL condition given.
     */
    private fun planned(where: String) = DataStore.getDatabase().rawQuery("SELECT COUNT(*) FROM planned_activity WHERE $where", null).use { it.moveToFirst(); it.getInt(0) }

    private fun openPlanner(browser: Activity): ActivityPlannerActivity {
        row(browser, 0).findViewById<View>(R.id.container).performClick()
        // peek leaves the intent queued, so a later nextStartedActivityForResult on the same
        // shadow still returns the planner request.
        val intent = shadowOf(browser).peekNextStartedActivity()
        return Robolectric.buildActivity(ActivityPlannerActivity::class.java, intent).setup().get()
    }

    private fun pickTheClient(host: Activity) {
        // Takes the host's pending for-result request, opens the client picker with it, checks the
        // first client once the list has loaded and feeds the picker's result back to the host.
        val request = shadowOf(host).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(AssignUsersActivity::class.java, request.intent).setup().get()
        waitFor { picker.findViewById<ListView>(R.id.list).count > 0 }
        picker.findViewById<ListView>(R.id.list).setItemChecked(0, true)
        picker.findViewById<View>(R.id.button).performClick()
        shadowOf(host).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }

    @Test
    fun aTapWithNothingCheckedOpensThePlannerWhichPlansTheExerciseForTheUserOnTheDay() {
        define(1, "Bench press", 1, "chest")
        val home = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val day = Timestamp.now()
        Navigator(home).openExercise(day)
        val planner = openPlanner(open(shadowOf(home).nextStartedActivity))
        assertEquals("Bench press", planner.findViewById<TextView>(R.id.title).text.toString())
        planner.findViewById<View>(R.id.button).performClick()
        // With no client chosen the plan is for user_id 0 at the day's millis, and it is the only
        // planned row.
        assertEquals(1, planned("activity_definition_id = 1 AND user_id = 0 AND timestamp = ${day.millis}"))
        assertEquals(1, planned("user_id IS NOT NULL"))
    }

    @Test
    fun aCoachPlansForTheClientsPickedAfterAddOrThePlannersButton() {
        Virtuagym.prefs.setBoolean("profile.is_coach", true)
        DataStore.getDatabase().insert("coach_client", null, ContentValues().apply { put("first_name", "Eva"); put("remote_member_id", 501) })
        define(1, "Bench press", 1, "chest")
        val home = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        Navigator(home).openExercise(Timestamp.now())
        val intent = shadowOf(home).nextStartedActivity

        val browser = open(intent)
        // Checking row 1 and pressing Add starts the client picker from the browser, and the plan
        // lands under client 501 for that row's definition, which the count expects to be 9003.
        row(browser, 1).findViewById<View>(R.id.checkbox).performClick()
        browser.findViewById<View>(R.id.button).performClick()
        pickTheClient(browser)
        assertEquals(1, planned("activity_definition_id = 9003 AND user_id = 501"))
        // Planning from the browser finishes it with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(browser).resultCode)

        // A second browser from the same intent, this time opening the planner for row 0,
        // definition 1, whose button asks for the client.
        val previewing = open(intent)
        val planner = openPlanner(previewing)
        planner.findViewById<View>(R.id.button).performClick()
        pickTheClient(planner)
        assertEquals(1, planned("activity_definition_id = 1 AND user_id = 501"))
        assertEquals(2, planned("user_id IS NOT NULL"))
        val plan = shadowOf(previewing).nextStartedActivityForResult
        // The planner's result goes to the browser that started it, which then sets RESULT_OK as
        // well.
        shadowOf(previewing).receiveResult(plan.intent, shadowOf(planner).resultCode, shadowOf(planner).resultIntent)
        assertEquals(Activity.RESULT_OK, shadowOf(previewing).resultCode)
    }

    @Test
    fun confirmingASelectionInTheWorkoutFlowReturnsTheSelectedDefinitions() {
        // A real 300 × 200 PNG on disk, referenced by file URI, gives the thumbnail loading
        // something to decode and scale.
        val picture = File.createTempFile("bench", ".png")
        FileOutputStream(picture).use { Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        define(1, "Bench press", 1, "chest", sets = "12x20,10x22.5", thumbnail = picture.toURI().toString())
        define(2, "Running", 0, "legs", duration = 125, distance = 5.5f)
        define(3, "Squat", 1, "legs")
        val plan = Bundle().apply { putLong("extra_plan_definition_local_id", 7); putInt("extra_plan_definition_day_id", 2) }
        val browser = open(ActivityBrowserActivity.createIntent(Robolectric.buildActivity(Activity::class.java).get(), Flow.WORKOUT, plan, null))

        val strength = row(browser, 0)
        // "12x20,10x22.5" parses into reps 12 and 10 with weights 20 and 22.5; the third reps slot
        // stays blank and the third weight slot shows the unit.
        assertEquals(listOf("12", "10", "", "20", "22.5", "kg"), listOf(R.id.strength_reps_data_set_1, R.id.strength_reps_data_set_2,
                R.id.strength_reps_data_set_3, R.id.strength_reps_weight_slot_1, R.id.strength_reps_weight_slot_2,
                R.id.strength_reps_weight_slot_3).map { text(strength, it) })
        val cardio = row(browser, 1)
        // Duration 125 seconds is 2 × 60 + 5.
        assertEquals("2m 5s", text(cardio, R.id.cardio_data_duration))
        assertEquals("5.5 km", text(cardio, R.id.cardio_data_distance))
        // A cardio row hides the strength fields.
        assertEquals(View.GONE, cardio.findViewById<View>(R.id.strength_reps_data_set_1).visibility)
        // the thumbnail is scaled to the row's thumbnail size in pixels
        val thumbnail = strength.findViewById<ImageView>(R.id.thumbnail)
        waitFor { thumbnail.drawable is RoundedBitmapDrawable }
        assertEquals(browser.resources.getDimensionPixelSize(R.dimen.list_item_height_activity_thumb), (thumbnail.drawable as RoundedBitmapDrawable).bitmap!!.width)

        // With one row already checked, tapping another row's container selects it too instead of
        // opening the planner, so the button counts 2.
        cardio.findViewById<View>(R.id.checkbox).performClick()
        strength.findViewById<View>(R.id.container).performClick()
        val button = browser.findViewById<TextView>(R.id.button)
        assertEquals("Add (2)", button.text.toString())
        button.performClick()

        assertEquals(Activity.RESULT_OK, shadowOf(browser).resultCode)
        // The remote ids come back in the order the rows were selected: Running (2), then Bench
        // press (1).
        assertArrayEquals(longArrayOf(2, 1), shadowOf(browser).resultIntent.getLongArrayExtra("extra_activity_definition_remote_ids"))
        // Both are also planned under plan definition 7 and day 2, taken from the bundle passed to
        // createIntent.
        DataStore.getDatabase().rawQuery("SELECT activity_definition_id FROM planned_activity WHERE plan_definition_local_id = 7 AND day_id = 2", null).use {
            assertEquals(2, it.count)
        }
    }
}
