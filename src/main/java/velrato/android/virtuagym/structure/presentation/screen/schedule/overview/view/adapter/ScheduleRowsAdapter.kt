/*
 * Lists a day's schedule events in two-line rows, with the title above the time, and reports a
 * tapped row's event to the Listener given at construction. Setting items redraws the whole list.
 */
package velrato.android.virtuagym.structure.presentation.screen.schedule.overview.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import velrato.android.virtuagym.structure.domain.model.schedule.ScheduleEvent

/** The events of a day, one row each with its title and time. */
class ScheduleRowsAdapter(private val listener: Listener) : RecyclerView.Adapter<ScheduleRowsAdapter.RowHolder>() {

    /** Opens the event of a tapped row. */
    interface Listener {
        fun showScheduleItem(item: ScheduleEvent)
    }

    class RowHolder(view: View) : RecyclerView.ViewHolder(view)

    var items: List<ScheduleEvent> = emptyList()
        set(value) {
            field = value
            /**
             * Every assignment refreshes all rows, because no details of what changed are worked
             * out.
             */
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            RowHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false))

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val item = items[position]
        holder.itemView.findViewById<TextView>(android.R.id.text1).text = item.title
        // timeText is used when the event has one; otherwise the raw time is shown.
        holder.itemView.findViewById<TextView>(android.R.id.text2).text = if (item.hasTimeText()) item.timeText else item.time
        // Set on every bind, so a recycled row opens the event it now shows.
        holder.itemView.setOnClickListener { listener.showScheduleItem(item) }
    }

    override fun getItemCount() = items.size
}
