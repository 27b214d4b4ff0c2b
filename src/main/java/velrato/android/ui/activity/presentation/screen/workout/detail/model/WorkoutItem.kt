/*
 * A plan's workout day as a row: workoutId is the day_id WorkoutLoader reads, and it also serves
 * as the item id whose maximum editWorkout takes.
 */
package velrato.android.ui.activity.presentation.screen.workout.detail.model

import velrato.android.common.structure.presentation.adapter.PlanItem
import velrato.android.ui.activity.presentation.screen.activity.list.item.model.ActivityItem

/**
 * A workout of a plan: one of its days, with the activities planned on it.
 */
class WorkoutItem(val workoutId: Long, val planDefinitionId: Long) : ActivityItem(), PlanItem {
    init {
        // A workout has no values of its own: as a strength row without sets it shows neither
        // sets nor cardio values.
        type = 1
    }

    /**
     * All workouts share view type 0.
     */
    override fun getViewType() = 0

    override fun getItemId() = workoutId
}
