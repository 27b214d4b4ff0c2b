/*
 * Shows a home tab with a tile grid, a club banner, a branding logo and a switch-club button, all
 * driven by an injected MenuPresenter. Dependencies are injected in onCreate; onViewCreated builds
 * the grid and attaches the presenter. onResume and onPause forward load and pause to both the
 * banner widget's presenter and the menu presenter, which then call back through the HomeView
 * methods to set colors, columns, logos and items. The spanCount field and the single
 * itemDecoration instance are state shared by setupGrid, setColumnCount and showItems, so each
 * grid rebuild uses their current values.
 */
package velrato.android.virtuagym.structure.presentation.screen.home.customhome

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import velrato.android.common.structure.data.analytics.AnalyticsBus
import velrato.android.common.structure.data.analytics.event.ScreenViewEvent
import velrato.android.common.structure.data.analytics.event.name.DetailEventName
import velrato.android.common.structure.presentation.image.loader.ImageLoader
import velrato.android.virtuagym.Virtuagym
import velrato.android.virtuagym.injection.ActivityComponents
import velrato.android.virtuagym.pro.drivenlifestylegroup.R
import velrato.android.virtuagym.structure.presentation.navigation.ExternalActionHandler
import velrato.android.virtuagym.structure.presentation.screen.home.tile.model.Tile
import velrato.android.virtuagym.structure.presentation.screen.home.menu.presenter.MenuPresenter
import velrato.android.virtuagym.structure.presentation.widget.bottomnavigation.model.BottomNavItem
import velrato.android.virtuagym.structure.presentation.widget.clubbanner.view.ClubBannerWidget

import javax.inject.Inject

class HomeFragment : Fragment(), HomeView, BottomNavItem.TabContent {

    companion object {
        fun newInstance() = HomeFragment()
    }

    @Inject
    lateinit var analyticsBus: AnalyticsBus

    @Inject
    lateinit var imageLoader: ImageLoader

    @Inject
    lateinit var presenter: MenuPresenter

    @Inject
    lateinit var externalActionHandler: ExternalActionHandler

    /**
     * Starts at 2 and is overwritten by setColumnCount; setupGrid reads it each time it creates a
     * new layout manager.
     */
    private var spanCount = 2

    /**
     * Created once with the initial count of 2; column changes update its topRowCount instead of
     * replacing it, and showItems removes and re-adds this same instance.
     */
    private val itemDecoration = SpacingItemDecoration(spanCount)

    private var adapter = HomeItemAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ActivityComponents.get(activity).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
            : View = inflater.inflate(R.layout.fragment_custom_home_screen, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupGrid()

        requireView().findViewById<ImageView>(R.id.switch_club).setOnClickListener {
            presenter.navigator.openSwitchClub()
        }

        // Set after the grid exists and before onResume calls presenter.load, so view callbacks
        // from the presenter find a configured grid.
        presenter.view = this
    }

    override fun onResume() {
        super.onResume()

        requireView().findViewById<ClubBannerWidget>(R.id.banners).presenter.load()

        presenter.load()
    }

    override fun onPause() {
        super.onPause()

        requireView().findViewById<ClubBannerWidget>(R.id.banners).presenter.onPause()

        presenter.onPause()
    }

    override fun hideSwitchClubButton() {
        requireView().findViewById<ImageView>(R.id.switch_club).visibility = View.GONE
    }

    override fun showSwitchClubButton() {
        requireView().findViewById<ImageView>(R.id.switch_club).visibility = View.VISIBLE

        // The tint needs the activity as a Context; if the fragment has no activity, the button
        // still becomes visible but stays untinted.
        activity?.let {
            requireView().findViewById<ImageView>(R.id.switch_club)
                    .setColorFilter(ContextCompat.getColor(it, R.color.white))
        }
    }

    override fun setPrimaryColor(primaryColor: String?) {}

    override fun setGridBackgroundColor(hexColor: String) {
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, such as an
        // empty one.
        requireView().findViewById<RecyclerView>(R.id.grid).setBackgroundColor(Color.parseColor(hexColor))
    }

    override fun setScreenBackgroundColor(hexColor: String) {
        requireView().findViewById<NestedScrollView>(R.id.scrollview)
                .setBackgroundColor(Color.parseColor(hexColor))
    }

    /**
     * Keeps spanCount, the layout manager and the decoration in step, so a later showItems rebuild
     * reapplies the same column count.
     */
    override fun setColumnCount(columnCount: Int) {
        spanCount = columnCount

        requireView().findViewById<RecyclerView>(R.id.grid).apply {
            (layoutManager as GridLayoutManager).spanCount = columnCount

            itemDecoration.topRowCount = columnCount

            // Column changes alter item offsets, so the decorations are invalidated to force
            // RecyclerView to recompute them.
            requireView().findViewById<RecyclerView>(R.id.grid).invalidateItemDecorations()
        }
    }

    override fun showClubLogo(logoUrl: String) {
        // With an empty URL the logo view is left as it was.
        if (logoUrl.isNotEmpty()) {
            imageLoader
                    .load(logoUrl)
                    .fitCenter()
                    .into(requireView().findViewById(R.id.branding_logo))
        }
    }

    override fun showClubLogoBackground(logoBgUrl: String, fallbackDrawable: ColorDrawable) {
        // TextUtils.isEmpty treats both null and "" as empty; in that case the fallback color
        // drawable is set directly, without the loader.
        if (!TextUtils.isEmpty(logoBgUrl)) {
            imageLoader
                    .load(logoBgUrl)
                    .fitCenter()
                    .fallback(fallbackDrawable)
                    .into(requireView().findViewById(R.id.branding_bg))
        } else {
            requireView().findViewById<ImageView>(R.id.branding_bg)
                    .setImageDrawable(fallbackDrawable)
        }
    }

    override fun onTabAttached() {}

    override fun showItems(items: List<Tile>) {
        adapter = HomeItemAdapter()
        // Removes the decoration at index 0, the one setupGrid added, so that the next setupGrid
        // call does not stack a second copy.
        requireView().findViewById<RecyclerView>(R.id.grid).removeItemDecorationAt(0)
        setupGrid()
        // The new layout manager from setupGrid uses spanCount, but this reapplies it to the
        // decoration as well.
        setColumnCount(spanCount)

        adapter.items = items
        // The adapter is fresh, so the whole data set is reported changed instead of using
        // item-level updates.
        adapter.notifyDataSetChanged()
    }

    private fun setupGrid() {
        requireView().findViewById<RecyclerView>(R.id.grid).adapter = adapter
        // Each call creates a new GridLayoutManager with the current spanCount, replacing any
        // previous one.
        requireView().findViewById<RecyclerView>(R.id.grid).layoutManager = GridLayoutManager(activity, spanCount)
        requireView().findViewById<RecyclerView>(R.id.grid).addItemDecoration(itemDecoration)
    }

    override fun onTabDetached() {}

    override fun onTabSelected() {
        // Can be called before onCreate has injected the dependencies
        if (::analyticsBus.isInitialized) {
            analyticsBus.track(ScreenViewEvent(DetailEventName.HOME))
        }
    }

    override fun onTabReselected() {
        // A safe call on view, because reselection can happen while the fragment has no view; in
        // that case nothing scrolls.
        view?.findViewById<NestedScrollView>(R.id.scrollview)?.scrollTo(0, 0)
    }

    override fun onTabUnselected() {}

    override fun openAppLink(appLink: String) {
        // The raw app link is turned into a full link with the activity as context before the
        // handler opens it.
        externalActionHandler.openLink(Virtuagym.buildAppLink(activity, appLink))
    }

}
