/*
 * Fills a bottom-navigation tab with an in-app web view that loads the club's schedule page.
 */
package velrato.android.virtuagym.club.ui.clubSchedule

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import velrato.android.common.structure.presentation.widget.inappwebview.InAppWebViewImpl
import velrato.android.virtuagym.Virtuagym
import velrato.android.virtuagym.structure.presentation.widget.bottomnavigation.model.BottomNavItem

/** The schedule tab of a club that keeps its schedule on its website: that page, in the app. */
class ClubWebSchedule : Fragment(), BottomNavItem.TabContent {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A new web view, loading the page afresh, is built each time the view is recreated.
        return InAppWebViewImpl(inflater.context).apply { loadUrl(Virtuagym.buildAppLink(activity, "/schedule")) }
    }

    /**
     * Selecting or reselecting the tab does nothing, so the page is not reloaded.
     */
    override fun onTabSelected() {
    }

    override fun onTabReselected() {
    }
}
