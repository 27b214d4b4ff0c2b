/*
 * Drives a coach's add-client screen: it loads the client list and count through the injected
 * model, decides which prompts, buttons and limit messages the view shows, and routes add,
 * contact-pick and save actions to the navigator. loadClients has to run first, because it fills
 * coachMembership, which the count callback, onAddClick and isOverTierLimit read. The count
 * arrives asynchronously on an Rx stream and is cached in clientCount, so limit and button checks
 * use the last emitted value. Every Rx subscription goes into one CompositeSubscription, and the
 * nested classes wrap presenter calls as Kotlin function objects for use as callbacks.
 */
package velrato.android.virtuagym.structure.presentation.screen.coach.client.add

import android.Manifest
import android.content.Intent
import android.provider.ContactsContract
import velrato.android.virtuagym.Virtuagym
import velrato.android.common.structure.util.ViewUtils.applySchedulers
import velrato.android.common.structure.util.ViewUtils.subscribe
import velrato.android.common.structure.data.Gender
import velrato.android.common.structure.data.analytics.AnalyticsBus
import velrato.android.common.structure.data.analytics.event.MenuClickEvent
import velrato.android.common.structure.data.analytics.event.name.AddEventName
import velrato.android.common.structure.data.contacts.ClientContactsInteractor
import velrato.android.common.structure.data.contacts.ClientContactsInteractor.PickedContact
import velrato.android.common.structure.data.intercom.IntercomInteractor
import velrato.android.common.structure.domain.UserDetails
import velrato.android.common.structure.domain.permission.repository.MemberPermissionsRepository
import velrato.android.common.structure.domain.model.club.ClubFeatures
import velrato.android.common.structure.domain.model.club.CoachMembership
import velrato.android.common.structure.domain.model.club.CoachMembership.MembershipTier
import velrato.android.common.structure.domain.model.permission.MemberPermission
import velrato.android.common.structure.domain.sync.SyncBus
import velrato.android.common.structure.presentation.permission.PermissionRequester
import velrato.android.common.structure.presentation.permission.PermissionResult
import velrato.android.virtuagym.structure.domain.model.coach.client.CoachClient
import velrato.android.virtuagym.structure.presentation.adapter.client.item.ClientItem
import velrato.android.virtuagym.structure.presentation.navigation.Navigator
import velrato.android.virtuagym.structure.presentation.screen.coach.clients.add.model.AddClientModel
import velrato.android.virtuagym.structure.presentation.screen.coach.client.account.interactor.ClientAccountInteractor
import velrato.android.virtuagym.structure.presentation.screen.coach.membership.interactor.CoachMembershipProvider
import io.intercom.android.sdk.Company
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.UserAttributes
import rx.functions.Action1
import rx.subscriptions.CompositeSubscription
import javax.inject.Inject

class AddClientPresenter @Inject constructor() {
    @Inject lateinit var analytics: AnalyticsBus
    @Inject lateinit var navigator: Navigator
    @Inject lateinit var permissionRequester: PermissionRequester
    @Inject lateinit var syncInteractor: SyncBus
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var memberPermissionsRepository: MemberPermissionsRepository
    lateinit var coachMembershipProvider: CoachMembershipProvider
    lateinit var clientAccountInteractor: ClientAccountInteractor
    @Inject lateinit var clientContactsInteractor: ClientContactsInteractor
    @Inject lateinit var clubFeatures: ClubFeatures
    @Inject lateinit var intercomInteractor: IntercomInteractor
    @Inject lateinit var model: AddClientModel
    lateinit var view: AddClientView

    /**
     * Last value emitted by model.countClients(); stays 0 until the first emission, so before that
     * hasClients() is false and no limit check can trip.
     */
    private var clientCount = 0

    /**
     * Unset until loadClients runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var coachMembership: CoachMembership
    /**
     * Collects each Rx subscription made here so they can all be cancelled with one unsubscribe
     * call.
     */
    val subscriptions = CompositeSubscription()

