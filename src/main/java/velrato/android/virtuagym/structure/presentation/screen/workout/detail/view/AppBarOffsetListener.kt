/*
 * Keeps the collapsing toolbar's title in step with app bar scrolling: it shows the activity's
 * plan title only when the bar is fully collapsed, and blanks the title once each time the bar
 * leaves that state.
 */
package velrato.android.virtuagym.structure.presentation.screen.workout.detail.view

import com.google.android.material.appbar.AppBarLayout

import kotlinx.android.synthetic.main.activity_workout_detail.*

// Shows the plan title only while the toolbar is fully collapsed
class AppBarOffsetListener(private val activity: WorkoutDetailActivity) : AppBarLayout.OnOffsetChangedListener {

    // -1 marks the range as unread; it is cached from the first callback and never read again.
    private var totalScrollRange = -1
    private var needsEmptyTitle = true

    override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
        if (totalScrollRange == -1) {
            totalScrollRange = appBarLayout.totalScrollRange
        }
        // Offsets run from 0 when expanded down to minus the range; with a range of 300, an offset
        // of -300 sums to 0.
        if (totalScrollRange + offset == 0) {
            activity.collapsing_toolbar.title = activity.planTitle
            needsEmptyTitle = true
        } else {
            if (needsEmptyTitle) {
                activity.collapsing_toolbar.title = ""
                needsEmptyTitle = false
            }
        }
    }
}
