/*
 * Screen names for ScreenViewEvent. getDisplayName lowercases with Locale.ROOT, so
 * PROGRESS_TRACKER_LIST becomes "progress_tracker_list" in every device locale.
 */
package velrato.android.common.structure.data.analytics.event.name;

public enum DetailEventName {
    HOME,
    PLAN,
    PERFORMANCE,
    ACTIVITY_BROWSER,
    COACH_PROFILE_EDIT,
    WORKOUT_DETAIL,
    PROGRESS_TRACKER_GRAPH,
    PROGRESS_TRACKER_LIST,
    PROGRESS_TRACKER_BODY_COMPOSITION;

    public String getDisplayName() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }
}
