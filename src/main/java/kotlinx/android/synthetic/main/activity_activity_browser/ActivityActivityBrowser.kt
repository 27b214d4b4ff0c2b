// Hand-written stand-in for the removed Kotlin Android Extensions plugin: the views of
// res/layout/activity_activity_browser.xml that the code reaches through `kotlinx.android.synthetic`.
package kotlinx.android.synthetic.main.activity_activity_browser

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.structure.presentation.widget.nocontent.NoContentView
import velrato.android.virtuagym.pro.drivenlifestylegroup.R

/**
 * Extension properties that look up views by id in whatever content the receiving Activity shows.
 * Nothing is cached, so the view tree is searched again on every access. The same property names
 * appear in other layout packages, so the import decides which layout a name such as toolbar or
 * list reads.
 */
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
/**
 * filter_bar, both filter buttons, loader and fab are typed as plain View, so only View members
 * are available without a cast.
 */
val Activity.filter_bar: View get() = findViewById(R.id.filter_bar)
val Activity.btn_filter_musclegroups: View get() = findViewById(R.id.btn_filter_musclegroups)
val Activity.btn_filter_equipment: View get() = findViewById(R.id.btn_filter_equipment)
val Activity.filter_musclegroups_text: TextView get() = findViewById(R.id.filter_musclegroups_text)
val Activity.filter_equipment_text: TextView get() = findViewById(R.id.filter_equipment_text)
val Activity.list: RecyclerView get() = findViewById(R.id.list)
val Activity.no_content: NoContentView get() = findViewById(R.id.no_content)
val Activity.loader: View get() = findViewById(R.id.loader)
val Activity.fab: View get() = findViewById(R.id.fab)
val Activity.button: Button get() = findViewById(R.id.button)
