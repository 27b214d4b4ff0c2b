/*
 * Keeps the activity info and plan definition that pass through two Rx mapping steps, so that both
 * can be read after the chain runs. LoadPlanDefinitionFunc saves the incoming ActivityInfo and
 * maps it to a plan definition lookup keyed by the activity's plan definition local id.
 * PlanDefinitionFunc then saves the resulting PlanDefinition and passes the saved ActivityInfo on.
 * It reads the field the first step set, so it must run after that step. getPlanDefinition throws
 * until the second step has stored a value.
 */
package velrato.android.virtuagym.structure.presentation.screen.workout.detail.activity.model.data;

import velrato.android.common.structure.domain.UserDetails;
import velrato.android.common.structure.domain.model.activity.ActivityRepository;
import velrato.android.common.structure.domain.db.plandefinition.PlanDefinitionRepository;
import velrato.android.common.structure.domain.model.activity.WorkoutActivity;
import velrato.android.common.structure.domain.model.activity.ActivityInfo;
import velrato.android.common.structure.domain.model.activityinfo.ActivityType;
import velrato.android.common.structure.domain.model.plandefinition.PlanDefinition;
import velrato.android.ui.activity.presentation.screen.workout.detail.model.ScheduleWorkout;

import kotlin.jvm.internal.Intrinsics;

import rx.functions.Func1;

public final class ActivityInfoHolder {
    /**
     * Set by LoadPlanDefinitionFunc and returned by PlanDefinitionFunc; it is null until the first
     * step runs.
     */
    ActivityInfo activityInfo;

    public PlanDefinitionRepository planDefinitionRepository;

    public PlanDefinition planDefinition;

    public ActivityType planDefinitionType;

    public UserDetails userDetails;

    public ActivityRepository activityRepository;

    public ScheduleWorkout scheduleWorkout;

    /**
     * Fails with an uninitialized-property exception rather than returning null when
     * PlanDefinitionFunc has not stored a plan yet.
     */
    public final PlanDefinition getPlanDefinition() {
        PlanDefinition planDefinition = this.planDefinition;
        if (planDefinition == null) {
            Intrinsics.throwUninitializedPropertyAccessException("planDefinition");
        }
        return planDefinition;
    }

    private final class LoadPlanDefinitionFunc implements Func1 {
        @Override
        public final Object call(Object p1) {
            ActivityInfo activityInfo = (ActivityInfo)p1;
            Intrinsics.checkExpressionValueIsNotNull(activityInfo, "activityInfo");
            WorkoutActivity activity = activityInfo.getActivity();
            Intrinsics.checkExpressionValueIsNotNull(activity, "activityInfo.activity");
            // If the activity has no local id, the unboxing on the return line throws
            // NullPointerException.
            Long planDefinitionLocalId = activity.getPlanDefinitionLocalId();
            // Saved before the lookup, so the later step can hand back the same ActivityInfo in
            // place of the plan definition.
            ActivityInfoHolder.this.activityInfo = activityInfo;

            return planDefinitionRepository.getPlanDefinition(planDefinitionLocalId.longValue());
        }
    }

    private final class PlanDefinitionFunc implements Func1 {
        @Override
        public final Object call(Object p1) {
            PlanDefinition planDefinition = (PlanDefinition)p1;
            Intrinsics.checkExpressionValueIsNotNull(planDefinition, "planDefinition");
            ActivityInfoHolder.this.planDefinition = planDefinition;

            // Turns the stream back into the ActivityInfo, with the plan definition now readable
            // through the field.
            return activityInfo;
        }
    }
}
