package velrato.android.virtuagym.structure.presentation.screen.notificationcenter.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import velrato.android.virtuagym.structure.presentation.widget.bottomnavigation.model.BottomNavItem

class NotificationCenterFragment : Fragment(), BottomNavItem.TabContent {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return FrameLayout(inflater.context)
    }

    override fun onTabSelected() {
    }

    override fun onTabReselected() {
    }
}
