/*
 * Turns navigation requests into actions on the one activity it holds: starting screens, showing
 * pick dialogs, switching the home screen's tab or finishing. Screens opened for a result use
 * fixed request codes 2, 3, 8, 17 and 20, so their answers return to that same activity's
 * onActivityResult, which must handle those numbers. The dialog methods build an item array
 * parallel to a list read from a repository and act on the tapped index in the click callback.
 * openSchedule, openPlanScheduler and clearBackStack all lead to openScheduler.
 */
package velrato.android.virtuagym.structure.presentation.navigation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.List;

import javax.inject.Inject;

import velrato.android.common.structure.data.contacts.ClientContactsInteractor;
import velrato.android.library.neohealth.core.controller.NeoHealthController;
import velrato.android.common.structure.data.time.Timestamp;
import velrato.android.common.structure.domain.db.plandefinition.PlanDefinitionRepository;
import velrato.android.common.structure.domain.model.plandefinition.PlanDefinition;
import velrato.android.virtuagym.pro.drivenlifestylegroup.R;
import velrato.android.virtuagym.structure.presentation.screen.home.menu.model.HomeRepository;
import velrato.android.virtuagym.structure.presentation.screen.home.overview.view.HomeActivity;
import velrato.android.virtuagym.structure.presentation.screen.workout.detail.view.WorkoutDetailActivity;
import velrato.android.common.structure.presentation.transition.Transition;
import velrato.android.virtuagym.structure.presentation.screen.activity.browser.view.ActivityBrowserActivity;
import velrato.android.virtuagym.structure.presentation.screen.activity.browser.view.FilterPickerActivity;
import velrato.android.virtuagym.structure.presentation.screen.activity.planner.view.ActivityPlannerActivity;
import velrato.android.ui.activity.presentation.screen.activity.browser.Flow;
import velrato.android.common.structure.domain.UserDetails;
import velrato.android.common.structure.domain.model.coach.CoachProfile;
import velrato.android.common.structure.util.ViewUtils;
import velrato.android.virtuagym.Virtuagym;
import velrato.android.virtuagym.structure.presentation.screen.coach.client.add.view.AddClientActivity;
import velrato.android.virtuagym.structure.presentation.screen.coach.client.assign.AssignUsersActivity;
import velrato.android.virtuagym.structure.presentation.screen.coach.client.add.view.ClientsActivity;
import velrato.android.virtuagym.structure.presentation.screen.coach.membership.view.CoachMembershipActivity;
import velrato.android.virtuagym.structure.presentation.screen.coach.profileedit.interactor.CoachInteractor;
import velrato.android.virtuagym.structure.presentation.screen.coach.profileedit.view.CoachProfileEditActivity;
import velrato.android.virtuagym.structure.presentation.screen.progressTracker.view.ProgressTrackerActivity;
import velrato.android.virtuagym.structure.presentation.screen.imageviewer.ImageViewerActivity;
import velrato.android.virtuagym.structure.presentation.screen.profile.view.UserProfileActivity;
import velrato.android.virtuagym.structure.presentation.screen.schedule.detail.view.ScheduleEventDetailActivity;
import velrato.android.virtuagym.structure.presentation.screen.scanner.QrScannerActivity;
import velrato.android.virtuagym.structure.presentation.screen.webpage.base.view.WebPageActivity;
import velrato.android.virtuagym.structure.presentation.widget.bottomnavigation.view.BottomNavigationBar;
import velrato.android.virtuagym.structure.presentation.widget.stream.detail.StreamItemDetailActivity;
import velrato.android.virtuagym.structure.presentation.widget.stream.model.StreamItem;

/**
 * Opens the app's screens from the activity that shows the current one.
 */
public class Navigator {
    /**
     * Public and reassignable; DeeplinkHandler reads it to build links and strings, and every
     * intent here is started from it.
     */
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

    /** Opens the activity browser to plan activities on the day: a coach plans them for the clients picked. */
    public void openExercise(Timestamp day) {
        // The calendar intent is built first, and the flow extra is then added to it for a coach;
        // the coach check reads fresh UserDetails on every call.
        Intent intent = ActivityBrowserActivity.Companion.createIntentForCalendar(activity, day);
        if (new UserDetails().isCoach()) {
            intent.putExtra("extra_flow_type", Flow.CALENDAR_MASS_ASSIGN);
        }
        activity.startActivity(intent);
    }

