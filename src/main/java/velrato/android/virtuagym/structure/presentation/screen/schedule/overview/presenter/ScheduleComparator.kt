/*
 * Sorts schedules alphabetically by name, ignoring case, so "yoga" and "Yoga" compare equal and
 * "abs" comes before "Boxing".
 */
package velrato.android.virtuagym.structure.presentation.screen.schedule.overview.presenter

import velrato.android.virtuagym.structure.domain.model.schedule.ScheduleJsonModel

/** Orders schedules by name. */
class ScheduleComparator : Comparator<ScheduleJsonModel> {
    override fun compare(first: ScheduleJsonModel, second: ScheduleJsonModel) = first.name.compareTo(second.name, ignoreCase = true)
}
