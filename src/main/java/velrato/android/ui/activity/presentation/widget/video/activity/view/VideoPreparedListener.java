/*
 * When the media player is prepared, this sets it to loop and marks the presenter as prepared but
 * not playing. It then resumes if play was requested and the video is ready, and otherwise calls
 * playActivity.
 */
package velrato.android.ui.activity.presentation.widget.video.activity.view;

import android.media.MediaPlayer;

import velrato.android.ui.activity.presentation.widget.video.activity.presenter.ActivityVideoPresenter;

import kotlin.jvm.internal.Intrinsics;

/**
 * A listener for media players that will play the activity's video.
 */
final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    final ActivityVideoView videoView;

    VideoPreparedListener(ActivityVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        Intrinsics.checkExpressionValueIsNotNull(mediaPlayer, "mediaPlayer");
        mediaPlayer.setLooping(true);

        ActivityVideoPresenter presenter = this.videoView.getPresenter();

        presenter.trackEvent("onVideoPrepared");

        // These flags are set before resume or play runs, so both paths start from "prepared, not
        // playing", and later frame taps take the resume branch.
        presenter.isVideoPrepared = true;
        presenter.isPlaying = false;

        if (presenter.playWhenReady && presenter.isVideoReady()) {
            presenter.resumeVideo();
        } else {
            presenter.playActivity();
        }
    }
}
