/*
 * Plays one activity loaded by id from the injected repository: the video view plays it, and
 * unless the activity is cardio, the strength view gets its sets and its presenter is brought up
 * to date. Buses are subscribed in onResume and dropped in onPause, so events reach the screen
 * only while it is in front. A skip from the player view moves to the next set. Past the last set,
 * or when the video listener reports finished, the screen closes.
 */
package velrato.android.virtuagym.structure.presentation.screen.activity.player.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import javax.inject.Inject
import rx.subscriptions.CompositeSubscription
import velrato.android.common.structure.domain.model.activity.ActivityInfo
import velrato.android.common.structure.domain.model.activity.ActivityRepository
import velrato.android.common.structure.domain.model.activityinfo.ActivityType
import velrato.android.common.structure.presentation.activity.BaseActivity
import velrato.android.library.ui.res.ResourceIds
import velrato.android.ui.activity.bus.player.ActivityEvents
import velrato.android.ui.activity.player.bus.ActivityPlayerBus
import velrato.android.ui.activity.presentation.widget.activity.strength.ActivityStrengthDataView
import velrato.android.ui.activity.presentation.widget.activity.strength.setcontainer.StrengthSetContainerView
import velrato.android.ui.activity.presentation.widget.video.activity.bus.ActivityPlayerViewBus
import velrato.android.ui.activity.presentation.widget.video.activity.view.ActivityVideoView
import velrato.android.ui.activity.presentation.widget.video.activity.view.VideoView
import velrato.android.virtuagym.injection.ActivityComponents
import velrato.android.virtuagym.pro.drivenlifestylegroup.R

/**
 * Plays an activity: its video, and for a strength activity its sets, one after the other.
 */
class ActivityPlayerActivity : BaseActivity(), VideoView.Listener {
    @Inject lateinit var activityRepository: ActivityRepository

    private lateinit var info: ActivityInfo
    private lateinit var video: ActivityVideoView
    private lateinit var strength: ActivityStrengthDataView
    private val subscriptions = CompositeSubscription()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_activity_player)
        // Injection must come before the repository is used on the next line; the layout is set
        // first so the views found below exist.
        ActivityComponents.get(this).inject(this)
        info = activityRepository.getActivity(intent.getLongExtra(EXTRA_ACTIVITY_ID, 0))
        title = info.title
        video = findViewById(R.id.video)
        strength = findViewById(R.id.strength)
        // A cardio activity has no sets: the strength view is hidden and none of the presenter
        // setup below runs.
        if (info.activityType == ActivityType.CARDIO) {
            strength.visibility = View.GONE
            return
        }
        (strength.findChildView(ResourceIds.Id.sets) as StrengthSetContainerView).setSets(info.sets)
        val presenter = strength.presenter
        presenter.activityInfo = info
        // hasNote is true for any non-empty note text.
        presenter.hasNote = info.note.isNotEmpty()
        presenter.updateMainSet()
        presenter.updateSetsMode()
        presenter.updateMainStatMode()
        presenter.updateNoteButton()
        presenter.tooltipPresenter.show({ strength.tooltips }, "activity_player")
    }

    override fun onResume() {
        super.onResume()
        video.subscribeBuses(this)
        video.playActivity(info, true)
        strength.subscribe()
        // The skip subscription goes into the composite so onPause can drop it together with the
        // others.
        subscriptions.add(ActivityPlayerViewBus.observeSkip { nextSet() })
    }

    override fun onPause() {
        super.onPause()
        video.stopPlayback()
        strength.unsubscribe()
        // clear unsubscribes and empties the composite but keeps it usable, so onResume can add to
        // it again; after unsubscribe, every later add would be unsubscribed at once.
        subscriptions.clear()
    }

    /** The set after the presenter's current one starts with the countdown; after the last one the activity is done. */
    private fun nextSet() {
        // With 3 sets and the presenter at position 1, position 2 is posted; at position 2 the
        // next would be 3, which equals the size, so the activity finishes.
        val setPosition = strength.presenter.currentSetPosition + 1
        if (setPosition >= info.sets.size) {
            onFinished()
            return
        }
        ActivityPlayerBus.postSetPosition(setPosition)
        ActivityEvents.postRound(setPosition)
    }

    /**
     * The video view's listener callback; closing the screen ends the activity.
     */
    override fun onFinished() = finish()

    companion object {
        private const val EXTRA_ACTIVITY_ID = "extra_activity_id"

        @JvmStatic
        fun createIntent(context: Context, activityId: Long): Intent =
                Intent(context, ActivityPlayerActivity::class.java).putExtra(EXTRA_ACTIVITY_ID, activityId)
    }
}
