/*
 * Refreshes the plan cards after each finished sync. loadPlan only registers with the sync bus and
 * loads nothing by itself. The view refreshes its cards when a sync ends or when loadCards is
 * called directly. view must be set first, because an unset lateinit property throws when read.
 */
package velrato.android.virtuagym.structure.presentation.screen.home.plan.presenter

import rx.subscriptions.CompositeSubscription
import velrato.android.common.structure.data.analytics.AnalyticsBus
import velrato.android.common.structure.domain.sync.SyncBus
import velrato.android.common.structure.domain.sync.SyncCommander
import velrato.android.common.structure.domain.sync.SyncListener
import javax.inject.Inject

class PlanPresenter @Inject constructor(
        val syncCommander: SyncCommander,
        val analyticsBus: AnalyticsBus,
        private val syncBus: SyncBus) {

    lateinit var view: PlanView
    var planShown = false
    val subscriptions = CompositeSubscription()

    /** The plan comes with the sync: when one finishes, the pull-to-refresh ends and the cards reload. */
    fun loadPlan() {
        // Registered again on each call and kept in subscriptions until they are cleared.
        subscriptions.add(syncBus.subscribe(object : SyncListener() {
            override fun onSyncFinished() {
                view.hideRefreshing()
                loadCards()
            }
        }))
    }

    fun loadCards() {
        view.refreshCards()
    }

    interface PlanView {
        fun refreshCards()
        fun hideRefreshing()
        fun showLoading()
        fun hideLoading()
        fun showMessage(message: String)
        fun showEmptyState()
    }
}
