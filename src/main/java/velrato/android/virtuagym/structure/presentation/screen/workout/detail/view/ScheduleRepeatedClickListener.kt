/*
 * Closes the floating menu, then has the presenter schedule the plan repeatedly.
 */
package velrato.android.virtuagym.structure.presentation.screen.workout.detail.view

import android.view.View

class ScheduleRepeatedClickListener(private val activity: WorkoutDetailActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.presenter.workoutDetailView.closeFabMenu()
        activity.presenter.scheduleRepeated()
    }
}
