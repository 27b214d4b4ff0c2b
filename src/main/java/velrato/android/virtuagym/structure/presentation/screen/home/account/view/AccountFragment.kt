package velrato.android.virtuagym.structure.presentation.screen.home.account.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import velrato.android.common.structure.domain.UserDetails
import velrato.android.virtuagym.structure.presentation.navigation.Navigator
import velrato.android.virtuagym.structure.presentation.screen.coach.CoachMenuView
import velrato.android.virtuagym.structure.presentation.widget.bottomnavigation.model.BottomNavItem

class AccountFragment : Fragment(), BottomNavItem.TabContent {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = FrameLayout(inflater.context)
        // issue 12: the coach screens, for a coach
        if (UserDetails().isCoach) view.addView(CoachMenuView(inflater.context, Navigator(requireActivity())))
        return view
    }

    override fun onTabSelected() {
    }

    override fun onTabReselected() {
    }

    companion object {
        fun newInstance() = AccountFragment()
    }
}
