/*
 * Serializable, so the whole choice can travel in an Intent or a Bundle; the dates and the days
 * stay null until they are set.
 */
package velrato.android.virtuagym.structure.presentation.screen.workout

import java.io.Serializable
import velrato.android.common.structure.data.time.Timestamp

/**
 * How a plan is to be scheduled once the users are picked: type 1 once on the start day, type 2 on
 * the selected weekdays of a range.
 */
class Workout(var type: Int = 1) : Serializable {
    var startDate: Timestamp? = null
    var endDate: Timestamp? = null
    var selectedDays: Set<Int>? = null
}
