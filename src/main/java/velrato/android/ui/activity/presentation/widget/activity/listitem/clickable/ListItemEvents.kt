/*
 * Reports a row click, passing the whole clickable list and the row's position.
 */
package velrato.android.ui.activity.presentation.widget.activity.listitem.clickable

interface ListItemEvents {
    interface Listener<T, C : ClickableListItem<out T>> {
        fun onItemClick(item: C, position: Int)
    }
}
