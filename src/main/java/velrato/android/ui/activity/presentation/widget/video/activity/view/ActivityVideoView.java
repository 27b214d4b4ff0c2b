/*
 * A custom RelativeLayout shows an activity's video. It inflates a layout holding a
 * HackedVideoView surface, a still image, an overlay, a play/pause button, a loader, a pro-only
 * badge and a seconds counter, and offers show, hide, fade and playback operations that the
 * injected presenter drives through the VideoView interface. init wires the frame click and the
 * media player's prepared and info callbacks to three listener classes that talk to the presenter.
 * Outside edit mode, init also injects dependencies and makes this view the presenter's view.
 * subscribeBuses registers four bus subscriptions on the presenter and stopPlayback clears them
 * again; other child views are found through a lazily built id cache.
 */
package velrato.android.ui.activity.presentation.widget.video.activity.view;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import velrato.android.common.structure.domain.model.activity.ActivityInfo;
import velrato.android.common.structure.presentation.image.loader.ImageLoader;
import velrato.android.common.structure.presentation.widget.loader.BrandAwareLoader;
import velrato.android.common.structure.presentation.widget.secondscounter.view.SecondsCounter;
import velrato.android.common.structure.presentation.widget.secondscounter.view.SecondsCounter.CountdownTask;
import velrato.android.common.ui.dialog.ConfirmDialog;
import velrato.android.common.ui.dialog.UiHelper;
import velrato.android.common.ui.dialog.base.DialogBuilder;
import velrato.android.library.activity.ui.R;
import velrato.android.ui.activity.bus.player.ActivityEvents;
import velrato.android.virtuagym.injection.ActivityComponents;
import velrato.android.ui.activity.presentation.widget.activity.cardio.CardioEvents;
import velrato.android.ui.activity.presentation.widget.activity.strength.StrengthEvents;
import velrato.android.ui.activity.presentation.widget.video.activity.presenter.ActivityVideoPresenter;
import velrato.android.ui.activity.presentation.widget.video.activity.presenter.ActivityVideoPresenter.ActivityInfoSubscriber;
import velrato.android.ui.activity.presentation.widget.video.activity.presenter.ActivityVideoPresenter.ActivityPlayerSubscriber;
import velrato.android.ui.activity.presentation.widget.video.activity.presenter.ActivityVideoPresenter.CardioDataSubscriber;
import velrato.android.ui.activity.presentation.widget.video.activity.presenter.ActivityVideoPresenter.StrengthDataSubscriber;

import java.util.HashMap;

import javax.inject.Inject;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

/**
 * UI component to display an activity's video.
 *
 * This might look similar to a video player, but it's really not - it doesn't use any of the
 * regular controls to determine playback and everything about its states is managed by the presenter.
 */
public final class ActivityVideoView extends RelativeLayout implements VideoView {

    /**
     * Filled by ActivityComponents in init; in edit mode injection is skipped, so this stays null
     * unless setPresenter is called, and every presenter-backed method would then throw.
     */
    @Inject
    public ActivityVideoPresenter mPresenter;
    /**
     * Source of the ConfirmDialog built by showConfirmDialog.
     */
    @Inject
    public UiHelper mDialogFactory;
    /**
     * Used only by loadStillImage to fill the still image.
     */
    @Inject
    public ImageLoader mImageLoader;

    /**
     * Returned as-is by isVideoAvailable; VideoFrameClickListener replays only when this is true
     * and the activity has a video URL.
     */
    public boolean videoAvailable;

    /**
     * The package's listener classes reach the presenter through this getter rather than the
     * field.
     */
    public final ActivityVideoPresenter getPresenter() {
        return mPresenter;
    }

    public final void setPresenter(ActivityVideoPresenter mPresenter) {
        this.mPresenter = mPresenter;
    }

    public final UiHelper getDialogFactory() {
        return mDialogFactory;
    }

