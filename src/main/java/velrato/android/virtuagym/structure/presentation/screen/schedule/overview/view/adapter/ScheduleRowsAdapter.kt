package velrato.android.virtuagym.structure.presentation.screen.schedule.overview.view.adapter

import velrato.android.virtuagym.structure.domain.model.schedule.ScheduleEvent

class ScheduleRowsAdapter {

    /** Opens the event of a tapped row. */
    interface Listener {
        fun showScheduleItem(item: ScheduleEvent)
    }
}