    /** Picks one of the plans and opens it for the day. */
    public void openWorkout(Timestamp day) {
        List<PlanDefinition> plans = new PlanDefinitionRepository().getPlanDefinitions();
        // The names array is parallel to plans, so the tapped index picks the plan directly; with
        // plans [Legs, Core], a tap on row 1 opens Core's local id for the day. With no plans the
        // dialog shows only its title.
        String[] names = new String[plans.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = plans.get(i).name;
        }
        new AlertDialog.Builder(activity).setTitle(R.string.workout_pick_plan)
                .setItems(names, (dialog, which) -> openPlanDefinition(plans.get(which).localId, day)).show();
    }

    /** The progress tracker; also opened by the profile settings' weight row. */
    public void openProgress(boolean metricsOnly, boolean fromSettings) {
        activity.startActivity(ProgressTrackerActivity.createIntent(activity, metricsOnly));
    }

    /** The scan's result comes back as request 8. */
    public void openScanQr() {
        activity.startActivityForResult(new Intent(activity, QrScannerActivity.class), 8);
    }

    public void openHeartRate(long activityId) {
    }

    /** Looks for a NeoHealth device to set up, and tells the user when none is found. */
    public void openDeviceSetup() {
        // The dialog is built inside the callback that startScan runs when the scan finds nothing,
        // and it uses this navigator's activity.
        new NeoHealthController().startScan(() -> new AlertDialog.Builder(activity).setMessage(R.string.no_device_found)
                .setPositiveButton(android.R.string.ok, null).show());
    }

    /** Opens a web page in the app. */
    public void openInternal(String url, String title) {
        activity.startActivity(WebPageActivity.createIntent(activity, url, title));
    }

    /**
     * Lets the user pick one of their clubs (by name for the primary club, the only one whose name
     * the app has); the picked club becomes the primary club and the home screen reloads with it.
     */
    public void openSwitchClub() {
        // Club ids come as strings, so the primary id is turned into a string for the equals
        // checks below.
        List<String> clubIds = new HomeRepository().getClubIds();
        String primaryClubId = String.valueOf(UserDetails.getPrimaryClubId());
        String[] names = new String[clubIds.size()];
        for (int i = 0; i < names.length; i++) {
            // Only the primary club can have a stored name; the others get null here and then the
            // fallback label.
            String name = clubIds.get(i).equals(primaryClubId) ? Virtuagym.prefs.getString("primary_club.name") : null;
            // An empty or missing name falls back to the club string, a space and the id; ids
            // ["12", "34"] with primary 12 named "Downtown" show "Downtown" and the club label
            // followed by 34.
            names[i] = TextUtils.isEmpty(name) ? activity.getString(R.string.club) + " " + clubIds.get(i) : name;
        }
        new AlertDialog.Builder(activity).setTitle(R.string.switch_club).setItems(names, (dialog, which) -> {
            // Tapping the club that is already primary changes nothing and does not recreate the
            // activity.
            if (!clubIds.get(which).equals(primaryClubId)) {
                Virtuagym.prefs.setString("primary_club.id", clubIds.get(which));
                // The stored name belonged to the old club, so it is cleared; the new club shows
                // the fallback label until a name is stored again.
                Virtuagym.prefs.setString("primary_club.name", null);
                // recreate rebuilds the current activity, so it loads again with the new primary
                // club id.
                activity.recreate();
            }
        }).show();
    }

    /** Selects the home screen's tab of that title, when the home screen shows one. */
    public void openHomeTab(int titleRes) {
        // The loop doesn't stop at a match, so if two tabs share the title the last one is
        // selected; titles are compared as text with contentEquals because a menu title is a
        // CharSequence.
        BottomNavigationBar tabs = activity.findViewById(R.id.bottom_navigation);
        for (int i = 0; i < tabs.getMenu().size(); i++) {
            if (activity.getString(titleRes).contentEquals(tabs.getMenu().getItem(i).getTitle())) {
                tabs.setCurrentItem(i);
            }
        }
    }

    public void startActivity(Intent intent, Transition transition) {
        activity.startActivity(intent);
        // overridePendingTransition applies to the transition just started, so it must come right
        // after startActivity.
        activity.overridePendingTransition(transition.enterAnim, transition.exitAnim);
    }

    /** Opens the pro offer, the app's own web page for it. */
    public void openProPromotion() {
        openInternal(Virtuagym.buildAppLink(activity, "/pro"), activity.getString(R.string.pro));
    }

    /** Picks a muscle group; the result comes back as request 3. */
    public void openMuscleGroups(String selectedKey) {
        activity.startActivityForResult(FilterPickerActivity.createMuscleGroupIntent(activity, selectedKey), 3);
    }

