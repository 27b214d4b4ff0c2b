package velrato.android.virtuagym.structure.presentation.screen.activity.player

import android.media.MediaPlayer
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowVideoView
import velrato.android.common.structure.data.time.Timestamp
import velrato.android.ui.activity.player.bus.ActivityPlayerBus
import velrato.android.ui.activity.presentation.widget.video.activity.view.HackedVideoView
import velrato.android.virtuagym.pro.drivenlifestylegroup.R
import velrato.android.virtuagym.structure.presentation.navigation.Navigator
import velrato.android.virtuagym.structure.presentation.screen.activity.player.view.ActivityPlayerActivity
import velrato.android.virtuagym.structure.presentation.screen.workout.detail.activity.view.WorkoutDetailActivityActivity
import velrato.android.virtuagym.structure.presentation.screen.workout.detail.view.WorkoutDetailActivity

@RunWith(RobolectricTestRunner::class)
class ActivityPlayerActivityTest {

    /** From the plan picker: the app's first plan, its first workout, its second activity (a wide push-up of 12, 10 and 8). */
    private fun openPushUps(): ActivityPlayerActivity {
        val home = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        Navigator(home).openWorkout(Timestamp.now())
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        val plan = Robolectric.buildActivity(WorkoutDetailActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        rowClick(plan.findViewById(R.id.list), 0)
        val workout = Robolectric.buildActivity(WorkoutDetailActivityActivity::class.java, shadowOf(plan).nextStartedActivity).setup().get()
        rowClick(workout.window.decorView.findViewById<View>(android.R.id.content).let { (it as android.view.ViewGroup).getChildAt(0) as RecyclerView }, 1)
        return Robolectric.buildActivity(ActivityPlayerActivity::class.java, shadowOf(workout).nextStartedActivity).setup().get()
    }

    private fun rowClick(list: RecyclerView, position: Int) {
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.container).performClick()
    }

    private fun text(player: ActivityPlayerActivity, id: Int) = player.findViewById<TextView>(id).text.toString()

    @Test
    fun theStrengthPanelShowsTheSetAndFollowsTheBusAndTheSkipButton() {
        val player = openPushUps()
        assertEquals("Set 1", text(player, R.id.main_stat_title))
        assertEquals("12 reps", text(player, R.id.main_stat_value))

        ActivityPlayerBus.postSetValue(15)
        assertEquals("15 reps", text(player, R.id.main_stat_value))

        player.findViewById<View>(R.id.button_skip).performClick()
        assertEquals("Set 2", text(player, R.id.main_stat_title))
        assertEquals("10 reps", text(player, R.id.main_stat_value))
    }

    @Test
    fun aTapOnThePlayingVideoPausesItAndTheNextResumesIt() {
        val player = openPushUps()
        val video = shadowOf(player.findViewById<HackedVideoView>(R.id.hacked_video_view))
        video.onPreparedListener.onPrepared(MediaPlayer())
        assertEquals(ShadowVideoView.START, video.currentVideoState)

        player.findViewById<View>(R.id.videoframe).performClick()
        assertEquals(ShadowVideoView.PAUSE, video.currentVideoState)

        player.findViewById<View>(R.id.videoframe).performClick()
        assertEquals(ShadowVideoView.START, video.currentVideoState)
    }
}
