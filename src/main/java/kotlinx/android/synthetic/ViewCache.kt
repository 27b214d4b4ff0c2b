// Part of the hand-written stand-in for the removed Kotlin Android Extensions plugin.
package kotlinx.android.synthetic

import android.view.View
import androidx.fragment.app.Fragment

/** Like the plugin's view cache, a view once found stays reachable after it has left the layout. */
@Suppress("UNCHECKED_CAST")
internal fun <T : View> Fragment.findCached(id: Int): T {
    // Finds a view by id on first use and then returns it from the root view's tag under that same
    // id; requireView throws when the fragment has no view.
    val root = requireView()
    return (root.getTag(id) ?: root.findViewById<T>(id).also { root.setTag(id, it) }) as T
}
