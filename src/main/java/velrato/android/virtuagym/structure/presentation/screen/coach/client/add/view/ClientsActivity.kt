/*
 * Lists the coach's clients page by page as the list scrolls, and carries the add, search, invite
 * and upgrade buttons. Loading and the add flow go through the presenter, which calls back into
 * this screen through the AddClientView methods to show counts, prompts, dialogs and clients.
 * Loaded clients collect in clients, and the adapter shows a filtered copy of them, so every
 * change to clients is followed by filter. When the presenter clears the clients, the scroller is
 * reset too and paging starts over.
 */
package velrato.android.virtuagym.structure.presentation.screen.coach.client.add.view

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.structure.domain.UserDetails
import velrato.android.common.structure.presentation.activity.BaseActivity
import velrato.android.common.structure.presentation.widget.recyclerview.scroll.EndlessScroller
import velrato.android.common.structure.util.ViewUtils.applySchedulers
import velrato.android.virtuagym.Virtuagym
import velrato.android.virtuagym.injection.ActivityComponents
import velrato.android.virtuagym.pro.drivenlifestylegroup.R
import velrato.android.virtuagym.structure.domain.model.coach.client.CoachClient
import velrato.android.virtuagym.structure.presentation.adapter.client.ClientAdapter
import velrato.android.virtuagym.structure.presentation.adapter.client.item.ClientItem
import velrato.android.virtuagym.structure.presentation.screen.coach.client.add.AddClientPresenter
import velrato.android.virtuagym.structure.presentation.screen.coach.clients.add.model.AddClientModel
import javax.inject.Inject

/** The coach's clients, a page more as the list scrolls, with the buttons that add, search and invite one. */
class ClientsActivity : BaseActivity(), AddClientPresenter.AddClientView {

    @Inject
    lateinit var presenter: AddClientPresenter

