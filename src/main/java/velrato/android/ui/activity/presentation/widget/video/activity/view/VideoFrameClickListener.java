/*
 * Handles taps on the video frame by acting on presenter state. A tap pauses when the video is
 * playing. Otherwise the handler tries, in order: a confirm dialog if the video isn't ready, a
 * replay when a video URL and video are available, a resume of a prepared video, a download when
 * the local file is missing, and finally a plain play.
 */
package velrato.android.ui.activity.presentation.widget.video.activity.view;

import android.view.View;

import velrato.android.common.structure.data.logging.ErrorLogger;
import velrato.android.ui.activity.presentation.widget.video.activity.presenter.ActivityVideoPresenter;

import java.io.File;

/**
 * A click listener for the video container - clicking it starts or pauses the video playback
 * of the corresponding activity.
 */
final class VideoFrameClickListener implements View.OnClickListener {

    final ActivityVideoView videoView;


    VideoFrameClickListener(ActivityVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final void onClick(View v) {
        ActivityVideoPresenter presenter = this.videoView.getPresenter();

        presenter.trackEvent("onVideoFrameClicked");

        if (presenter.isPlaying) {
            presenter.pauseVideo();
        } else {
            // Copies isPlayRequested into wasPlayRequested before any early return, so the copy is
            // kept even when a later check stops the tap.
            presenter.wasPlayRequested = presenter.isPlayRequested;

            if (!presenter.hasActivityInfo) {
                ErrorLogger.logMessage("play2DVideo - no activity info prepared");
                return;
            }

            presenter.trackEvent("play2DVideo");

            // When the video is not ready, the dialog's Yes button ends the activity through
            // notifyFinished.
            if (!presenter.isVideoReady()) {
                presenter.view.showConfirmDialog();
                return;
            }

            if (presenter.activityInfo.hasVideoUrl() && presenter.view.isVideoAvailable()) {
                presenter.replayVideo();
                return;
            }

            // The video is already prepared, so resume it
            if (presenter.isVideoPrepared) {
                presenter.resumeVideo();
                return;
            }

            // A download is needed only for a downloadable activity whose file is missing from the
            // app's files directory; a downloadable activity whose file is present, or a
            // non-downloadable one, goes to playActivity.
            boolean needsDownload = false;

            if (presenter.activityInfo.isDownloadable()) {
                String fileName = presenter.activityInfo.getLocalFileName();

                File file = new File(presenter.context.getFilesDir(), fileName);
                needsDownload = !file.exists();
            }

            if (needsDownload) {
                presenter.requestDownload(true);
            } else {
                presenter.playActivity();
            }
        }
    }
}
