package velrato.android.virtuagym.structure.presentation.navigation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import javax.inject.Inject;

import velrato.android.common.structure.data.time.Timestamp;
import velrato.android.virtuagym.structure.presentation.screen.schedule.detail.view.ScheduleEventDetailActivity;
import velrato.android.virtuagym.structure.presentation.screen.webpage.base.view.WebPageActivity;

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

    /** Opens an event of the club's schedule, given as its Gson JSON form. */
    public void openScheduleEventDetail(String eventJson) {
        activity.startActivity(ScheduleEventDetailActivity.createIntent(activity, eventJson));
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
}