    /**
     * Its items are rebuilt from clients by filter, and only filter changes them in this class.
     */
    private val adapter = ClientAdapter()
    private lateinit var list: RecyclerView
    private lateinit var scroller: EndlessScroller
    /** The clients loaded so far; the list shows those whose name holds the searched text. */
    private val clients = ArrayList<ClientItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coach_clients)
        ActivityComponents.get(this).inject(this)
        list = findViewById(R.id.list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        // The scroller is given PAGE_SIZE, the number of clients a server page holds, and hands
        // page numbers to loadPage.
        scroller = EndlessScroller(list, list.layoutManager as LinearLayoutManager, AddClientModel.PAGE_SIZE)
        scroller.setOnLoadMoreListener { page -> loadPage(page) }
        findViewById<View>(R.id.search_clients).setOnClickListener { filter() }
        findViewById<View>(R.id.invite_client).setOnClickListener { invite() }
        findViewById<View>(R.id.add_client).setOnClickListener { presenter.onAddClick(AddClientPresenter.PickContactAction(presenter)) }
        findViewById<View>(R.id.upgrade).setOnClickListener { presenter.navigator.openCoachMembership() }
        // The view is attached before the first load so the presenter's callbacks land on this
        // screen.
        presenter.view = this
        presenter.loadClients()
    }

    /** A further page of the clients; a failed load hides the progress and shows the paywall and the error. */
    private fun loadPage(page: Int) {
        showLoading()
        // The request is held in the presenter's subscriptions, so onDestroy can end it.
        presenter.subscriptions.add(applySchedulers(presenter.model.fetchClients(page)).subscribe({ clients ->
            hideProgress()
            AddClientPresenter.ClientsLoadedAction(presenter).invoke(clients)
        }, { error ->
            AddClientPresenter.LoadErrorHandler(presenter).invoke(error)
            showError()
        }))
    }

    /** Lists the loaded clients whose name holds the text of the search field. */
    private fun filter() {
        // The match ignores case and runs over the first and last name joined by a space, so "ann
        // l" finds Ann Lee. An empty field matches every client, so the full list shows.
        val query = findViewById<EditText>(R.id.search_field).text.toString().trim()
        adapter.items.clear()
        adapter.items.addAll(clients.filter { "${it.client.firstName} ${it.client.lastName}".contains(query, true) })
        adapter.notifyDataSetChanged()
    }

    /** Shares an invitation to the coach's page, in a message the coach picks an app for. */
    private fun invite() {
        // The link points at the coach's own page, built from the signed-in user's id.
        val text = getString(R.string.coach_invite_text, Virtuagym.buildAppLink(this, "/coach/" + UserDetails.getUserId()))
        val message = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        startActivity(Intent.createChooser(message, getString(R.string.coach_invite_client)))
    }

    override fun onDestroy() {
        // Ends the presenter's pending requests before the activity is destroyed.
        presenter.subscriptions.clear()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the result of request 16 is handled here, and any other code goes only to super.
        if (requestCode != 16) return
        // A cancelled pick, or a result without a contact uri, clears any contact picked before.
        if (resultCode != Activity.RESULT_OK || data?.data == null) {
            AddClientPresenter.ClearPickedContactAction(presenter).invoke()
            return
        }
        val contact = presenter.clientContactsInteractor.read(data.data!!)
        // A uri the interactor can't read into a contact gives an error toast instead of reaching
        // the handler.
        if (contact == null) showPickerError() else AddClientPresenter.PickerResultHandler(presenter).invoke(contact)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        presenter.permissionRequester.onRequestPermissionsResult(requestCode, grantResults)
        // An empty result counts as denied, and only the first permission's grant decides.
        AddClientPresenter.PermissionGrantedHandler(presenter).invoke(grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED)
    }

    private fun show(id: Int, visible: Boolean) {
        findViewById<View>(id).visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun showPrompt(text: Int) {
        // The prompt text is set before the prompt is made visible.
        findViewById<TextView>(R.id.prompt).setText(text)
        show(R.id.prompt, true)
    }

    private fun dialog(message: Int, upgrade: Boolean) {
        // Every dialog has an OK button that only closes it. The upgrade variant adds a button
        // that opens the membership screen.
        val builder = AlertDialog.Builder(this).setMessage(message).setNegativeButton(android.R.string.ok, null)
        if (upgrade) builder.setPositiveButton(R.string.coach_upgrade) { _, _ -> presenter.navigator.openCoachMembership() }
        builder.show()
    }

    override fun showTierInfo() = show(R.id.tier_info, true)

    /**
     * The limit fills the tier info text, and then the tier info is shown.
     */
    override fun showTierCount(number: Int) {
        findViewById<TextView>(R.id.tier_info).text = getString(R.string.coach_client_limit, number)
        showTierInfo()
    }

    override fun showError() = Toast.makeText(this, R.string.coach_clients_error, Toast.LENGTH_LONG).show()

    override fun showUpgradePrompt() = show(R.id.upgrade, true)

    override fun showUpgradeDialog() = dialog(R.string.coach_limit_contact, false)

    override fun showLimitDialog() = dialog(R.string.coach_limit_reached, true)

    override fun showPickerError() = Toast.makeText(this, R.string.coach_contact_error, Toast.LENGTH_LONG).show()

    override fun addClients(clients: List<ClientItem>) {
        // New clients are added after those already loaded, and filter then applies the current
        // search to the whole set.
        this.clients.addAll(clients)
        filter()
    }

    override fun clearClients() {
        clients.clear()
        // The scroller is reset along with the list, so paging starts again from its first page.
        scroller.reset()
        filter()
    }

    override fun hideEmptyState() = show(R.id.prompt, false)

    /** The prompt shows while there are no clients. */
    override fun showEmptyState() = show(R.id.prompt, clients.isEmpty())

    override fun showClientCount(clientsCount: Int) {
        findViewById<TextView>(R.id.client_count).text = getString(R.string.coach_client_count, clientsCount)
    }

    override fun showClientsList() = show(R.id.list, true)

    /** Clients already listed stay shown: the count and the clients arrive in either order. */
    override fun hideClientsList() = show(R.id.list, clients.isNotEmpty())

    override fun showPaywall() = showUpgradePrompt()

    override fun showInviteHint() = show(R.id.invite_hint, true)

    /**
     * Adds to the clients already listed and doesn't replace them.
     */
    override fun showClients(clients: List<ClientItem>) = addClients(clients)

    /**
     * Hides the empty prompt and shows the list, whatever clients holds.
     */
    override fun showClientContent() {
        show(R.id.prompt, false)
        showClientsList()
    }

    override fun showFemalePrompt() = showPrompt(R.string.coach_no_clients_female)

    override fun showMalePrompt() = showPrompt(R.string.coach_no_clients_male)

    override fun showPremiumPrompt() = showPrompt(R.string.coach_no_clients_premium)

    override fun showInviteButton() = show(R.id.invite_client, true)

    override fun hideInviteButton() = show(R.id.invite_client, false)

    override fun showLoading() = show(R.id.loader, true)

    override fun hideLoading() = show(R.id.loader, false)

    override fun hideProgress() = hideLoading()

    override fun showAddButton() = show(R.id.add_client, true)

    override fun hideAddButton() = show(R.id.add_client, false)

    /**
     * The search field and its button hide and show together.
     */
    override fun hideSearchButton() {
        show(R.id.search_clients, false)
        show(R.id.search_field, false)
    }

    override fun showSearchButton() {
        show(R.id.search_clients, true)
        show(R.id.search_field, true)
    }

    /**
     * Scrolls the list so the row at position is visible.
     */
    override fun showClient(client: CoachClient, position: Int) = list.scrollToPosition(position)

    override fun showClientSection() = show(R.id.client_section, true)
}
