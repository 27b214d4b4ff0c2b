/*
 * Passed to the activity browser to say which of these targets receives its selection.
 */
package velrato.android.ui.activity.presentation.screen.activity.browser

/**
 * What the picked activities are for: a plan's workout, the user's calendar, or (coaches) the
 * calendars of several users.
 */
enum class Flow {
    WORKOUT, CALENDAR, CALENDAR_MASS_ASSIGN
}
