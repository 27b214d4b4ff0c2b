package velrato.android.common.structure.data.analytics.event.name;

public enum DetailEventName {
    HOME,
    PLAN,
    PERFORMANCE,
    ACTIVITY_BROWSER,
    COACH_PROFILE_EDIT,
    WORKOUT_DETAIL
}
