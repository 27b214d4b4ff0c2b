package velrato.android.common.structure.data.analytics.event.name;

public enum DetailEventName {
    HOME,
    PLAN,
    PERFORMANCE,
    COACH_PROFILE_EDIT
}
