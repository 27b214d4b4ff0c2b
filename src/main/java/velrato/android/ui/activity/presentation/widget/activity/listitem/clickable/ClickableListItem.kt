/*
 * Exposes the rows of a list whose rows respond to clicks.
 */
package velrato.android.ui.activity.presentation.widget.activity.listitem.clickable

/** A list whose rows can be clicked. */
interface ClickableListItem<T> {
    val items: List<T>
}
