/*
 * Holds the load and lifecycle of the plan detail screen for subclasses that provide the data
 * sources, navigation and scheduling. reload subscribes to RetrieveInteractor's load, and
 * onPlanDefinitionLoaded stores the plan and its workouts and fills the view. pause drops any
 * running load or copy, and resume then reloads once. Edit, copy, delete and schedule all use the
 * plan's local id read from the view.
 */
package velrato.android.ui.activity.presentation.screen.workout.detail.presenter;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import kotlin.Pair;
import rx.Observable;
import rx.functions.Action1;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;
import velrato.android.common.structure.data.time.Timestamp;
import velrato.android.common.structure.domain.UserDetails;
import velrato.android.common.structure.domain.color.ColorScheme;
import velrato.android.common.structure.domain.color.PrimaryDarkColor;
import velrato.android.common.structure.domain.model.plandefinition.PlanDefinition;
import velrato.android.common.structure.domain.model.user.UserWeight;
import velrato.android.common.structure.domain.sync.SyncBus;
import velrato.android.common.structure.presentation.adapter.PlanItem;
import velrato.android.common.structure.util.ViewUtils;
import velrato.android.ui.activity.presentation.screen.activity.browser.Flow;
import velrato.android.ui.activity.presentation.screen.activity.list.presenter.ActivityListPresenter;
import velrato.android.ui.activity.presentation.screen.workout.detail.model.RetrieveInteractor;
import velrato.android.ui.activity.presentation.screen.workout.detail.model.WorkoutItem;
import velrato.android.virtuagym.structure.presentation.navigation.Navigator;
import velrato.android.virtuagym.structure.presentation.screen.activity.browser.view.ActivityBrowserActivity;

/**
 * Shows a plan with its workouts, and edits, copies, deletes and schedules it.
 */
public abstract class WorkoutDetailBasePresenter {
    /**
     * Must be set before reload or any action, since each reads the plan id from it.
     */
    public ActivityListPresenter.ActivityListView view;
    public final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Starts with an empty list, so editWorkout works before the first load.
     */
    public final BehaviorSubject<List<PlanItem>> items = BehaviorSubject.create(new ArrayList<PlanItem>());
    /**
     * Starts empty and gets an empty string for a plan without a cover.
     */
    public final BehaviorSubject<String> coverImageId = BehaviorSubject.create("");
    /** The loaded plan's state; empty until it loads. */
    public PlanDefinitionState planDefinitionState = new PlanDefinitionState(new PlanDefinition());
    private boolean paused;

    public abstract RetrieveInteractor getRetrieveInteractor();

    public abstract SyncBus getSyncBus();

    public abstract void trackScreenView(String name);

    public abstract void openWorkoutDetail(WorkoutItem item);

    public abstract void showTooltip();

    public abstract ColorScheme getPrimaryColor();

    public abstract PrimaryDarkColor getPrimaryDarkColor();

    public abstract Navigator getNavigator();

    public abstract void showPlanDefinition();

    public abstract void scheduleWorkouts(Timestamp from, Timestamp to, Set<Integer> days, List<UserWeight> users);

    /** What runs when a copy of the plan has been made. */
    protected abstract Action1<PlanDefinition> getPlanCopiedAction();

    public PlanDefinitionState getPlanDefinitionState() {
        return planDefinitionState;
    }

    public Observable<Pair<PlanDefinition, List<PlanItem>>> load() {
        // Nothing loads until the returned Observable is subscribed.
        return getRetrieveInteractor().load(view.getPlanDefinitionLocalId());
    }

    public void reload() {
        // Added to subscriptions, so pause cancels a load still running.
        subscriptions.add(ViewUtils.subscribe(load(), new ActivityListPresenter.LoadPlanItemsAction(this)));
    }

    public void onPlanDefinitionLoaded(PlanDefinition planDefinition, List<PlanItem> items) {
        planDefinitionState = new PlanDefinitionState(planDefinition);
        // Items are stored before the view shows them, so editWorkout sees the same list.
        this.items.onNext(items);
        // A null cover is stored as an empty string, and that is what showCoverImage gets.
        coverImageId.onNext(planDefinition.coverImage != null ? planDefinition.coverImage : "");
        view.showTitle(planDefinition.getName());
        view.showItems(items);
        view.showCoverImage(coverImageId.getValue());
        if (planDefinition.pro) {
            view.showProIcon();
        } else {
            view.hideProIcon();
        }
        view.setStatusBarColor(getPrimaryDarkColor().getColor());
        view.setContentScrimColor(getPrimaryColor().getColor());
        view.showFab();
        showTooltip();
        trackScreenView(planDefinition.getName());
    }

    /** Loads the plan again when the screen comes back, as it may have been edited meanwhile. */
    public void resume() {
        // Only a pause sets the flag, so a resume that comes before any pause loads nothing.
        if (paused) {
            paused = false;
            reload();
        }
    }

    public void pause() {
        paused = true;
        // Clearing unsubscribes loads and copies in flight; their results never reach the view.
        subscriptions.clear();
        dismissTooltip();
    }

    public void dismissTooltip() {
    }

    public void selectWorkout(WorkoutItem item) {
        openWorkoutDetail(item);
    }

    /** Adds activities to the plan as a new workout; the result comes back as request 19. */
    public void editWorkout() {
        // The new workout's day_id is one past the highest shown: days 1, 2 and 4 give 5, and no
        // workouts give 1.
        long lastDay = 0;
        for (PlanItem item : items.getValue()) {
            lastDay = Math.max(lastDay, item.getItemId());
        }
        Bundle plan = new Bundle();
        plan.putLong("extra_plan_definition_local_id", view.getPlanDefinitionLocalId());
        plan.putInt("extra_plan_definition_day_id", (int) lastDay + 1);
        Navigator navigator = getNavigator();
        // The browser opens in the workout flow with this plan and day.
        navigator.startActivityForResult(ActivityBrowserActivity.Companion.createIntent(navigator.activity, Flow.WORKOUT, plan, null), 19, null);
    }

    public void copyWorkout() {
        // The copy's result goes to getPlanCopiedAction unless a pause clears the subscription
        // first.
        subscriptions.add(ViewUtils.subscribe(getRetrieveInteractor().repository.copy(view.getPlanDefinitionLocalId()), getPlanCopiedAction()));
    }

    public void delete() {
        getRetrieveInteractor().repository.delete(view.getPlanDefinitionLocalId());
        // The screen closes right after the delete is requested.
        view.finish();
    }

    public void scheduleRepeated() {
        showPlanDefinition();
    }

    /** Schedules the plan for the user on the selected weekdays of the range. */
    public void onDialogPositiveButtonClicked(Timestamp startDate, Timestamp endDate, Set<Integer> selectedDays) {
        // Only one user is scheduled here: the UserWeight of a new UserDetails.
        scheduleWorkouts(startDate, endDate, selectedDays, Collections.singletonList(new UserDetails().getUserWeight()));
    }

    /**
     * A snapshot of the plan's flags; the id is the local id as text, e.g. local id 42 gives "42".
     */
    public static class PlanDefinitionState {
        public final PlanDefinition planDefinition;
        public final String id;
        public final boolean locked;
        public final boolean repeatable;

        PlanDefinitionState(PlanDefinition planDefinition) {
            this.planDefinition = planDefinition;
            this.id = String.valueOf(planDefinition.localId);
            this.locked = planDefinition.locked;
            this.repeatable = planDefinition.repeatable;
        }
    }
}
