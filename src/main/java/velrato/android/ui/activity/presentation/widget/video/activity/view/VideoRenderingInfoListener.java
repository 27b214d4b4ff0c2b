/*
 * When the player reports that it has started rendering frames, this sets looping, hides the still
 * and fades out the overlay; the still fades when play was requested and is hidden at once
 * otherwise.
 */
package velrato.android.ui.activity.presentation.widget.video.activity.view;

import android.media.MediaPlayer;

import velrato.android.ui.activity.presentation.widget.video.activity.presenter.ActivityVideoPresenter;

import kotlin.jvm.internal.Intrinsics;

/**
 * A listener for rendering information on the media player that will play the activity's video.
 */
final class VideoRenderingInfoListener implements MediaPlayer.OnInfoListener {

    final ActivityVideoView videoView;

    VideoRenderingInfoListener(ActivityVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        // Only the rendering-start code is handled; returning false leaves every other info code
        // to the player's default handling.
        if (what != MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) return false;

        Intrinsics.checkExpressionValueIsNotNull(mediaPlayer, "mediaPlayer");
        mediaPlayer.setLooping(true);

        ActivityVideoPresenter presenter = this.videoView.getPresenter();

        presenter.trackEvent("onVideoRenderingStarted");

        if (presenter.playWhenReady) {
            presenter.view.fadeOutStill();
        } else {
            presenter.view.hideStill();
        }

        presenter.view.hideVideoOverlay();

        // Returning true marks the rendering-start info as handled.
        return true;
    }
}
