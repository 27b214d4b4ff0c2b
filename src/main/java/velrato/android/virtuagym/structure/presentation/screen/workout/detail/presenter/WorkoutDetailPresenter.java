/*
 * Drives the workout detail screen on top of a shared base presenter and hands that base its
 * injected collaborators through getters. Once a plan definition loads, it reveals edit and delete
 * for custom plans, and copy when promotions are on. Scheduling builds one schedule observable per
 * user and zips them. While they run a progress view is shown. On the zipped result it updates the
 * user's remaining workouts and then either navigates back or opens a scheduler. workoutDetailView
 * and tooltipView are not injected, so they must be assigned before any method that reaches them
 * runs. A copied plan ends in PlanDefinitionLoadedAction, which clears the back stack and opens
 * the copy.
 */
package velrato.android.virtuagym.structure.presentation.screen.workout.detail.presenter;

import android.content.Intent;

import javax.inject.Inject;

import velrato.android.virtuagym.Virtuagym;
import velrato.android.common.structure.util.ViewUtils;
import velrato.android.common.structure.data.analytics.AnalyticsBus;
import velrato.android.common.structure.data.analytics.event.MenuClickEvent;
import velrato.android.common.structure.data.analytics.event.ScreenViewEvent;
import velrato.android.common.structure.data.analytics.event.name.AddEventName;
import velrato.android.common.structure.data.analytics.event.name.DetailEventName;
import velrato.android.common.structure.data.time.Timestamp;
import velrato.android.common.structure.domain.UserDetails;
import velrato.android.common.structure.domain.color.ColorScheme;
import velrato.android.common.structure.domain.color.PrimaryDarkColor;
import velrato.android.common.structure.domain.model.activity.ActivityRepository;
import velrato.android.common.structure.domain.model.plandefinition.PlanDefinition;
import velrato.android.common.structure.domain.model.user.UserWeight;
import velrato.android.common.structure.domain.sync.SyncBus;
import velrato.android.common.structure.presentation.adapter.PlanItem;
import velrato.android.common.structure.presentation.transition.Transition;
import velrato.android.common.structure.presentation.widget.tooltip.TooltipPresenter;
import velrato.android.ui.activity.presentation.screen.workout.detail.model.RetrieveInteractor;
import velrato.android.ui.activity.presentation.screen.workout.detail.model.ScheduleWorkout;
import velrato.android.ui.activity.presentation.screen.workout.detail.model.WorkoutItem;
import velrato.android.ui.activity.presentation.screen.workout.detail.model.WorkoutLoader;
import velrato.android.ui.activity.presentation.screen.workout.detail.presenter.WorkoutDetailBasePresenter;
import velrato.android.virtuagym.structure.presentation.navigation.Navigator;
import velrato.android.virtuagym.structure.presentation.screen.workout.Workout;
import velrato.android.virtuagym.structure.presentation.screen.workout.detail.activity.view.WorkoutDetailActivityActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import rx.Subscription;
import rx.functions.Action1;

public final class WorkoutDetailPresenter extends WorkoutDetailBasePresenter {
    @Inject public RetrieveInteractor retrieveInteractor;
    @Inject public Navigator navigator;
    @Inject public WorkoutLoader workoutLoader;
    /**
     * Not injected. It must be set before plan loading, navigation or scheduling callbacks run, or
     * they fail on a null view.
     */
    public WorkoutDetailView workoutDetailView;
    @Inject public ScheduleWorkout scheduleWorkout;
    @Inject public ActivityRepository activityRepository;

    @Inject public TooltipPresenter tooltipPresenter;
    /**
     * Passed to the tooltip presenter by showTooltip. It is not injected.
     */
    public TooltipPresenter.TooltipView tooltipView;
    @Inject public SyncBus syncBus;
    @Inject public AnalyticsBus analyticsBus;

    @Inject public UserDetails userDetails;

    @Inject public ColorScheme primaryColor;

    @Inject public PrimaryDarkColor primaryDarkColor;

    @Inject
    public WorkoutDetailPresenter() {
    }

    @Override
    public final RetrieveInteractor getRetrieveInteractor() {
        return retrieveInteractor;
    }

