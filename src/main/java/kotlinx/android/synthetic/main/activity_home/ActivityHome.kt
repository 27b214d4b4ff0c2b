// Hand-written stand-in for the removed Kotlin Android Extensions plugin: the views of
// res/layout/activity_home.xml that the code reaches through `kotlinx.android.synthetic`.
package kotlinx.android.synthetic.main.activity_home

import android.app.Activity
import androidx.viewpager.widget.ViewPager
import velrato.android.virtuagym.pro.drivenlifestylegroup.R
import velrato.android.virtuagym.structure.presentation.widget.bottomnavigation.view.BottomNavigationBar

/**
 * Looks up the bottom navigation bar and the view pager by id on every access, with no caching, in
 * any Activity the property is read on.
 */
val Activity.bottom_navigation: BottomNavigationBar get() = findViewById(R.id.bottom_navigation)
val Activity.pager: ViewPager get() = findViewById(R.id.pager)
