package velrato.android.virtuagym.structure.presentation.screen.coach.clients.add.model

import rx.Single
import velrato.android.common.structure.domain.model.club.CoachMembership.MembershipTier
import velrato.android.virtuagym.structure.domain.db.coach.client.CoachClientDataMapper
import velrato.android.virtuagym.structure.domain.db.coach.client.CoachClientRepository
import velrato.android.virtuagym.structure.presentation.adapter.client.item.ClientItem
import velrato.android.virtuagym.structure.presentation.screen.coach.membership.interactor.CoachMembershipProvider
import javax.inject.Inject

/** The coach's clients in the local database. */
class AddClientModel @Inject constructor(
        private val repository: CoachClientRepository,
        val dataMapper: CoachClientDataMapper) {

    /** A paid membership. */
    val isPremium: Boolean
        get() = CoachMembershipProvider.getMembershipType() != MembershipTier.FREE

    fun fetchClients(page: Int): Single<List<ClientItem>> = repository.findAll(page).map { clients -> clients.map { ClientItem(it) } }

    fun countClients(): Single<Int> = repository.count()
}
