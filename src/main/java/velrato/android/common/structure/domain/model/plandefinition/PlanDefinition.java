/*
 * Holds a plan's stored fields, which are public and mutable, and adds getters for some of them.
 */
package velrato.android.common.structure.domain.model.plandefinition;

/**
 * A training plan: its workouts are the days of the plan (planned_activity rows with its local id).
 */
public class PlanDefinition {
    /**
     * Boxed, so it can be null; it is the value that planned days refer to by plan id.
     */
    public Long localId;
    public String name;
    public String coverImage;
    public boolean pro;
    /** The user's own plan, which may be edited and deleted. */
    public boolean custom;
    public boolean repeatable;
    public boolean locked;
    public int numWeeks;
    public int numWorkouts;

    /** The user's own plan: its edit and delete items are shown. */
    public boolean isCustom() {
        return custom;
    }

    public String getName() {
        return name;
    }

    public int getNumWeeks() {
        return numWeeks;
    }

    public int getNumWorkouts() {
        return numWorkouts;
    }

    public Long getLocalId() {
        return localId;
    }
}
