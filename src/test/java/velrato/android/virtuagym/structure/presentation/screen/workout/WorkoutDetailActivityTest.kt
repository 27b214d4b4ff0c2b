/*
 * Robolectric tests of the workout detail screen for a custom plan: its title and rows, deletion
 * behind a confirmation, adding a workout through the exercise browser and planner, and scheduling
 * its first workout with and without a usage limit set in the preferences. open() writes the plan
 * straight into the app's database and builds the screen from the intent Navigator started on a
 * bare host activity. Work done off the main thread is awaited with waitFor and read back with
 * count().
 */
package velrato.android.virtuagym.structure.presentation.screen.workout

import android.app.Activity
import android.app.AlertDialog
import android.content.ContentValues
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import velrato.android.common.structure.data.time.Timestamp
import velrato.android.common.structure.domain.UserDetails
import velrato.android.common.structure.domain.db.datastore.DataStore
import velrato.android.virtuagym.Virtuagym
import velrato.android.virtuagym.pro.drivenlifestylegroup.R
import velrato.android.virtuagym.structure.presentation.navigation.Navigator
import velrato.android.virtuagym.structure.presentation.screen.activity.browser.view.ActivityBrowserActivity
import velrato.android.virtuagym.structure.presentation.screen.activity.planner.view.ActivityPlannerActivity
import velrato.android.virtuagym.structure.presentation.screen.home.overview.view.HomeActivity
import velrato.android.virtuagym.structure.presentation.screen.workout.detail.view.WorkoutDetailActivity

@RunWith(RobolectricTestRunner::class)
class WorkoutDetailActivityTest {
    private val db get() = DataStore.getDatabase()

    /** A custom plan 5 of three workouts: days 1 and 2 with two activities each, day 3 with one. */
    private fun open(): WorkoutDetailActivity {
        // The values follow the table's column order with no column list, so any change to
        // plan_definition's columns breaks this insert.
        db.execSQL("INSERT INTO plan_definition VALUES (5, 'Strong legs', '', 0, 1, 0, 0, 2, 3)")
        // Pairs of activity definition and day: day 1 gets 9001 and 9003, day 2 gets 9002 and
        // 9003, and day 3 gets 9001, which gives 2, 2 and 1 activities.
        for ((definition, day) in listOf(9001 to 1, 9003 to 1, 9002 to 2, 9003 to 2, 9001 to 3)) {
            db.insert("planned_activity", null, ContentValues().apply {
                put("activity_definition_id", definition); put("plan_definition_local_id", 5); put("day_id", day)
            })
        }
        val home = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        Navigator(home).openPlanDefinition(5, Timestamp.now())
        return Robolectric.buildActivity(WorkoutDetailActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
    }

    /**
     * The where text goes into the SQL as is; use closes the cursor once the single COUNT value is
     * read.
     */
    private fun count(where: String) = db.rawQuery("SELECT COUNT(*) FROM planned_activity WHERE $where", null).use { it.moveToFirst(); it.getInt(0) }

    private fun waitFor(done: () -> Boolean) {
        // Each round moves the main looper's clock 20 ms ahead and then sleeps so background
        // threads get real time. After 300 rounds it returns without failing, so the assertion
        // that follows reports the outcome.
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            Thread.sleep(10)
        }
    }

    private fun confirmDelete(detail: WorkoutDetailActivity, button: Int) {
        shadowOf(detail).clickMenuItem(R.id.menu_delete)
        // Runs the work posted by the menu click, so the confirmation dialog exists before it is
        // fetched.
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(button).performClick()
    }

    @Test
    fun thePlanShowsItsWorkoutsAndIsDeletedOnlyAfterConfirming() {
        val detail = open()
        assertEquals("Strong legs", detail.findViewById<TextView>(R.id.plan_title).text.toString())
        assertEquals(3, detail.findViewById<RecyclerView>(R.id.list).adapter!!.itemCount)

        confirmDelete(detail, AlertDialog.BUTTON_NEGATIVE)
        assertEquals(1, db.rawQuery("SELECT * FROM plan_definition WHERE local_id = 5", null).use { it.count })

        confirmDelete(detail, AlertDialog.BUTTON_POSITIVE)
        assertEquals(0, db.rawQuery("SELECT * FROM plan_definition WHERE local_id = 5", null).use { it.count })
        assertEquals(0, count("plan_definition_local_id = 5"))
        assertTrue(detail.isFinishing)
    }

