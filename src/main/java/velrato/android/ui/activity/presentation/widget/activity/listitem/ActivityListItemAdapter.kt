/*
 * Shows rows in a RecyclerView; every holder comes from the same ActivityListItem builder and
 * binds the item at its position.
 */
package velrato.android.ui.activity.presentation.widget.activity.listitem

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import velrato.android.ui.activity.presentation.screen.activity.listitem.viewholder.ActivityItemViewHolder

class ActivityListItemAdapter<T : ListItem>(private val listItem: ActivityListItem<T>) : RecyclerView.Adapter<ActivityItemViewHolder>() {

    val items: MutableList<T> = ArrayList()

    fun setItems(items: MutableList<T>) {
        this.items.clear()
        // Copies the items, so later changes to the caller's list stay invisible until the next
        // setItems.
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = listItem.build(parent)

    override fun onBindViewHolder(holder: ActivityItemViewHolder, position: Int) = holder.bind(items[position])

    override fun getItemCount() = items.size
}
