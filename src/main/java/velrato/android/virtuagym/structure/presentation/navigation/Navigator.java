package velrato.android.virtuagym.structure.presentation.navigation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import javax.inject.Inject;

import velrato.android.common.structure.data.time.Timestamp;
import velrato.android.virtuagym.structure.presentation.screen.imageviewer.ImageViewerActivity;
import velrato.android.virtuagym.structure.presentation.screen.profile.view.UserProfileActivity;
import velrato.android.virtuagym.structure.presentation.screen.webpage.base.view.WebPageActivity;
import velrato.android.virtuagym.structure.presentation.widget.stream.detail.StreamItemDetailActivity;
import velrato.android.virtuagym.structure.presentation.widget.stream.model.StreamItem;

/**
 * Opens the app's screens from the activity that shows the current one.
 */
public class Navigator {
    public Activity activity;

    @Inject
    public Navigator(Activity activity) {
        this.activity = activity;
    }

    /** Opens a web page in the browser. */
    public void openExternal(String url, String title) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** The app has no diary screen: a photo taken for the diary is not shown anywhere. */
    public void openDiary(Timestamp day, boolean withPhoto) {
    }

    public void openScheduleEventDetail(String eventJson) {
    }

    public void openExercise(Timestamp day) {
    }

    public void openWorkout(Timestamp day) {
    }

    public void openProgress(boolean metricsOnly, boolean fromSettings) {
    }

    public void openScanQr() {
    }

    public void openHeartRate(long activityId) {
    }

    public void openDeviceSetup() {
    }

    /** Opens a web page in the app. */
    public void openInternal(String url, String title) {
        activity.startActivity(WebPageActivity.createIntent(activity, url, title));
    }

    /** The app has no screen to switch clubs yet: the button does nothing. */
    public void openSwitchClub() {
    }

    /** Opens the profile of the user. */
    public void startActivity(long userId) {
        activity.startActivity(UserProfileActivity.createIntent(activity, userId));
    }

    public void openImageViewer(String imageName) {
        activity.startActivity(ImageViewerActivity.createIntent(activity, imageName));
    }

    /** Opens a post of the stream with all it holds; it comes back as the result of request 20. */
    public void openStreamItem(StreamItem item) {
        activity.startActivityForResult(StreamItemDetailActivity.createIntent(activity, item), 20);
    }
}
