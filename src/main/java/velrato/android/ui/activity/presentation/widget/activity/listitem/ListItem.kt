package velrato.android.ui.activity.presentation.widget.activity.listitem

/**
 * A row of the activity lists.
 */
interface ListItem
