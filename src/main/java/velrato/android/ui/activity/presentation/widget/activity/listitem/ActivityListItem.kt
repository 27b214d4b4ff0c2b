/*
 * Configures the activity row builder with select and check callbacks; each setter returns the
 * same builder, so the calls chain before an adapter uses it.
 */
package velrato.android.ui.activity.presentation.widget.activity.listitem

import velrato.android.ui.activity.presentation.screen.activity.list.item.model.ActivityItem
import velrato.android.ui.activity.presentation.screen.activity.listitem.viewholder.ViewHolderBuilder

/**
 * The activity row of a list, with the listeners its screen gives it.
 */
@Suppress("UNCHECKED_CAST")
class ActivityListItem<T : ListItem> : ViewHolderBuilder() {

    fun setItemSelectListener(listener: ItemSelectListener<T>): ActivityListItem<T> {
        // Generics are erased, so this unchecked cast never fails here; the listener is stored
        // typed for ActivityItem.
        selectListener = listener as ItemSelectListener<ActivityItem>
        return this
    }

    fun setItemCheckListener(listener: ItemCheckListener<T>): ActivityListItem<T> {
        checkListener = listener as ItemCheckListener<ActivityItem>
        return this
    }

    /**
     * Contravariant, so a listener written for a supertype of T is accepted.
     */
    interface ItemSelectListener<in T> {
        fun onItemSelected(item: T)
    }

    interface ItemCheckListener<in T> {
        fun onItemChecked(item: T, checked: Boolean)
    }

    /** The holder of a row: shows the item. */
    interface ItemClickListener {
        fun bind(item: ListItem)
    }
}
