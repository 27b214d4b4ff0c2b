package velrato.android.virtuagym.structure.presentation.screen.coach.client.add.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.structure.presentation.activity.BaseActivity
import velrato.android.virtuagym.injection.ActivityComponents
import velrato.android.virtuagym.pro.drivenlifestylegroup.R
import velrato.android.virtuagym.structure.domain.model.coach.client.CoachClient
import velrato.android.virtuagym.structure.presentation.adapter.client.ClientAdapter
import velrato.android.virtuagym.structure.presentation.adapter.client.item.ClientItem
import velrato.android.virtuagym.structure.presentation.screen.coach.client.add.AddClientPresenter
import javax.inject.Inject

/** The coach's clients, with the button that adds one. */
class ClientsActivity : BaseActivity(), AddClientPresenter.AddClientView {

    @Inject
    lateinit var presenter: AddClientPresenter

    private val adapter = ClientAdapter()
    private lateinit var list: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coach_clients)
        ActivityComponents.get(this).inject(this)
        list = findViewById(R.id.list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        findViewById<View>(R.id.add_client).setOnClickListener { presenter.onAddClick(AddClientPresenter.PickContactAction(presenter)) }
        findViewById<View>(R.id.upgrade).setOnClickListener { presenter.navigator.openCoachMembership() }
        presenter.view = this
        presenter.loadClients()
    }

    override fun onDestroy() {
        presenter.subscriptions.clear()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != 16) return
        if (resultCode != Activity.RESULT_OK || data?.data == null) {
            AddClientPresenter.ClearPickedContactAction(presenter).invoke()
            return
        }
        val contact = presenter.clientContactsInteractor.read(data.data!!)
        if (contact == null) showPickerError() else AddClientPresenter.PickerResultHandler(presenter).invoke(contact)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        presenter.permissionRequester.onRequestPermissionsResult(requestCode, grantResults)
    }

    private fun show(id: Int, visible: Boolean) {
        findViewById<View>(id).visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun showPrompt(text: Int) {
        findViewById<TextView>(R.id.prompt).setText(text)
        show(R.id.prompt, true)
    }

    private fun dialog(message: Int, upgrade: Boolean) {
        val builder = AlertDialog.Builder(this).setMessage(message).setNegativeButton(android.R.string.ok, null)
        if (upgrade) builder.setPositiveButton(R.string.coach_upgrade) { _, _ -> presenter.navigator.openCoachMembership() }
        builder.show()
    }

    override fun showTierInfo() = show(R.id.tier_info, true)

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
        adapter.items.addAll(clients)
        adapter.notifyDataSetChanged()
    }

    override fun clearClients() {
        adapter.items.clear()
        adapter.notifyDataSetChanged()
    }

    override fun hideEmptyState() = show(R.id.prompt, false)

    /** The prompt shows while there are no clients. */
    override fun showEmptyState() = show(R.id.prompt, adapter.items.isEmpty())

    override fun showClientCount(clientsCount: Int) {
        findViewById<TextView>(R.id.client_count).text = getString(R.string.coach_client_count, clientsCount)
    }

    override fun showClientsList() = show(R.id.list, true)

    override fun hideClientsList() = show(R.id.list, false)

    override fun showPaywall() = showUpgradePrompt()

    override fun showInviteHint() = showPrompt(R.string.coach_invite_hint)

    override fun showClients(client: List<ClientItem>) = addClients(client)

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

    override fun hideSearchButton() = show(R.id.search_clients, false)

    override fun showSearchButton() = show(R.id.search_clients, true)

    override fun showClient(client: CoachClient, position: Int) = list.scrollToPosition(position)

    override fun showClientSection() = show(R.id.client_section, true)
}
