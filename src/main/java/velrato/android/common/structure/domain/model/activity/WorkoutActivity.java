/*
 * Records where a planned activity sits: a nullable plan id and the day within that plan.
 */
package velrato.android.common.structure.domain.model.activity;

/**
 * Where a planned activity belongs: the plan and the day of the plan.
 */
public class WorkoutActivity {
    /**
     * Boxed, so it may be null, unlike dayId, which is a primitive and always holds a number.
     */
    private final Long planDefinitionLocalId;
    public final long dayId;

    public WorkoutActivity(Long planDefinitionLocalId, long dayId) {
        this.planDefinitionLocalId = planDefinitionLocalId;
        this.dayId = dayId;
    }

    public Long getPlanDefinitionLocalId() {
        return planDefinitionLocalId;
    }
}
