/*
 * Reloads the performance cards whenever a sync finishes. subscribe registers with the sync bus,
 * and each finished sync stops the refresh indicator and asks the view to refresh its cards. view
 * must be set before the callback can fire or loadData is called, because reading an unset
 * lateinit property throws.
 */
package velrato.android.virtuagym.structure.presentation.screen.home.performance.presenter

import rx.subscriptions.CompositeSubscription
import velrato.android.common.structure.data.analytics.AnalyticsBus
import velrato.android.common.structure.domain.sync.SyncBus
import velrato.android.common.structure.domain.sync.SyncCommander
import velrato.android.common.structure.domain.sync.SyncListener
import javax.inject.Inject

class PerformancePresenter @Inject constructor(
        val syncCommander: SyncCommander,
        val analyticsBus: AnalyticsBus,
        private val syncBus: SyncBus) {

    lateinit var view: PerformanceView
    var hasLoaded = false
    val subscriptions = CompositeSubscription()

    /** When a sync finishes, the pull-to-refresh ends and the data loads again. */
    fun subscribe() {
        // Each call adds another listener, so calling it twice refreshes twice per sync. The
        // subscriptions stay until the caller clears them.
        subscriptions.add(syncBus.subscribe(object : SyncListener() {
            override fun onSyncFinished() {
                view.stopRefreshing()
                loadData()
            }
        }))
    }

    fun loadData() {
        view.refreshCards()
    }

    interface PerformanceView {
        fun refreshCards()
        fun refreshCardsWithNutrition()
        fun stopRefreshing()
        fun showMessage(message: String)
        fun showLoading()
        fun hideLoading()
        fun showEmptyState()
    }
}