    fun loadClients() {
        // Must be assigned before updateClientCount subscribes, since its callback reads this
        // membership.
        coachMembership = CoachMembershipProvider.loadCurrentMembership()

        updateClientCount()

        // Branch order matters: any fetched clients win, an empty list with a premium model shows
        // the premium prompt, and only otherwise a gendered prompt is chosen.
        subscriptions.add(subscribe(applySchedulers(model.fetchClients(1))) { clients ->
            if (clients.isNotEmpty()) {
                // Clears before showing so a repeated load replaces the list instead of appending
                // to it.
                view.clearClients()
                view.showClientContent()
                view.showClients(clients)
            } else if (model.isPremium) {
                view.showPremiumPrompt()
                view.hideLoading()
            } else {
                // Identity comparison is enough here because enum constants are single instances.
                if (UserDetails.getGender() === Gender.MALE) {
                    view.showMalePrompt()
                } else {
                    view.showFemalePrompt()
                }
                view.hideLoading()
            }
        })
    }

    fun updateClientCount() {
        val applySchedulers = applySchedulers(model.countClients())
        // Everything below runs on each emitted count, so the view is re-laid out whenever the
        // count changes.
        subscriptions.add(subscribe(applySchedulers) { count ->
            clientCount = count
            view.showClientCount(clientCount)

            if (intercomInteractor.isEnabled) {

                // The plan label and the tier attribute depend on the same freemium flag, so a
                // tier is only sent alongside the "Freemium" plan.
                val type = if (IntercomInteractor.isFreemium) "Freemium" else "Customer"

                val attributes = LinkedHashMap<String, Any>()
                // LinkedHashMap keeps insertion order, so size always precedes tier in the
                // attributes.
                attributes["size"] = count
                if (IntercomInteractor.isFreemium) {
                    // The enum name is lowercased, so a FREE tier is sent as "free".
                    attributes["tier"] = coachMembership.membershipTier.name.lowercase()
                }

                // The company is keyed by the primary club id from app preferences and named from
                // the stored primary club name.
                val company = Company.Builder()
                        .withName(Virtuagym.prefs.getString("primary_club.name", ""))
                        .withCompanyId(Virtuagym.prefs.getPrimaryClubId().toString())
                        .withCustomAttributes(attributes)
                        .withPlan(type)
                        .build()

                val userAttributes = UserAttributes.Builder()
                        .withCompany(company)
                        .build()

                Intercom.client().updateUser(userAttributes)
            }

            if (clubFeatures.isCoachEnabled) {
                // Strictly greater than the limit: with clientLimit 5, a count of 6 shows the tier
                // count 5, while a count of 5 hides the empty state.
                if (isOverTierLimit) {
                    view.showTierCount(coachMembership.clientLimit)
                } else {
                    view.hideEmptyState()
                }
            }

            // True only with coaching enabled, a FREE tier and at least one client; for example
            // FREE with 3 clients shows the upgrade prompt, FREE with 0 clients shows the empty
            // state.
            val isNotPremiumOrHasClients = clubFeatures.isCoachEnabled && (coachMembership.membershipTier == MembershipTier.FREE && clientCount > 0)
            if (isNotPremiumOrHasClients) {
                view.showUpgradePrompt()
            } else {
                view.showEmptyState()
            }

            val hasCreatePermission = memberPermissionsRepository.hasPermission(MemberPermission.CREATE_MEMBER)

            // Four layouts, one per combination of CREATE_MEMBER permission and having at least
            // one client, checked in that order.
            if (hasCreatePermission && hasClients()) {
                view.hideAddButton()
                view.showAddButton()
                view.hideInviteButton()
                view.showClientsList()
                view.showClientSection()
            } else if (hasCreatePermission) {
                view.hideSearchButton()
                view.showAddButton()
                view.showSearchButton()
                view.showInviteButton()
            } else if (hasClients()) {
                view.hideSearchButton()
                view.hideAddButton()
                view.showInviteHint()
                view.hideClientsList()
                view.showClientSection()
            } else {
                view.hideSearchButton()
                view.hideAddButton()
                view.showAddButton()
                view.hideClientsList()
                view.showClientSection()
            }
        })
    }

    private fun hasClients(): Boolean {
        return clientCount > 0
    }

    /**
     * The click is tracked before any limit check, so blocked attempts are also recorded.
     */
    fun onAddClick(onAddAllowed: () -> Unit) {
        analytics.track(MenuClickEvent(AddEventName.ADD_CLIENT_BUTTON))

        // Uses greater-or-equal, unlike isOverTierLimit: with limit 5 and 5 clients, adding is
        // blocked even though the tier count is not shown.
        val isClientLimitHit = clubFeatures.isCoachEnabled && clientCount >= coachMembership.clientLimit
        if (isClientLimitHit) {
            // A DIAMOND member at the limit gets the upgrade dialog; any other tier gets the limit
            // dialog.
            if (coachMembership.membershipTier == MembershipTier.DIAMOND) {
                view.showUpgradeDialog()
            } else {
                view.showLimitDialog()
            }

            return
        } else if (clubFeatures.isCoachEnabled && clientCount >= coachMembership.clientLimit) {
            view.showUpgradeDialog()
            return
        }

        // Runs the caller's action only when no limit applied, including whenever coaching is
        // disabled.
        onAddAllowed.invoke()
    }

