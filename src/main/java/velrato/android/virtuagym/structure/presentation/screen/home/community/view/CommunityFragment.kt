package velrato.android.virtuagym.structure.presentation.screen.home.community.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import velrato.android.virtuagym.structure.presentation.widget.bottomnavigation.model.BottomNavItem
import velrato.android.virtuagym.structure.presentation.widget.stream.model.StreamItem

class CommunityFragment : Fragment(), BottomNavItem.TabContent {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return FrameLayout(inflater.context)
    }

    override fun onTabSelected() {
    }

    override fun onTabReselected() {
    }

    /** Loads the stream again. */
    fun refresh() {
    }

    /** Shows the item as it came back from its detail screen. */
    fun updateItem(item: StreamItem) {
    }

    companion object {
        fun newInstance() = CommunityFragment()
    }
}