    @Override
    public final void onPlanDefinitionLoaded(PlanDefinition planDefinition, List<PlanItem> items) {
        // The base handling runs first, so the plan state is in place before the custom-plan and promo
        // checks.
        super.onPlanDefinitionLoaded(planDefinition, items);

        // Only custom plans get edit and delete. Built-in plans show neither.
        if (planDefinition.isCustom()) {
            workoutDetailView.showEditOption();
            workoutDetailView.showDeleteOption();
        }

        // The copy option depends only on a global preference, so a custom plan can show all three
        // options.
        if (Virtuagym.prefs.isPromoEnabled()) {
            workoutDetailView.showCopyOption();
        }

    }

    @Override
    public final SyncBus getSyncBus() {
        return syncBus;
    }

    @Override
    public final void trackScreenView(String workoutName) {
        analyticsBus.track(new ScreenViewEvent(DetailEventName.WORKOUT_DETAIL, workoutName));
    }

    @Override
    public final void openWorkoutDetail(WorkoutItem item) {
        Navigator navigator = this.navigator;
        long workoutId = item.getWorkoutId();
        long planDefinitionId = item.getPlanDefinitionId();
        // The view's start day is passed on, so the pushed detail screen opens on the same day.
        Timestamp startDay = this.workoutDetailView.getStartDay();

        // Starts the detail screen directly from the navigator's activity
        Intent intent = WorkoutDetailActivityActivity.createIntent(navigator.activity, workoutId, planDefinitionId, startDay);
        navigator.startActivity(intent, Transition.PUSH_IN_FROM_RIGHT);
    }

    /**
     * Schedules a single day for every given user. Both range ends are the view's start day, and
     * the day set holds only that date's weekday. For example, a Wednesday start gives one date
     * and a one-weekday set.
     */
    public final void addWorkouts(List<UserWeight> users) {
        Timestamp dateScheduled = this.workoutDetailView.getStartDay();

        this.scheduleWorkouts(dateScheduled, dateScheduled, SetsKt.setOf(dateScheduled.getDayOfWeek()), users);
    }

    @Override
    public final void showPlanDefinition() {
        // The plan comes from the base presenter's state, so it is only meaningful after
        // onPlanDefinitionLoaded has run.
        PlanDefinition planDefinition = getPlanDefinitionState().planDefinition;
        WorkoutDetailView view = workoutDetailView;
        String name = planDefinition.getName();
        Intrinsics.checkExpressionValueIsNotNull(name, "planDefinition.name");
        view.showScheduleDialog(name, planDefinition.getNumWeeks(), planDefinition.getNumWorkouts());
    }

    @Override
    public final void scheduleWorkouts(final Timestamp fromDate, final Timestamp toDate, final Set<Integer> selectedDays, final List<UserWeight> users) {
        // Nothing to schedule: the zip of no observables would never emit, so no progress is shown.
        if (users.isEmpty()) {
            return;
        }

        // Runs when the zipped observable emits, which happens only once every user's schedule
        // observable has emitted.
        Action1 nextActionFunc = new Action1() {
            @Override
            public final void call(Object listOfScheduledWorkouts) {
                workoutDetailView.hideSchedulingProgress();

                analyticsBus.track(new MenuClickEvent(AddEventName.WORKOUT_ADD, getPlanDefinitionState().id));

                // Each schedule a limited user makes counts against the workouts left.
                if (userDetails.isLimited()) {
                    // This decrements by one for each zipped emission, not for each user in the
                    // list. Three users scheduled together with 5 remaining leaves 4.
                    userDetails.setRemainingWorkouts(userDetails.getRemainingWorkouts() - 1);
                }

                // This check runs after the progress is hidden and the tracking event is sent, so
                // both still happen for a user at the limit. That user is sent back instead of to a scheduler.
                if (isUserLimitReached()) {
                    // The message reports how many users were scheduled, not how many workouts.
                    workoutDetailView.showWorkoutsAssigned(users.size());
                    navigator.navigateBack();
                    return;
                }

                // An invalid start date skips the isBefore comparison and falls through to the
                // general scheduler.
                boolean isDateValid = fromDate.isValid();
                boolean isDateBeforeToDate = isDateValid && fromDate.isBefore(toDate);

                // A locked plan goes to the general scheduler even with a valid range.
                if (isDateBeforeToDate && !getPlanDefinitionState().locked) {
                    navigator.openPlanScheduler(fromDate, true);
                    return;
                }

                navigator.openScheduler(fromDate, true);
            }
        };

        // Presized to the number of users, since there is one observable for each.
        List observables = new ArrayList(CollectionsKt.collectionSizeOrDefault(users, 10));

        for (UserWeight user : users) {
            // Every user gets an independent schedule call with the same plan, range and weekdays.
            observables.add(this.scheduleWorkout.schedule(getPlanDefinitionState().planDefinition, fromDate, toDate, selectedDays, user));
        }

        // Shown only after the observables are built and hidden again in nextActionFunc. If no
        // zipped result arrives, it stays visible.
        workoutDetailView.showSchedulingProgress();

        Subscription subscription = ViewUtils.subscribeWithResult(ViewUtils.zipObservables(observables), nextActionFunc);
        // Kept in the inherited subscriptions collection alongside the presenter's other
        // subscriptions.
        this.subscriptions.add(subscription);
    }

