/*
 * Adapts a plan's workouts to a RecyclerView. Row holders come from the given ActivityListItem,
 * rows are bound from items, and a thumbnail tap is turned into the row's index for the listener.
 */
package velrato.android.ui.activity.presentation.screen.activity.list.view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.structure.presentation.adapter.PlanItem
import velrato.android.ui.activity.presentation.screen.activity.list.item.model.ActivityItem
import velrato.android.ui.activity.presentation.screen.activity.listitem.viewholder.ActivityItemViewHolder
import velrato.android.ui.activity.presentation.screen.activity.listitem.viewholder.ViewHolderBuilder
import velrato.android.ui.activity.presentation.screen.workout.detail.model.WorkoutItem
import velrato.android.ui.activity.presentation.widget.activity.listitem.ActivityListItem
import velrato.android.ui.activity.presentation.widget.activity.listitem.clickable.ClickableListItem
import velrato.android.ui.activity.presentation.widget.activity.listitem.clickable.ListItemEvents

/**
 * The workouts of a plan as activity rows; a tap on a row's thumbnail goes to the listener.
 */
class WorkoutListAdapter(private val listItem: ActivityListItem<WorkoutItem>,
                         listener: ListItemEvents.Listener<WorkoutItem, ClickableListItem<out WorkoutItem>>)
    : RecyclerView.Adapter<ActivityItemViewHolder>(), ClickableListItem<WorkoutItem> {

    /**
     * Holds only WorkoutItems; setItems drops other PlanItem kinds.
     */
    override val items = ArrayList<WorkoutItem>()

    init {
        // Overwrites any click listener already set on the shared listItem.
        listItem.clickListener = object : ViewHolderBuilder.ClickListener {
            // indexOf compares with equals, and an item not in the list gives -1.
            override fun onThumbnailClicked(item: ActivityItem) = listener.onItemClick(this@WorkoutListAdapter, items.indexOf(item))
        }
    }

    fun setItems(items: MutableList<PlanItem>) {
        this.items.clear()
        this.items.addAll(items.filterIsInstance<WorkoutItem>())
        // Redraws every row, as the whole list is replaced.
        notifyDataSetChanged()
    }

    /**
     * Every row uses the same holder type; the view type is not consulted.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = listItem.build(parent)

    override fun onBindViewHolder(holder: ActivityItemViewHolder, position: Int) = holder.bind(items[position])

    override fun getItemCount() = items.size
}