    fun pickContact() {
        // On grant the system contact picker opens; on denial the add-client screen opens with no
        // contact to prefill.
        permissionRequester.request(Manifest.permission.READ_CONTACTS, Action1<PermissionResult> {
            if (it.isGranted) {
                val pickContactIntent = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
                // 16 is the request code of the contact picker result
                navigator.startActivityForResult(pickContactIntent, 16, null)
            } else {
                navigator.navigateToAddClient(null)
            }
        })
    }

    /**
     * Recomputed from the cached count on each read, so it follows the latest count emission.
     */
    val isOverTierLimit: Boolean
        get() = clientCount > coachMembership.clientLimit

    /**
     * Appends the given items to the view rather than replacing the shown list.
     */
    class ClientsLoadedAction(private val presenter: AddClientPresenter) : Function1<List<ClientItem>, Unit> {
        override fun invoke(clients: List<ClientItem>) {
            presenter.view.addClients(clients)
        }
    }

    /**
     * Any load error ends the progress indicator and falls back to the paywall.
     */
    class LoadErrorHandler(private val presenter: AddClientPresenter) : Function1<Throwable, Unit> {
        override fun invoke(error: Throwable) {
            presenter.view.hideProgress()
            presenter.view.showPaywall()
        }
    }

    /**
     * The granted flag is not read; the handler hides progress and reloads in every case.
     */
    class PermissionGrantedHandler(private val presenter: AddClientPresenter) : Function1<Boolean, Unit> {
        override fun invoke(granted: Boolean) {
            presenter.view.hideProgress()
            presenter.loadClients()
        }
    }

    class PickContactAction(private val presenter: AddClientPresenter) : Function0<Unit> {
        override fun invoke() {
            presenter.pickContact()
        }
    }

    /**
     * Opens the add-client screen with no picked contact, the same path taken when the contacts
     * permission is denied.
     */
    class ClearPickedContactAction(private val presenter: AddClientPresenter) : Function0<Unit> {
        override fun invoke() {
            presenter.navigator.navigateToAddClient(null)
        }
    }

    class ShowPaywallAction(private val presenter: AddClientPresenter) : Function0<Unit> {
        override fun invoke() {
            presenter.view.showPaywall()
        }
    }

    /**
     * Hands the contact chosen in the picker to the add-client screen for prefilling.
     */
    class PickerResultHandler(private val presenter: AddClientPresenter) : Function1<PickedContact, Unit> {
        override fun invoke(pickedContact: PickedContact) {
            presenter.navigator.navigateToAddClient(pickedContact)
        }
    }

    /**
     * Saves through the model's data mapper first, then moves to the client list.
     */
    fun addClient(client: CoachClient) {
        model.dataMapper.save(client)
        navigator.navigateToClientList(false, false)
    }

    /**
     * Rendering contract the presenter drives; the screen implements these show and hide calls.
     */
    interface AddClientView {
        fun showTierInfo()
        fun showTierCount(number: Int)
        fun showError()
        fun showUpgradePrompt()
        fun showUpgradeDialog()
        fun showSearchButton()
        fun showLimitDialog()
        fun showPickerError()
        fun addClients(clients: List<ClientItem>)
        fun clearClients()
        fun hideEmptyState()
        fun showEmptyState()
        fun showClientCount(clientsCount: Int)
        fun showClientsList()
        fun hideClientsList()
        fun showPaywall()
        fun showInviteHint()
        fun showClients(clients: List<ClientItem>)
        fun showClientContent()
        fun showFemalePrompt()
        fun showMalePrompt()
        fun showPremiumPrompt()
        fun showInviteButton()
        fun hideInviteButton()
        fun showLoading()
        fun hideLoading()
        fun hideProgress()
        fun showAddButton()
        fun hideAddButton()
        fun hideSearchButton()
        fun showClient(client: CoachClient, position: Int)
        fun showClientSection()
    }
}
