/*
 * Handles the schedule-once menu entry: it closes the floating menu, then at the user limit stores
 * an empty Workout and opens scheduling, otherwise adds the workout for the current user's weight.
 */
package velrato.android.virtuagym.structure.presentation.screen.workout.detail.view

import android.view.View

import velrato.android.virtuagym.structure.presentation.screen.workout.Workout

class ScheduleOnceClickListener(private val activity: WorkoutDetailActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        activity.closeFabMenu()
        activity.presenter.workoutDetailView.closeFabMenu()

        if (activity.presenter.isUserLimitReached) {
            activity.presenter.workoutDetailView.setWorkout(Workout())
            activity.presenter.navigator.openSchedule()
        } else {
            activity.presenter.addWorkouts(listOf(activity.presenter.userDetails.userWeight))
        }
    }
}
