/*
 * Fetches the coach's clients from the server, stores each one locally through the data mapper as
 * it is parsed, and returns the results as Single values. fetchClients turns one page into
 * ClientItems for a list. countClients counts the repository after a full download.
 */
package velrato.android.virtuagym.structure.presentation.screen.coach.clients.add.model

import com.google.gson.JsonParser
import rx.Single
import velrato.android.common.structure.data.api.request.ApiRequest
import velrato.android.common.structure.domain.model.club.CoachMembership.MembershipTier
import velrato.android.virtuagym.structure.domain.db.coach.client.CoachClientDataMapper
import velrato.android.virtuagym.structure.domain.db.coach.client.CoachClientRepository
import velrato.android.virtuagym.structure.domain.model.coach.client.CoachClient
import velrato.android.virtuagym.structure.presentation.adapter.client.item.ClientItem
import velrato.android.virtuagym.structure.presentation.screen.coach.membership.interactor.CoachMembershipProvider
import javax.inject.Inject

/** The coach's clients: the server's, kept in the local database as they come. */
class AddClientModel @Inject constructor(
        private val repository: CoachClientRepository,
        val dataMapper: CoachClientDataMapper) {

    /** A paid membership. */
    val isPremium: Boolean
        get() = CoachMembershipProvider.getMembershipType() != MembershipTier.FREE

    /** One page (from 1, [PAGE_SIZE] a page) of the coach's clients on the server, stored. */
    fun fetchClients(page: Int): Single<List<ClientItem>> = download("coach/clients?page=$page").map { clients -> clients.map { ClientItem(it) } }

    /** The stored clients, counted once all those on the server are stored too (when it can be reached). */
    fun countClients(): Single<Int> = download("coach/clients").onErrorReturn { emptyList() }.flatMap { repository.count() }

    /**
     * The body must be a JSON array of client objects. Each object is stored and returned as a
     * CoachClient in the same order. An empty array gives an empty list, and any other body makes
     * the Single fail.
     */
    private fun download(path: String): Single<List<CoachClient>> = ApiRequest("GET", path, null).execute()
            .map { response -> JsonParser.parseString(response.body).asJsonArray.map { dataMapper.store(it.asJsonObject) } }

    companion object {
        /** The clients a page of the server holds. */
        const val PAGE_SIZE = 30
    }
}
