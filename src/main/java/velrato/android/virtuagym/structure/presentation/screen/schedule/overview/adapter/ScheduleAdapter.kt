package velrato.android.virtuagym.structure.presentation.screen.schedule.overview.adapter

import android.content.Context
import android.widget.ArrayAdapter
import javax.inject.Inject

/** The names of the club's schedules, to choose one from. */
class ScheduleAdapter @Inject constructor(context: Context) : ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item)
