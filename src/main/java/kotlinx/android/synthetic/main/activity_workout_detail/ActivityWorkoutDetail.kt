// Hand-written stand-in for the removed Kotlin Android Extensions plugin: the views of
// res/layout/activity_workout_detail.xml that the code reaches through `kotlinx.android.synthetic`.
package kotlinx.android.synthetic.main.activity_workout_detail

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.github.clans.fab.FloatingActionMenu
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import velrato.android.virtuagym.pro.drivenlifestylegroup.R

/**
 * Exposes the workout detail layout's views as Activity extension properties. Each getter calls
 * findViewById again, so reading a property inside a loop repeats the search. toolbar and list are
 * also declared with the same receiver in the activity browser package, so a file that uses both
 * has to choose through its imports or an alias.
 */
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.collapsing_toolbar: CollapsingToolbarLayout get() = findViewById(R.id.collapsing_toolbar)
val Activity.app_bar: AppBarLayout get() = findViewById(R.id.app_bar)
val Activity.cover_image: ImageView get() = findViewById(R.id.cover_image)
val Activity.plan_title: TextView get() = findViewById(R.id.plan_title)
val Activity.pro_icon: ImageView get() = findViewById(R.id.pro_icon)
val Activity.list: RecyclerView get() = findViewById(R.id.list)
val Activity.fab_menu: FloatingActionMenu get() = findViewById(R.id.fab_menu)
/**
 * The two schedule menu items are plain Views, which is enough for click listeners and visibility
 * changes.
 */
val Activity.menu_item_workout_schedule_once: View get() = findViewById(R.id.menu_item_workout_schedule_once)
val Activity.menu_item_workout_schedule_repeated: View get() = findViewById(R.id.menu_item_workout_schedule_repeated)
