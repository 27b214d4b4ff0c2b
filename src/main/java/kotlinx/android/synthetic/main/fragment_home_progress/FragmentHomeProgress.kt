// Hand-written stand-in for the removed Kotlin Android Extensions plugin: the views of
// res/layout/fragment_home_progress.xml that the code reaches through `kotlinx.android.synthetic`.
package kotlinx.android.synthetic.main.fragment_home_progress

import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.github.clans.fab.FloatingActionButton
import com.github.clans.fab.FloatingActionMenu
import kotlinx.android.synthetic.findCached
import velrato.android.virtuagym.pro.drivenlifestylegroup.R
import velrato.android.virtuagym.structure.presentation.widget.card.PerformanceCard

/**
 * Gives the progress tab typed access to its views through findCached. The first read of an id
 * searches the fragment's root view, and later reads return the view stored in that root's tag. A
 * root view created again starts with no tags, so its views are searched again. All getters except
 * scrollview go through requireView and throw when the fragment has no view.
 */
val Fragment.swipe_refresh: SwipeRefreshLayout get() = findCached(R.id.swipe_refresh)
val Fragment.toolbar: Toolbar get() = findCached(R.id.toolbar)
/**
 * view?.let skips findCached, and so requireView, when there is no view, and gives null instead of
 * an exception.
 */
val Fragment.scrollview: NestedScrollView? get() = view?.let { findCached(R.id.scrollview) }
val Fragment.fab_menu: FloatingActionMenu get() = findCached(R.id.fab_menu)
val Fragment.menu_item_scan_qr: FloatingActionButton get() = findCached(R.id.menu_item_scan_qr)
val Fragment.menu_item_heart_rate: FloatingActionButton get() = findCached(R.id.menu_item_heart_rate)
val Fragment.menu_item_progress: FloatingActionButton get() = findCached(R.id.menu_item_progress)
val Fragment.menu_item_workout: FloatingActionButton get() = findCached(R.id.menu_item_workout)
val Fragment.menu_item_exercise: FloatingActionButton get() = findCached(R.id.menu_item_exercise)
/**
 * The five cards all have the type PerformanceCard, so code can treat them alike.
 */
val Fragment.history_card: PerformanceCard get() = findCached(R.id.history_card)
val Fragment.progress_card: PerformanceCard get() = findCached(R.id.progress_card)
val Fragment.nutrition_history_card: PerformanceCard get() = findCached(R.id.nutrition_history_card)
val Fragment.statistics_card: PerformanceCard get() = findCached(R.id.statistics_card)
val Fragment.body_composition_card: PerformanceCard get() = findCached(R.id.body_composition_card)
