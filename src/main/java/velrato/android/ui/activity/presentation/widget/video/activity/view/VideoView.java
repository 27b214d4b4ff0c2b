/*
 * Lists the view operations the video presenter drives: play button, still image, loader,
 * overlays, pro-only banner, playback control and the round countdown.
 */
package velrato.android.ui.activity.presentation.widget.video.activity.view;

import android.net.Uri;

import velrato.android.common.structure.presentation.widget.secondscounter.view.SecondsCounter;

/**
 * The video panel of the activity player.
 */
public interface VideoView {
    /**
     * Receives either a local file URI or the remote video URL from the presenter.
     */
    void setVideoUri(Uri uri);

    void showPlayButton();

    void hidePlayButton();

    void fadeInPlayButton();

    void fadeOutPlayButton();

    void showConfirmDialog();

    void loadStillImage(String stillUrl);

    void startVideo();

    void restartVideo();

    void pauseVideo();

    void showLoader();

    void hideLoader();

    void showNetworkError();

    void showVideoOverlay();

    void hideVideoOverlay();

    void showStill();

    void fadeOutStill();

    void hideStill();

    void showProOnly();

    void hideProOnly();

    void showVideoView();

    void showNoVideoError();

    int getDuration();

    boolean isVideoAvailable();

    void notifyFinished();

    /**
     * ActivityVideoPresenter passes a lambda here that replays or plays the video once the
     * countdown ends.
     */
    void startCountdown(SecondsCounter.Listener listener);

    /** The screen that plays the activity: told when the user is done with it. */
    interface Listener {
        void onFinished();
    }
}
