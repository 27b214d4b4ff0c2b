/*
 * Holds the display values of an activity row as mutable fields, with small checks derived from
 * them. Duration, CardioValue and CardioUnit carry time, distance and speed together with their
 * units.
 */
package velrato.android.ui.activity.presentation.screen.activity.list.item.model

import velrato.android.common.structure.domain.model.exercise.set.ExerciseSet
import velrato.android.ui.activity.presentation.widget.activity.listitem.ListItem
import velrato.android.virtuagym.pro.drivenlifestylegroup.R

/**
 * What an activity row shows. Type 0 is cardio, type 1 strength.
 */
open class ActivityItem : ListItem {
    var thumbnail: String? = null
    var thumbnailRadius = 0
    var title = ""
    var equipment: String? = null
    var calories = 0
    var type = 0
    var steps = 0
    var externalOriginResId: Int? = null
    var isPro = false
    var hasNote = false
    var isDone = false
    var isReadOnly = false
    var isChecked = false
    var sets: List<ExerciseSet> = emptyList()
    var weightRequired = false
    var duration = Duration(0)
    var cardioDistance = CardioValue(0f, CardioUnit.KM)
    var cardioSpeed = CardioValue(0f, CardioUnit.KM_PER_HOUR)
    var divider = true

    /**
     * True once any set has a weight above zero; no sets gives false.
     */
    fun hasWeights() = sets.any { it.weight.value > 0 }

    fun requiresWeight() = weightRequired

    /**
     * Either value above zero counts; the defaults of 0 give false.
     */
    fun hasCardioData() = cardioDistance.value > 0 || cardioSpeed.value > 0

    fun hasExternalSource() = externalOriginResId != null

    fun hasDivider() = divider
}

class Duration(val seconds: Int) {
    /**
     * Splits the total, e.g. 125 seconds give 2 minutes and 5 remaining seconds.
     */
    val minutes: Int
        get() = seconds / 60
    val remainingSeconds: Int
        get() = seconds % 60
}

class CardioValue(val value: Float, val unit: CardioUnit)

enum class CardioUnit(val nameResId: Int, val formatResourceId: Int) {
    KM(R.string.unit_km, R.string.unit_km_format),
    KM_PER_HOUR(R.string.unit_km_per_hour, R.string.unit_km_per_hour_format)
}