    public final void setDialogFactory(UiHelper mDialogFactory) {
        this.mDialogFactory = mDialogFactory;
    }

    public final ImageLoader getImageLoader() {
        return mImageLoader;
    }

    public final void setImageLoader(ImageLoader mImageLoader) {
        this.mImageLoader = mImageLoader;
    }

    /**
     * Both constructors run init, so the layout is inflated and wired whichever one the inflater
     * picks.
     */
    public ActivityVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ActivityVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Inflated with no parent and then added by hand; with no root given, the XML root's
        // layout_ attributes are not applied to the child.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_activity_video_view, null, false);
        addView(view);
        ButterKnife.bind(this, view);

        // Taps on the frame, player preparation and rendering-start info all go to package
        // listeners that act on the presenter, not on this view.
        getCachedView(R.id.videoframe).setOnClickListener(new VideoFrameClickListener(this));
        ((HackedVideoView) findViewById(R.id.hacked_video_view)).setOnPreparedListener(new VideoPreparedListener(this));
        ((HackedVideoView) findViewById(R.id.hacked_video_view)).setOnInfoListener(new VideoRenderingInfoListener(this));

        // isInEditMode is true in the layout preview, where the injection component is not used.
        if (!isInEditMode()) {
            ActivityComponents.get(this).inject(this);
            Intrinsics.checkParameterIsNotNull(this, "view");

            // The presenter calls back through this reference, so this must be set before any
            // presenter method that touches the view runs.
            this.mPresenter.view = this;
        }
    }

    /**
     * Must follow init, because it reads the injected presenter; the listener stored here is what
     * notifyFinished calls later. stopPlayback clears these subscriptions, so call this again to
     * get bus events back.
     */
    public final void subscribeBuses(final Listener listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.listener = listener;
        final ActivityVideoPresenter presenter = this.mPresenter;

        presenter.subscriptions.add(ActivityEvents.playerEvents(
                new ActivityPlayerSubscriber<>(presenter)));

        presenter.subscriptions.add(ActivityEvents.infoEvents(
                new ActivityInfoSubscriber<>(presenter)));

        presenter.subscriptions.add(CardioEvents.dataEvents(
                new CardioDataSubscriber<>(presenter)));

        presenter.subscriptions.add(StrengthEvents.dataEvents(
                new StrengthDataSubscriber<>(presenter)));
    }

    /**
     * Stops the countdown and pauses through the presenter, then empties its subscriptions so bus
     * events stop reaching it.
     */
    public final void stopPlayback() {
        ((SecondsCounter) this.getCachedView(R.id.countdown)).stop();
        ActivityVideoPresenter presenter = this.mPresenter;
        presenter.pauseVideo();
        presenter.subscriptions.clear();
    }

    /**
     * Logs the call and hands the activity to presenter.loadActivity with the caller's
     * playWhenReady between two fixed flags, true before it and false after it.
     */
    public final void playActivity(ActivityInfo activityInfo, boolean playWhenReady) {
        Intrinsics.checkParameterIsNotNull(activityInfo, "activityInfo");
        ActivityVideoPresenter presenter = this.mPresenter;
        Intrinsics.checkParameterIsNotNull(activityInfo, "activityInfo");
        presenter.trackEvent("onPlayActivityInfo");
        presenter.loadActivity(activityInfo, true, playWhenReady, false);
    }

    /**
     * Passed on to the frame, because the frame holds the click listener; setClickable(false)
     * therefore stops taps from reaching VideoFrameClickListener.
     */
    @Override
    public final void setClickable(boolean clickable) {
        super.setClickable(clickable);

        this.getCachedView(R.id.videoframe).setClickable(clickable);
    }

    /**
     * Like every HackedVideoView access in this class, the surface is found with findViewById
     * instead of the cache.
     */
    @Override
    public final void setVideoUri(Uri uri) {
        Intrinsics.checkParameterIsNotNull(uri, "videoUri");

        ((HackedVideoView) this.findViewById(R.id.hacked_video_view)).setVideoURI(uri);
    }

    /**
     * Sets alpha to 1 and clears the animation first, because a fade-out with fillAfter would
     * otherwise keep the button transparent after it is made visible.
     */
    @Override
    public final void showPlayButton() {
        ImageView imageView = (ImageView) this.getCachedView(R.id.button_start_pause);
        Intrinsics.checkExpressionValueIsNotNull(imageView, "button_start_pause");
        imageView.setAlpha(1.0f);
        imageView.clearAnimation();
        imageView = (ImageView) this.getCachedView(R.id.button_start_pause);
        Intrinsics.checkExpressionValueIsNotNull(imageView, "button_start_pause");
        imageView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hidePlayButton() {
        ImageView imageView = (ImageView) this.getCachedView(R.id.button_start_pause);
        Intrinsics.checkExpressionValueIsNotNull(imageView, "button_start_pause");
        imageView.setVisibility(View.GONE);
    }

    /**
     * Animates only when the button is not already visible: it shows the play icon and fades alpha
     * from 0 to 1 over 200 ms. Any exception thrown in here is caught and dropped, so this call
     * does not throw.
     */
    @Override
    public final void fadeInPlayButton() {
        try {
            ImageView imageView = (ImageView) this.getCachedView(R.id.button_start_pause);
            Intrinsics.checkExpressionValueIsNotNull(imageView, "button_start_pause");

            if (imageView.getVisibility() != View.VISIBLE) {
                AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
                animation.setDuration(200L);

                imageView = (ImageView) this.getCachedView(R.id.button_start_pause);
                Intrinsics.checkExpressionValueIsNotNull(imageView, "button_start_pause");
                imageView.setVisibility(View.VISIBLE);

                ((ImageView) this.getCachedView(R.id.button_start_pause)).setImageResource(
                        R.drawable.btn_workoutplayer_play);

                this.getCachedView(R.id.button_start_pause).startAnimation(animation);
            }
        } catch (Exception ignored) { }
    }

    /**
     * Acts only on a visible button: it sets it GONE at once and swaps in the pause-pressed icon.
     * The fade then starts after a 200 ms offset and runs 200 ms, so it ends at 400 ms, and
     * fillAfter holds alpha 0 until showPlayButton clears it.
     */
    @Override
    public final void fadeOutPlayButton() {
        ImageView imageView = (ImageView) this.getCachedView(R.id.button_start_pause);
        Intrinsics.checkExpressionValueIsNotNull(imageView, "button_start_pause");

        if (imageView.getVisibility() == View.VISIBLE) {
            AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setFillAfter(true);
            animation.setStartOffset(200L);
            animation.setDuration(200L);

            imageView = (ImageView) this.getCachedView(R.id.button_start_pause);
            Intrinsics.checkExpressionValueIsNotNull(imageView, "button_start_pause");
            imageView.setVisibility(View.GONE);

            ((ImageView) this.getCachedView(R.id.button_start_pause)).setImageResource(
                    R.drawable.btn_workoutplayer_pause_pressed);

            this.getCachedView(R.id.button_start_pause).startAnimation(animation);
        }
    }

    /**
     * Yes ends the activity through the presenter's view and dismisses the dialog; No just cancels
     * the dialog.
     */
    @Override
    public final void showConfirmDialog() {
        ConfirmDialog dialog = this.mDialogFactory.createConfirmDialog();

        DialogBuilder.DialogClickListener buttonHandler = new DialogBuilder.DialogClickListener() {

            @Override
            public final void onPositiveClick(Dialog dialog) {
                Intrinsics.checkParameterIsNotNull(dialog, "dialog");
                ActivityVideoPresenter presenter = ActivityVideoView.this.getPresenter();
                // presenter.view is this widget once init has run, so this reaches notifyFinished
                // below and the listener from subscribeBuses.
                presenter.view.notifyFinished();
                dialog.dismiss();
            }

            @Override
            public final void onNegativeClick(Dialog dialog) {
                Intrinsics.checkParameterIsNotNull(dialog, "dialog");
                dialog.cancel();
            }
        };

        dialog.setClickListener(buttonHandler);
        dialog.show();
    }

    @Override
    public final void loadStillImage(String stillUrl) {
        Intrinsics.checkParameterIsNotNull(stillUrl, "stillUrl");

        // The default still image is shown as a placeholder until the URL's image loads into the
        // still view.
        this.mImageLoader.load(stillUrl).
                placeholder(R.drawable.ic_activity_still_default).into(
                        ((ImageView) this.getCachedView(
                                R.id.still)));
    }

    @Override
    public final void startVideo() {
        ((HackedVideoView) this.findViewById(R.id.hacked_video_view)).start();
    }

    /**
     * Seeks to position 0 and then starts, so playback begins from the start and not from where it
     * paused.
     */
    @Override
    public final void restartVideo() {
        ((HackedVideoView) this.findViewById(R.id.hacked_video_view)).seekTo(0);
        startVideo();
    }

    @Override
    public final void pauseVideo() {
        ((HackedVideoView) this.findViewById(R.id.hacked_video_view)).pause();
    }

    @Override
    public final void showLoader() {
        BrandAwareLoader loader = (BrandAwareLoader) this.getCachedView(R.id.loader);
        Intrinsics.checkExpressionValueIsNotNull(loader, "loader");
        loader.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideLoader() {
        BrandAwareLoader loader = (BrandAwareLoader) this.getCachedView(R.id.loader);
        Intrinsics.checkExpressionValueIsNotNull(loader, "loader");
        loader.setVisibility(View.GONE);
    }

    @Override
    public final void showNetworkError() {
        Toast.makeText(this.getContext(), R.string.signuplogin_error_network_message, Toast.LENGTH_LONG).show();
    }
    @Override
    public final void showVideoOverlay() {
        View overlayView = this.getCachedView(R.id.video_overlay);
        Intrinsics.checkExpressionValueIsNotNull(overlayView, "video_overlay");

        // Drops the faded-out state a fade left held on the view.
        overlayView.clearAnimation();
        overlayView.setVisibility(View.VISIBLE);
    }

    /**
     * fadeOutView leaves visibility at VISIBLE and only holds alpha at 0; showVideoOverlay clears
     * that held state.
     */
    @Override
    public final void hideVideoOverlay() {
        final View overlayView = this.getCachedView(R.id.video_overlay);
        Intrinsics.checkExpressionValueIsNotNull(overlayView, "video_overlay");

        ActivityVideoView.fadeOutView(overlayView);
    }

    /**
     * Clears the animation first, so a still that fadeOutStill left transparent shows again.
     */
    @Override
    public final void showStill() {
        ImageView imageView = (ImageView) this.getCachedView(R.id.still);

        // If the layout has no still id, the cache returns null and this throws a
        // NullPointerException through the Kotlin intrinsics.
        if (imageView == null) {
            Intrinsics.throwNpe();
        }

        imageView.clearAnimation();
        imageView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void fadeOutStill() {
        ImageView imageView = (ImageView) this.getCachedView(R.id.still);
        if (imageView == null) {
            Intrinsics.throwNpe();
        }

        ActivityVideoView.fadeOutView(imageView);
    }

    /**
     * Sets GONE without clearing any fade, so a later showStill is what restores full alpha.
     */
    @Override
    public final void hideStill() {
        ImageView imageView = (ImageView) this.getCachedView(R.id.still);
        if (imageView == null) {
            Intrinsics.throwNpe();
        }

        imageView.setVisibility(View.GONE);
    }

    /**
     * Runs a 200 ms fade from alpha 1 to 0 and holds the end state through fillAfter without
     * changing visibility; callers undo it with clearAnimation.
     */
    private static void fadeOutView(View view) {
        final AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setFillAfter(true);
        animation.setDuration(200L);
        view.startAnimation(animation);
    }

    @Override
    public final void showProOnly() {
        ImageView imageView = (ImageView) this.getCachedView(R.id.pro_only);
        Intrinsics.checkExpressionValueIsNotNull(imageView, "pro_only");

        imageView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideProOnly() {
        ImageView imageView = (ImageView) this.getCachedView(R.id.pro_only);
        Intrinsics.checkExpressionValueIsNotNull(imageView, "pro_only");

        imageView.setVisibility(View.GONE);
    }

    @Override
    public final void showVideoView() {
        HackedVideoView videoView = this.findViewById(R.id.hacked_video_view);
        Intrinsics.checkExpressionValueIsNotNull(videoView, "findViewById<HackedVideo\u2026>(R.id.hacked_video_view)");

        videoView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void showNoVideoError() {
        Toast.makeText(this.getContext(), R.string.novideo, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns the surface's own duration value unchanged.
     */
    @Override
    public final int getDuration() {
        HackedVideoView videoView = this.findViewById(R.id.hacked_video_view);
        Intrinsics.checkExpressionValueIsNotNull(videoView, "findViewById<HackedVideo\u2026>(R.id.hacked_video_view)");
        return videoView.getDuration();
    }

    @Override
    public final boolean isVideoAvailable() {
        return this.videoAvailable;
    }

    /**
     * Set only by subscribeBuses; until then notifyFinished does nothing.
     */
    private Listener listener;

    @Override
    public final void notifyFinished() {
        if (listener != null) {
            listener.onFinished();
        }
    }

    // Shows the counter and starts a three second countdown on it
    @Override
    public final void startCountdown(SecondsCounter.Listener listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");

        // The same cached SecondsCounter instance is used for setup and for the timer below.
        SecondsCounter countdown =
                (SecondsCounter) this.getCachedView(R.id.countdown);

        countdown.maxSeconds = 3;
        countdown.listener = listener;

        SecondsCounter counter = (SecondsCounter) this.getCachedView(R.id.countdown);
        ConstraintLayout counterHolder =
                (ConstraintLayout) counter.getCachedView(velrato.android.library.common.R.id.counter_holder);
        Intrinsics.checkExpressionValueIsNotNull(counterHolder, "counter_holder");
        counterHolder.setVisibility(View.VISIBLE);

        // Example: with maxSeconds 3, secondsLeft starts at 3 and millisLeft at 3 * 1000 = 3000,
        // and the counter shows 3 at once. Both values are passed to CountdownTask as mutable Ref
        // holders, together with the 3000 ms start value.
        Ref.IntRef secondsLeft = new Ref.IntRef();
        secondsLeft.element = counter.maxSeconds;
        Ref.LongRef millisLeft = new Ref.LongRef();
        millisLeft.element = counter.maxSeconds * 1000L;
        counter.showSeconds(secondsLeft.element);

        // Cancels any earlier timer, so calling this again restarts the countdown and does not
        // leave two timers running.
        CountDownTimer timer = counter.countDownTimer;
        if (timer != null) {
            timer.cancel();
        }
        counter.countDownTimer = new CountdownTask(counter, millisLeft, secondsLeft, millisLeft.element).start();
    }

    /**
     * Raw map from view id to view; created on the first lookup.
     */
    private HashMap viewCache;

    // Looks up a view by id and keeps it for later lookups
    private View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<Integer, View>();
        }

        View viewById = (View) this.viewCache.get(id);
            // A missing id stores null, and null reads as a miss, so a missing view is searched
            // for again on every call.
            if (viewById == null) {
                viewById = this.findViewById(id);
                this.viewCache.put(id, viewById);
            }

        return viewById;
    }
}
