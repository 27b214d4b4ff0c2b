/*
 * Robolectric tests that walk from a bare host activity through the plan chooser dialog, a plan's
 * list and a workout's exercise rows into the exercise player, then check what the rows and the
 * player show. openFirstWorkout builds each screen from the intent the previous screen started, so
 * every step needs the click before it to have started an activity; openPushUps goes one row
 * further, into the player. Row lookups run a measure and layout pass first, because without one
 * the list has no bound view holders. Tests seed the database or the user's weight unit before
 * opening any screen, so the screens read those values when they are set up.
 */
package velrato.android.virtuagym.structure.presentation.screen.activity.player

import android.app.AlertDialog
import android.media.MediaPlayer
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowVideoView
import velrato.android.common.structure.data.time.Timestamp
import velrato.android.common.structure.data.value.WeightUnit
import velrato.android.common.structure.domain.UserDetails
import velrato.android.common.structure.domain.db.datastore.DataStore
import velrato.android.ui.activity.player.bus.ActivityPlayerBus
import velrato.android.ui.activity.presentation.widget.video.activity.view.HackedVideoView
import velrato.android.virtuagym.pro.drivenlifestylegroup.R
import velrato.android.virtuagym.structure.presentation.navigation.Navigator
import velrato.android.virtuagym.structure.presentation.screen.activity.player.view.ActivityPlayerActivity
import velrato.android.virtuagym.structure.presentation.screen.workout.detail.activity.view.WorkoutDetailActivityActivity
import velrato.android.virtuagym.structure.presentation.screen.workout.detail.view.WorkoutDetailActivity

@RunWith(RobolectricTestRunner::class)
class ActivityPlayerActivityTest {

