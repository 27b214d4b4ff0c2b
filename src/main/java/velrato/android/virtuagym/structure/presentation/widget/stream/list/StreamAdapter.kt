/*
 * Keeps the rows in items and hands creation and binding to one of two delegates, chosen by the
 * item's view type. Binding checks the holder's own view type, the one it was created for, so a
 * holder always goes back to the delegate that made it.
 */
package velrato.android.virtuagym.structure.presentation.widget.stream.list

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import velrato.android.virtuagym.structure.presentation.widget.stream.list.delegate.ActivitiesDelegate
import velrato.android.virtuagym.structure.presentation.widget.stream.list.delegate.StreamItemViewTypes
import velrato.android.virtuagym.structure.presentation.widget.stream.list.delegate.VideoDelegate
import velrato.android.virtuagym.structure.presentation.widget.stream.model.StreamItem

/**
 * The stream's rows, each drawn by the delegate of its view type. Updates with activities have
 * their own delegate; the video and image delegate draws all others (a plain card when the update
 * has neither).
 */
class StreamAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var items: MutableList<StreamItem> = mutableListOf()
    private val activities = ActivitiesDelegate()
    private val videoImage = VideoDelegate()

    /**
     * Only the activities type is matched, so 0, 1 and 3 all go to the video and image delegate.
     */
    private fun delegate(viewType: Int) = if (viewType == StreamItemViewTypes.activitiesType()) activities else videoImage

    override fun getItemViewType(position: Int) = items[position].getViewType()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = delegate(viewType).onCreateViewHolder(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        delegate(holder.itemViewType).onBindViewHolder(holder, items[position])
    }

    override fun getItemCount() = items.size

    /** Shows the item in place of the one with its id. */
    fun update(item: StreamItem) {
        // indexOf finds the first equal item; when none matches, nothing changes and no redraw is
        // requested.
        val index = items.indexOf(item)
        if (index >= 0) {
            items[index] = item
            notifyItemChanged(index)
        }
    }
}
