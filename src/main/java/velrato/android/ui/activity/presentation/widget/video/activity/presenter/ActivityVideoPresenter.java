/*
 * Drives a VideoView through an activity video's life: loadActivity resets the playback flags and
 * shows the still, then prepares the video when one may play; playActivity starts the video or
 * prepares it first; pause, resume and replay keep isPlaying in step with the view.
 * requestDownload saves the video into app storage, so later prepares use the local file. The
 * nested Action1 classes let event streams pause, reload or restart playback on this shared
 * presenter, and view must be assigned before any call.
 */
package velrato.android.ui.activity.presentation.widget.video.activity.presenter;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;
import velrato.android.common.structure.data.logging.ErrorLogger;
import velrato.android.common.structure.domain.model.activity.ActivityInfo;
import velrato.android.common.structure.util.ViewUtils;
import velrato.android.ui.activity.presentation.widget.video.activity.view.VideoView;
import velrato.android.virtuagym.Virtuagym;

/**
 * Plays the video of an activity: the downloaded file when there is one, else from its URL. Pro
 * videos play only for pro users.
 */
public class ActivityVideoPresenter {
    public VideoView view;
    public final CompositeSubscription subscriptions = new CompositeSubscription();
    public final Context context;
    public ActivityInfo activityInfo;
    public boolean isPlaying;
    public boolean isPlayRequested;
    public boolean wasPlayRequested;
    public boolean hasActivityInfo;
    /**
     * Cleared by loadActivity; when true, playActivity resumes instead of preparing again.
     */
    public boolean isVideoPrepared;
    public boolean playWhenReady;

    @Inject
    public ActivityVideoPresenter(Context context) {
        this.context = context;
    }

    public void trackEvent(String event) {
        ErrorLogger.logMessage("video: " + event);
    }

    /** Shows the activity's still and prepares its video; it starts once prepared if playWhenReady. */
    public void loadActivity(ActivityInfo info, boolean showStill, boolean playWhenReady, boolean restart) {
        activityInfo = info;
        hasActivityInfo = true;
        this.playWhenReady = playWhenReady;
        // A new activity invalidates any earlier preparation and playback state.
        isVideoPrepared = false;
        isPlaying = false;
        if (isProOnly()) {
            view.showProOnly();
        } else {
            view.hideProOnly();
        }
        if (showStill) {
            view.loadStillImage(info.getThumbnail() != null ? info.getThumbnail() : "");
            view.showStill();
        }
        view.showVideoOverlay();
        view.showPlayButton();
        // Prepares only when there is a video URL and the user may watch it; otherwise the play
        // button stays over the still.
        if (isVideoReady()) {
            prepare();
        }
    }

    private boolean isProOnly() {
        // Relies on Virtuagym.prefs having been set in Application.onCreate.
        return activityInfo.isPro() && !Virtuagym.prefs.isProUser();
    }

    private File localFile() {
        return new File(context.getFilesDir(), activityInfo.getLocalFileName());
    }

    /** A video that may play: one there is, not kept from a non-pro user. */
    public boolean isVideoReady() {
        // hasActivityInfo is tested first, so a call before loadActivity returns false without
        // touching the still-null activityInfo.
        return hasActivityInfo && activityInfo.hasVideoUrl() && !isProOnly();
    }

    private void prepare() {
        File file = localFile();
        view.showLoader();
        view.showVideoView();
        // Prefers a downloaded copy; without one, it streams from the activity's URL.
        view.setVideoUri(file.exists() ? Uri.fromFile(file) : Uri.parse(activityInfo.getVideoUrl()));
    }

    /** Starts the prepared video, or prepares it to start when ready. */
    public void playActivity() {
        isPlayRequested = true;
        if (isVideoPrepared) {
            resumeVideo();
        } else {
            // Marks that playback should start once preparation finishes.
            playWhenReady = true;
            prepare();
        }
    }

    public void resumeVideo() {
        view.hideLoader();
        view.startVideo();
        view.fadeOutPlayButton();
        isPlaying = true;
    }

    public void replayVideo() {
        view.hideLoader();
        view.restartVideo();
        view.fadeOutPlayButton();
        isPlaying = true;
    }

    public void pauseVideo() {
        // Only a playing video touches the view, so repeated pauses do not fade the button in
        // again.
        if (isPlaying) {
            view.pauseVideo();
            view.fadeInPlayButton();
        }
        isPlaying = false;
    }

    /** Downloads the video into the app's files, then plays it if asked to. */
    public void requestDownload(boolean play) {
        view.showLoader();
        File file = localFile();
        // Added to subscriptions, so clearing them unsubscribes from the download.
        subscriptions.add(ViewUtils.applySchedulers(Observable.fromCallable(() -> {
            // Writes to a .part file and renames it at the end, so the exists check in prepare
            // never finds a half-written video; x.mp4 is filled as x.mp4.part.
            File part = new File(file.getPath() + ".part");
            try (InputStream in = new URL(activityInfo.getVideoUrl()).openStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the stream, which ends the loop; each pass copies
                // up to 8192 bytes.
                for (int read; (read = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, read);
                }
            }
            return part.renameTo(file);
        })).subscribe(done -> {
            if (play) {
                playActivity();
            }
        }, error -> {
            // On failure the loader is hidden and a network error is shown; nothing plays.
            ErrorLogger.log(error);
            view.hideLoader();
            view.showNetworkError();
        }));
    }

    /** A new round: counts down, then plays the video from its start. */
    public static class ActivityPlayerSubscriber<T> implements Action1<T> {
        private final ActivityVideoPresenter presenter;

        public ActivityPlayerSubscriber(ActivityVideoPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void call(T round) {
            // Pausing first keeps the video still during the countdown.
            presenter.pauseVideo();
            presenter.view.startCountdown(() -> {
                // After the countdown, a prepared video restarts from its start; an unprepared one
                // plays only if it may, and otherwise nothing happens.
                if (presenter.isVideoPrepared) {
                    presenter.replayVideo();
                } else if (presenter.isVideoReady()) {
                    presenter.playActivity();
                }
            });
        }
    }

    /** Shows another activity. */
    public static class ActivityInfoSubscriber<T extends ActivityInfo> implements Action1<T> {
        private final ActivityVideoPresenter presenter;

        public ActivityInfoSubscriber(ActivityVideoPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void call(T info) {
            // Shows the new still and does not start playing once prepared.
            presenter.loadActivity(info, true, false, false);
        }
    }

    /** A set or cardio data being entered pauses the video. */
    public static class StrengthDataSubscriber<T> implements Action1<T> {
        private final ActivityVideoPresenter presenter;

        public StrengthDataSubscriber(ActivityVideoPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void call(T data) {
            presenter.pauseVideo();
        }
    }

    /**
     * Pauses exactly as its parent does, as a separate type for cardio data streams.
     */
    public static class CardioDataSubscriber<T> extends StrengthDataSubscriber<T> {
        public CardioDataSubscriber(ActivityVideoPresenter presenter) {
            super(presenter);
        }
    }
}
