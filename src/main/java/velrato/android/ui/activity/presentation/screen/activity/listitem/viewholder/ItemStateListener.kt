/*
 * Lets a holder be asked to refresh its checkbox.
 */
package velrato.android.ui.activity.presentation.screen.activity.listitem.viewholder

interface ItemStateListener {
    fun updateCheckbox()
}
