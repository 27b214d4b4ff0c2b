/*
 * Sorts an activity as either cardio or strength.
 */
package velrato.android.common.structure.domain.model.activityinfo;

public enum ActivityType {
    CARDIO,
    STRENGTH
}
