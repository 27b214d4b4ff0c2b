/*
 * Handles taps on the floating menu button: it dismisses that button's tooltip, then either
 * schedules a repeatable plan directly or opens the menu of scheduling choices.
 */
package velrato.android.virtuagym.structure.presentation.screen.workout.detail.view

import android.view.View

class MenuButtonClickListener(private val activity: WorkoutDetailActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        activity.presenter.tooltipPresenter.dismiss("workout_detail_fab")
        if (activity.presenter.planDefinitionState.repeatable) {
            activity.presenter.scheduleRepeated()
        } else {
            activity.presenter.workoutDetailView.openFabMenu()
        }
    }
}
