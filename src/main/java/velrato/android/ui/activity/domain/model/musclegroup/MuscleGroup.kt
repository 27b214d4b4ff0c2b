/*
 * Pairs each group with the value the activity browser compares to the muscle_group column and
 * with the string resource of its label; the presenter's setMuscleGroup takes such a key.
 */
package velrato.android.ui.activity.domain.model.musclegroup

import velrato.android.virtuagym.pro.drivenlifestylegroup.R

/**
 * The muscle groups activities are filed under; ALL has no key and filters nothing.
 */
enum class MuscleGroup(val key: String?, val nameResId: Int) {
    ALL(null, R.string.activitysearch_filter_musclegroups_all),
    CHEST("chest", R.string.muscle_group_chest),
    BACK("back", R.string.muscle_group_back),
    SHOULDERS("shoulders", R.string.muscle_group_shoulders),
    ARMS("arms", R.string.muscle_group_arms),
    ABS("abs", R.string.muscle_group_abs),
    LEGS("legs", R.string.muscle_group_legs)
}