    /** From the plan picker: the app's first plan, its first workout (a wall sit, then a wide push-up of 12, 10 and 8). */
    private fun openFirstWorkout(): WorkoutDetailActivityActivity {
        // A plain AppCompatActivity is enough to serve as the Navigator's context; the date handed
        // to openWorkout is the current time.
        val home = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        Navigator(home).openWorkout(Timestamp.now())
        // openWorkout shows a chooser dialog; clicking item 0 makes the home activity start the
        // plan screen, whose intent the next line takes.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        // nextStartedActivity pops the started intent, so it is read exactly once, after the
        // dialog click.
        val plan = Robolectric.buildActivity(WorkoutDetailActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        rowClick(plan.findViewById(R.id.list), 0)
        return Robolectric.buildActivity(WorkoutDetailActivityActivity::class.java, shadowOf(plan).nextStartedActivity).setup().get()
    }

    /**
     * The player tests expect the three planned sets of the workout's row 1, so reordering the
     * seeded workout changes their expected reps.
     */
    private fun openPushUps(): ActivityPlayerActivity {
        val workout = openFirstWorkout()
        rowClick(rows(workout), 1)
        return Robolectric.buildActivity(ActivityPlayerActivity::class.java, shadowOf(workout).nextStartedActivity).setup().get()
    }

    /**
     * The exercise list is reached as the content frame's first child, not by id; either cast
     * throws ClassCastException if that child is a different view.
     */
    private fun rows(workout: WorkoutDetailActivityActivity) = workout.window.decorView.findViewById<View>(android.R.id.content).let { (it as android.view.ViewGroup).getChildAt(0) as RecyclerView }

    private fun row(list: RecyclerView, position: Int): View {
        // A measure spec of 0 is UNSPECIFIED, and the layout gives the list a fixed 1000 by 2000
        // box; rows that fall outside that box get no holder, and the !! below throws.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * The click goes to the row's R.id.container child, not to the row root.
     */
    private fun rowClick(list: RecyclerView, position: Int) = row(list, position).findViewById<View>(R.id.container).performClick()

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    @Test
    fun aWorkoutsRowsShowTheExerciseDataInTheUsersUnitAndTheirNote() {
        // Set before the workout opens, so the lunge row renders its weight in lbs.
        UserDetails.setWeightUnit(WeightUnit.LBS)
        // A cardio definition with id 7, equipment, a duration of 1800 and a distance of 5.0, with
        // an empty sets value.
        DataStore.getDatabase().execSQL("INSERT INTO activity_definition (id, name, type, equipment, sets, duration, distance)"
                + " VALUES (7, 'Running', 0, 'treadmill', '', 1800, 5.0)")
        // Both definitions are planned on plan 1, day 1, after the two rows the workout already
        // has, so they show as rows 2 and 3.
        DataStore.getDatabase().execSQL("INSERT INTO planned_activity (activity_definition_id, plan_definition_local_id, day_id)"
                + " VALUES (7, 1, 1), (9003, 1, 1)")
        val workout = openFirstWorkout()
        val running = row(rows(workout), 2)
        // A duration of 1800 seconds renders as "30m " with a trailing space, and 5.0 renders as
        // "5 km".
        assertEquals(listOf("treadmill", "30m ", "5 km"), listOf(R.id.equipment, R.id.cardio_data_duration, R.id.cardio_data_distance).map { text(running, it) })
        assertEquals(View.GONE, running.findViewById<View>(R.id.note).visibility)
        val lunge = row(rows(workout), 3)
        assertEquals(listOf("22", "22", "lbs"), listOf(R.id.strength_reps_weight_slot_1, R.id.strength_reps_weight_slot_2, R.id.strength_reps_weight_slot_3).map { text(lunge, it) })

        val wallSit = row(rows(workout), 0)
        // Only a row with a note shows the icon; tapping its hit box opens a dialog that holds the
        // note text.
        assertEquals(View.VISIBLE, wallSit.findViewById<View>(R.id.note).visibility)
        wallSit.findViewById<View>(R.id.note_hit_box).performClick()
        assertEquals("Keep your back flat against the wall", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
    }

    @Test
    fun aValueEnteredForSet2ShowsOnSet2AndASkipThenGoesOnFromSet2() {
        val player = openPushUps()
        // The second child of the sets strip is set 2; tapping it opens an input dialog with an
        // EditText.
        player.findViewById<ViewGroup>(R.id.sets).getChildAt(1).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        (shadowOf(dialog).view as EditText).setText("14")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The entered value reaches the panel only after the main looper has run.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Set 2", text(player, R.id.main_stat_title))
        assertEquals("14 reps", text(player, R.id.main_stat_value))

        // Skip carries on from the edited set 2 rather than from set 1, so the panel shows set 3
        // with its planned 8.
        player.findViewById<View>(R.id.button_skip).performClick()
        assertEquals("Set 3", text(player, R.id.main_stat_title))
        assertEquals("8 reps", text(player, R.id.main_stat_value))
        // Skipping the last set finishes the player.
        player.findViewById<View>(R.id.button_skip).performClick()
        assertTrue(player.isFinishing)
    }

    private fun text(player: ActivityPlayerActivity, id: Int) = player.findViewById<TextView>(id).text.toString()

    @Test
    fun theStrengthPanelShowsTheSetAndFollowsTheBusAndTheSkipButton() {
        val player = openPushUps()
        assertEquals("Set 1", text(player, R.id.main_stat_title))
        assertEquals("12 reps", text(player, R.id.main_stat_value))

        // A value posted on the bus replaces the shown reps with no looper idle needed.
        ActivityPlayerBus.postSetValue(15)
        assertEquals("15 reps", text(player, R.id.main_stat_value))

        // After the skip the panel shows set 2's planned 10, not the bus value.
        player.findViewById<View>(R.id.button_skip).performClick()
        assertEquals("Set 2", text(player, R.id.main_stat_title))
        assertEquals("10 reps", text(player, R.id.main_stat_value))
    }

    @Test
    fun aTapOnThePlayingVideoPausesItAndTheNextResumesIt() {
        val player = openPushUps()
        val video = shadowOf(player.findViewById<HackedVideoView>(R.id.hacked_video_view))
        // Robolectric never prepares media on its own, so the prepared listener is invoked by
        // hand; the activity's listener starts playback.
        video.onPreparedListener.onPrepared(MediaPlayer())
        assertEquals(ShadowVideoView.START, video.currentVideoState)

        // Each tap on the frame toggles playback between pause and start.
        player.findViewById<View>(R.id.videoframe).performClick()
        assertEquals(ShadowVideoView.PAUSE, video.currentVideoState)

        player.findViewById<View>(R.id.videoframe).performClick()
        assertEquals(ShadowVideoView.START, video.currentVideoState)
    }
}
