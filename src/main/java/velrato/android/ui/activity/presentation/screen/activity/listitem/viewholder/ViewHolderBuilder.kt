/*
 * Inflates list_item_activity rows and builds ActivityItemViewHolder with the builder itself, so
 * the holder can reach the four listeners set on it.
 */
package velrato.android.ui.activity.presentation.screen.activity.listitem.viewholder

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import velrato.android.ui.activity.presentation.screen.activity.list.item.model.ActivityItem
import velrato.android.ui.activity.presentation.widget.activity.listitem.ActivityListItem
import velrato.android.virtuagym.pro.drivenlifestylegroup.R

/**
 * Makes the holders of activity rows, each with the listeners set here. The checkbox shows only
 * when something listens to it.
 */
open class ViewHolderBuilder {
    var selectListener: ActivityListItem.ItemSelectListener<ActivityItem>? = null
    var clickListener: ClickListener? = null
    var checkListener: ActivityListItem.ItemCheckListener<ActivityItem>? = null
    var actionListener: ActionListener? = null

    /**
     * Derived on every read, so setting checkListener later changes it too.
     */
    val checkboxEnabled: Boolean
        get() = checkListener != null

    fun build(parent: ViewGroup): ActivityItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_activity, parent, false)
        val holder = ActivityItemViewHolder(view, this)
        // The row shrinks while pressed; the touch still goes on to the click listeners.
        view.findViewById<android.view.View>(R.id.container).setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> holder.onPressed()
                // CANCEL also releases, so a press taken over by a scroll does not leave the row
                // pressed.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> holder.onReleased()
            }
            false
        }
        return holder
    }

    /**
     * Gets the tapped row's item; WorkoutListAdapter turns it into an index.
     */
    interface ClickListener {
        fun onThumbnailClicked(item: ActivityItem)
    }

    /**
     * For a tap on a row's note.
     */
    interface ActionListener {
        fun onNoteClicked(item: ActivityItem)
    }
}
