/*
 * Carries the definition's id; the browser presenter sets isChecked from its selection, and
 * isSelected reads it back.
 */
package velrato.android.ui.activity.presentation.screen.activity.browser.model

import velrato.android.ui.activity.presentation.screen.activity.list.item.model.ActivityItem

/** An activity definition in the browser; checked while it is selected. */
class ActivityBrowserItem(val activityId: Long) : ActivityItem() {
    fun isSelected() = isChecked
}
