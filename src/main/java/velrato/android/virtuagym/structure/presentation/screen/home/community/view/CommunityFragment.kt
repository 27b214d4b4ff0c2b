/*
 * Shows the community stream. When the view is created, the fragment injects itself, sets up the
 * toolbar menu and the list, and loads the stream from the server. Each load parses the response
 * body into social updates, wraps each one as a stream item and replaces the adapter's list.
 * Selecting the tab reloads the stream, reselecting it scrolls to the top, and a group picked in
 * the search screen comes back through onActivityResult. Requests still pending are dropped when
 * the view is destroyed.
 */
package velrato.android.virtuagym.structure.presentation.screen.home.community.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import rx.subscriptions.CompositeSubscription
import velrato.android.common.structure.data.api.request.ApiRequest
import velrato.android.common.structure.domain.UserDetails
import velrato.android.common.structure.domain.model.socialupdate.SocialUpdate
import velrato.android.common.structure.util.ViewUtils
import velrato.android.virtuagym.Virtuagym
import velrato.android.virtuagym.injection.ActivityComponents
import velrato.android.virtuagym.pro.drivenlifestylegroup.R
import velrato.android.virtuagym.structure.presentation.navigation.Navigator
import velrato.android.virtuagym.structure.presentation.screen.socialsearch.SocialSearchActivity
import velrato.android.virtuagym.structure.presentation.widget.bottomnavigation.model.BottomNavItem
import velrato.android.virtuagym.structure.presentation.widget.stream.list.StreamAdapter
import velrato.android.virtuagym.structure.presentation.widget.stream.model.StreamItem
import javax.inject.Inject

/**
 * The community tab: the social stream from the server, with group search and the user's own
 * profile in its toolbar.
 */
class CommunityFragment : Fragment(), BottomNavItem.TabContent {
    @Inject lateinit var navigator: Navigator
    private val adapter = StreamAdapter()
    /**
     * Holds the stream requests in flight. clear in onDestroyView unsubscribes them and, unlike
     * unsubscribe, leaves the composite usable for a view created later.
     */
    private val subscriptions = CompositeSubscription()
    /**
     * Null until onViewCreated, which lets onTabSelected skip a reload before the view exists.
     */
    private var list: RecyclerView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_community, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection happens here rather than in onCreateView. navigator is first used by the menu
        // listener and by onActivityResult, and both run after this point.
        ActivityComponents.get(requireActivity()).inject(this)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setTitle(R.string.community)
        toolbar.inflateMenu(R.menu.menu_community)
        // The search item opens the group search for a result, and every other item opens the
        // current user's profile. Returning true marks the click as handled.
        toolbar.setOnMenuItemClickListener { menuItem ->
            if (menuItem.itemId == R.id.menu_search) {
                startActivityForResult(SocialSearchActivity.createIntent(requireContext(), false), REQUEST_CODE_SEARCH_GROUP)
            } else {
                navigator.openUserProfile(UserDetails.getUserId())
            }
            true
        }
        list = view.findViewById(R.id.list)
        list!!.layoutManager = LinearLayoutManager(context)
        list!!.adapter = adapter
        refresh()
    }

    /** A group found by the search opens as its page on the club's website. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_SEARCH_GROUP && resultCode == Activity.RESULT_OK && data != null) {
            // A missing group id extra reads as 0, which gives the path /group/0.
            navigator.openInternal(Virtuagym.buildAppLink(requireActivity(), "/group/" + data.getIntExtra("extra_group_id", 0)), getString(R.string.community))
        }
    }

    override fun onDestroyView() {
        subscriptions.clear()
        super.onDestroyView()
    }

    override fun onTabSelected() {
        if (list != null) {
            refresh()
        }
    }

    override fun onTabReselected() {
        list?.scrollToPosition(0)
    }

    /** Loads the stream again. */
    fun refresh() {
        // Each call adds a new request. When several are in flight, each answer replaces the whole
        // list, so the last answer to arrive wins.
        subscriptions.add(ViewUtils.subscribe(ViewUtils.applySchedulers(ApiRequest("GET", "stream", null).execute())) { response ->
            adapter.items = Gson().fromJson(response.body, Array<SocialUpdate>::class.java).map { StreamItem(it) }.toMutableList()
            adapter.notifyDataSetChanged()
        })
    }

    /** Shows the item as it came back from its detail screen. */
    fun updateItem(item: StreamItem) {
        adapter.update(item)
    }

    companion object {
        /**
         * Identifies the search result in onActivityResult, so it must differ from any other
         * request code this fragment starts.
         */
        private const val REQUEST_CODE_SEARCH_GROUP = 1

        fun newInstance() = CommunityFragment()
    }
}
