/*
 * Collects extras on one Intent for ActivityBrowserActivity, which starts out carrying the
 * browser's title resource. Each option method changes that intent in place and returns the
 * builder through apply, so the calls chain, and build hands back that same instance.
 */
package velrato.android.virtuagym.structure.presentation.screen.activity.browser.view

import android.content.Context
import android.content.Intent
import velrato.android.virtuagym.pro.drivenlifestylegroup.R

/**
 * Builds the intent that opens the activity browser with the options it reads.
 */
class ActivityBrowserIntentBuilder(private val context: Context) {
    private val intent = Intent(context, ActivityBrowserActivity::class.java)
            .putExtra(ActivityBrowserActivity.extraTitleResId, R.string.activity_browser_title)

    fun enablePreview() = apply { intent.putExtra(ActivityBrowserActivity.extraEnablePreview, true) }

    fun enableFilters() = apply { intent.putExtra(ActivityBrowserActivity.extraEnableFilters, true) }

    /** The filters are shown in the bar that also enables them. */
    fun displayFilters() = enableFilters()

    fun enableMultiSelect() = apply { intent.putExtra(ActivityBrowserActivity.extraEnableMultiSelect, true) }

    /**
     * A null query is still stored under the key, as a null string extra.
     */
    fun setQuery(query: String?) = apply { intent.putExtra("extra_query", query) }

    fun build() = intent
}