    @Test
    fun addWorkoutPlansTheExerciseTappedInTheBrowserThroughThePlannerAsANewWorkout() {
        val detail = open()
        shadowOf(detail).clickMenuItem(R.id.menu_edit)
        // The edit menu is expected to start the browser for a result; its intent is reused below
        // to send that result back.
        val browse = shadowOf(detail).nextStartedActivityForResult
        val browser = Robolectric.buildActivity(ActivityBrowserActivity::class.java, browse.intent).setup().get()
        val list = browser.findViewById<RecyclerView>(R.id.list)
        // The browser's list fills asynchronously, so no row exists until a view holder appears at
        // position 0.
        waitFor { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.container).performClick()
        val plan = shadowOf(browser).nextStartedActivityForResult
        val planner = Robolectric.buildActivity(ActivityPlannerActivity::class.java, plan.intent).setup().get()
        assertEquals("Walking lunge", planner.findViewById<TextView>(R.id.title).text.toString())
        planner.findViewById<android.view.View>(R.id.button).performClick()
        // Activities built separately get no results from each other, so the planner's result is
        // handed to the browser by hand under the request intent the browser used.
        shadowOf(browser).receiveResult(plan.intent, shadowOf(planner).resultCode, shadowOf(planner).resultIntent)
        assertEquals(Activity.RESULT_OK, shadowOf(browser).resultCode)

        // Pausing before the result and resuming after it follows the platform's order, in which
        // onActivityResult comes before onResume.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(detail)
        shadowOf(detail).receiveResult(browse.intent, shadowOf(browser).resultCode, shadowOf(browser).resultIntent)
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(detail)
        waitFor { detail.findViewById<RecyclerView>(R.id.list).adapter!!.itemCount == 4 }
        assertEquals(4, detail.findViewById<RecyclerView>(R.id.list).adapter!!.itemCount)
        // The new workout takes day 4, the day after the plan's last day, 3.
        assertEquals(1, count("plan_definition_local_id = 5 AND day_id = 4 AND activity_definition_id = 9003"))
    }

    @Test
    fun aWorkoutRowShowsNoCardioValues() {
        val list = open().findViewById<RecyclerView>(R.id.list)
        // A RecyclerView makes no rows until it is measured and laid out; a 1000 by 2000 area is
        // enough for position 0 to be bound.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("2 activities", row.findViewById<TextView>(R.id.equipment).text.toString())
        assertEquals(View.GONE, row.findViewById<View>(R.id.cardio_data_duration).visibility)
    }

    @Test
    fun schedulingOncePlansTheFirstWorkoutForTheUserOnTheDay() {
        val detail = open()
        detail.findViewById<android.view.View>(R.id.menu_item_workout_schedule_once).performClick()
        waitFor { count("user_id IS NOT NULL") > 0 }
        // Only day 1's two activities are expected to be copied, with user_id 0 and the start
        // day's time; the next check rules out any other copy.
        assertEquals(2, count("plan_definition_local_id = 5 AND day_id = 1 AND user_id = 0 AND timestamp = ${detail.getStartDay().millis}"))
        assertEquals(2, count("user_id IS NOT NULL"))
    }

    @Test
    fun atTheUsageLimitNothingIsScheduledForTheUser() {
        Virtuagym.prefs.setBoolean("profile.limited", true)
        Virtuagym.prefs.setInt("profile.remaining_workouts", 0)
        val detail = open()
        detail.findViewById<android.view.View>(R.id.menu_item_workout_schedule_once).performClick()
        // Always runs all 300 rounds, so any scheduling work has its full time before the test
        // checks that none happened.
        waitFor { false }
        assertEquals(0, count("user_id IS NOT NULL"))
        assertEquals(1, detail.getWorkout()!!.type)
        assertEquals(HomeActivity::class.java.name, shadowOf(detail).nextStartedActivity.component!!.className)
    }

    @Test
    fun eachScheduleOfALimitedUserLowersTheWorkoutsLeft() {
        Virtuagym.prefs.setBoolean("profile.limited", true)
        // Worked example: with 2 left, one schedule must leave 1, even though it writes two rows,
        // because day 1 has two activities.
        Virtuagym.prefs.setInt("profile.remaining_workouts", 2)
        val detail = open()
        detail.findViewById<View>(R.id.menu_item_workout_schedule_once).performClick()
        waitFor { UserDetails().remainingWorkouts == 1 }
        assertEquals(1, UserDetails().remainingWorkouts)
        assertEquals(2, count("user_id IS NOT NULL"))
    }

    @Test
    fun nothingToScheduleShowsNoProgress() {
        val detail = open()
        // The same start and end day, that day's weekday and no workouts: there is nothing to
        // schedule.
        detail.presenter.scheduleWorkouts(detail.getStartDay(), detail.getStartDay(), setOf(detail.getStartDay().dayOfWeek), emptyList())
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }
}