    public final boolean isUserLimitReached() {
        // Unlimited users never count as reached, whatever their count. For limited users a zero
        // or negative count both count as reached.
        return this.userDetails.isLimited() && this.userDetails.getRemainingWorkouts() <= 0;
    }

    @Override
    public final void showTooltip() {
        // The tooltip presenter uses the key to choose which tooltips to show for this view.
        this.tooltipPresenter.show(this.tooltipView, "workout_detail");
    }

    @Override
    public final void dismissTooltip() {
        // The base dismissal runs before the tooltip presenter hides its tooltips.
        super.dismissTooltip();
        this.tooltipPresenter.hide();
    }

    @Override
    public final ColorScheme getPrimaryColor() {
        return this.primaryColor;
    }

    @Override
    public final PrimaryDarkColor getPrimaryDarkColor() {
        return this.primaryDarkColor;
    }

    @Override
    public final Navigator getNavigator() {
        return this.navigator;
    }

    @Override
    protected final Action1<PlanDefinition> getPlanCopiedAction() {
        // Each call builds a new action bound to this presenter's view and navigator.
        return new PlanDefinitionLoadedAction();
    }

    /**
     * Implemented by the screen. The presenter reads the start day from it and drives its options,
     * dialogs and progress.
     */
    public interface WorkoutDetailView {
        void confirmDelete();
        void hideSchedulingProgress();
        void showWorkoutsAssigned(int count);
        void showCopyOption();
        void showPlanCopied();
        Timestamp getStartDay();
        void openFabMenu();
        void closeFabMenu();
        void setWorkout(Workout workout);
        void showEditOption();
        void showScheduleDialog(String name, int numWeeks, int numWorkouts);
        void showDeleteOption();
        Workout getWorkout();
        void finish();
        void showSchedulingProgress();
    }

    /**
     * Ignores the scheduling result and only navigates back. It returns Unit as a Kotlin Function1
     * expects.
     */
    private final class DismissAction extends Lambda implements Function1 {

        DismissAction() {
            super(1);
        }

        @Override
        public final Object invoke(Object schedulingResult) {
            navigator.navigateBack();
            return Unit.INSTANCE;
        }
    }

    /**
     * Receives the copied plan. It confirms the copy, clears the back stack, and then opens the
     * copy on the view's start day.
     */
    private final class PlanDefinitionLoadedAction implements Action1 {
        @Override
        public final void call(Object p1) {
            PlanDefinition planDefinition = (PlanDefinition)p1;
            workoutDetailView.showPlanCopied();
            // The back stack is cleared before the copy's screen is opened.
            getNavigator().clearBackStack();

            Navigator navigator = getNavigator();
            Intrinsics.checkExpressionValueIsNotNull(planDefinition, "planDefinition");

            Long localId = planDefinition.getLocalId();

            // A copy without a local id throws here, before anything is opened. The message and
            // the back-stack clear above have already happened by then.
            if (localId == null) {
                Intrinsics.throwNpe();
            }

            Intrinsics.checkExpressionValueIsNotNull(localId, "planDefinition.localId!!");

            navigator.openPlanDefinition(localId, workoutDetailView.getStartDay());
        }
    }

}