    /** Picks a piece of equipment; the result comes back as request 2. */
    public void openEquipment(String selectedKey) {
        activity.startActivityForResult(FilterPickerActivity.createEquipmentIntent(activity, selectedKey), 2);
    }

    /** Opens the activity planner to plan the activity on the day for the user. */
    public void openCalendarActivity(long activityId, Timestamp day) {
        activity.startActivity(ActivityPlannerActivity.createIntentForCalendar(activity, activityId, day));
    }

    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        activity.startActivityForResult(intent, requestCode, options);
    }

    /** Lets a coach pick the clients to plan for; they come back as request 17. */
    public void showAssignDialog() {
        // ActivityPlannerActivity waits for this code and reads the selected users from the
        // result.
        activity.startActivityForResult(new Intent(activity, AssignUsersActivity.class), 17);
    }

    /** Opens the add-client form, filled from the contact when one is given. */
    public void navigateToAddClient(ClientContactsInteractor.PickedContact contact) {
        activity.startActivity(new Intent(activity, AddClientActivity.class).putExtra(AddClientActivity.EXTRA_CONTACT, contact));
    }

    /** Opens the coach's client list, loaded anew; the list reads neither flag. */
    public void navigateToClientList(boolean first, boolean second) {
        // CLEAR_TOP closes the screens that lie above an existing client list in the task.
        activity.startActivity(new Intent(activity, ClientsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /** Opens the coach's public profile page. */
    public void navigateToCoachProfile(CoachProfile profile) {
        // The page path uses the signed-in user's id from UserDetails, as "/coach/" followed by
        // that id; the profile supplies only the page title.
        openInternal(Virtuagym.buildAppLink(activity, "/coach/" + UserDetails.getUserId()), profile.firstName + " " + profile.lastName);
    }

    /** The same, with the navigator passed in. */
    public static void navigateToCoachProfile(Navigator navigator, CoachProfile profile) {
        navigator.navigateToCoachProfile(profile);
    }

    public void openCoachMembership() {
        activity.startActivity(new Intent(activity, CoachMembershipActivity.class));
    }

    /** Opens the coach's profile form with the profile the server holds (none before the first save). */
    public void openCoachProfileEdit() {
        // The form opens in the success callback, so nothing opens until load emits a profile,
        // which is then passed as an extra.
        ViewUtils.applySchedulers(new CoachInteractor().load()).subscribe(profile -> activity.startActivity(
                new Intent(activity, CoachProfileEditActivity.class).putExtra(CoachProfileEditActivity.EXTRA_COACH_PROFILE, profile)));
    }

    /** Leaves the current screen. */
    public void navigateBack() {
        activity.finish();
    }

    /** Opens the profile of the user. */
    public void openUserProfile(long userId) {
        activity.startActivity(UserProfileActivity.createIntent(activity, userId));
    }

    public void openImageViewer(String imageName) {
        activity.startActivity(ImageViewerActivity.createIntent(activity, imageName));
    }

    /** Opens a post of the stream with all it holds; it comes back as the result of request 20. */
    public void openStreamItem(StreamItem item) {
        activity.startActivityForResult(StreamItemDetailActivity.createIntent(activity, item), 20);
    }

    public void openPlanDefinition(long localId, Timestamp day) {
        // Goes through startActivity above so the push-in animation plays.
        startActivity(WorkoutDetailActivity.createIntent(activity, localId, day), Transition.PUSH_IN_FROM_RIGHT);
    }

    /** Back to the home screen, whose plan tab shows what is scheduled. */
    public void openScheduler(Timestamp day, boolean clearTop) {
        // With clearTop, CLEAR_TOP and SINGLE_TOP close the screens above an existing home screen
        // and hand it this intent instead of making a new one; without clearTop the flags are 0
        // and a new home screen opens on top.
        activity.startActivity(new Intent(activity, HomeActivity.class)
                .addFlags(clearTop ? Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP : 0));
    }

    /** The schedule: the plan tab of the home screen. */
    public void openSchedule() {
        // Always clears back to the home screen, using the current time.
        openScheduler(Timestamp.now(), true);
    }

    public void openPlanScheduler(Timestamp day, boolean clearTop) {
        openScheduler(day, clearTop);
    }

    /** Closes every screen above the home screen. */
    public void clearBackStack() {
        // Returns to the home screen with clearTop, which closes every screen above it.
        openScheduler(Timestamp.now(), true);
    }
}
