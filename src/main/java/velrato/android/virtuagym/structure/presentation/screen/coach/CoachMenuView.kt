/*
 * Builds a vertical column of three buttons, each opening one coach screen through the navigator:
 * the client list, the membership and the profile editor. The buttons appear top to bottom in the
 * order init adds them.
 */
package velrato.android.virtuagym.structure.presentation.screen.coach

import android.content.Context
import android.widget.Button
import android.widget.LinearLayout
import velrato.android.virtuagym.pro.drivenlifestylegroup.R
import velrato.android.virtuagym.structure.presentation.navigation.Navigator

/** The account tab's way to the coach screens: clients, membership and coach profile. */
class CoachMenuView(context: Context, navigator: Navigator) : LinearLayout(context) {
    init {
        orientation = VERTICAL
        addButton(R.string.coach_clients) { navigator.navigateToClientList(false, false) }
        addButton(R.string.coach_membership) { navigator.openCoachMembership() }
        addButton(R.string.coach_profile_edit) { navigator.openCoachProfileEdit() }
    }

    /**
     * Text is a string resource id, and a click only runs the given action.
     */
    private fun addButton(text: Int, onClick: () -> Unit) {
        val button = Button(context)
        button.setText(text)
        button.setOnClickListener { onClick() }
        addView(button)
    }
}
