package velrato.android.virtuagym.structure.presentation.navigation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import javax.inject.Inject;

import velrato.android.common.structure.data.time.Timestamp;
import velrato.android.common.structure.presentation.transition.Transition;
import velrato.android.virtuagym.structure.presentation.screen.activity.browser.view.ActivityBrowserActivity;
import velrato.android.virtuagym.structure.presentation.screen.activity.browser.view.FilterPickerActivity;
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

    public void openScheduleEventDetail(String eventJson) {
    }

    /** Opens the activity browser to plan activities on the day. */
    public void openExercise(Timestamp day) {
        activity.startActivity(ActivityBrowserActivity.Companion.createIntentForCalendar(activity, day));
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

    public void startActivity(Intent intent, Transition transition) {
        activity.startActivity(intent);
        activity.overridePendingTransition(transition.enterAnim, transition.exitAnim);
    }

    /** The app has no pro promotion screen: the banner does nothing. */
    public void openProPromotion() {
    }

    /** Picks a muscle group; the result comes back as request 3. */
    public void openMuscleGroups(String selectedKey) {
        activity.startActivityForResult(FilterPickerActivity.createMuscleGroupIntent(activity, selectedKey), 3);
    }

    /** Picks a piece of equipment; the result comes back as request 2. */
    public void openEquipment(String selectedKey) {
        activity.startActivityForResult(FilterPickerActivity.createEquipmentIntent(activity, selectedKey), 2);
    }

    /** The app has no screen for an activity of the calendar yet: nothing opens. */
    public void openCalendarActivity(long activityId, Timestamp day) {
    }

    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        activity.startActivityForResult(intent, requestCode, options);
    }

    /** The app has no screen to pick the users to assign to yet (its result is request 17). */
    public void showAssignDialog() {
    }
}
