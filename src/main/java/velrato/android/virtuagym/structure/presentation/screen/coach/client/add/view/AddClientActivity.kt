/*
 * Shows a form of first name, last name and email. On save it hands a new CoachClient to the
 * presenter and closes. When the screen is started with a picked contact, the form is filled from
 * that contact first, and the coach can still edit it.
 */
package velrato.android.virtuagym.structure.presentation.screen.coach.client.add.view

import android.os.Bundle
import android.widget.EditText
import velrato.android.common.structure.data.contacts.ClientContactsInteractor.PickedContact
import velrato.android.common.structure.presentation.activity.BaseActivity
import velrato.android.virtuagym.injection.ActivityComponents
import velrato.android.virtuagym.pro.drivenlifestylegroup.R
import velrato.android.virtuagym.structure.domain.model.coach.client.CoachClient
import velrato.android.virtuagym.structure.presentation.screen.coach.client.add.AddClientPresenter
import javax.inject.Inject

/** The form of a new client, filled from the picked contact when there is one. */
class AddClientActivity : BaseActivity() {

    @Inject
    lateinit var presenter: AddClientPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coach_add_client)
        ActivityComponents.get(this).inject(this)
        val firstName = findViewById<EditText>(R.id.first_name)
        val lastName = findViewById<EditText>(R.id.last_name)
        val email = findViewById<EditText>(R.id.email)
        (intent.getSerializableExtra(EXTRA_CONTACT) as PickedContact?)?.let {
            // The name splits at its first space, so "Ann Marie Lee" gives "Ann" and "Marie Lee".
            // A name without a space fills only the first name and leaves the last name empty.
            firstName.setText(it.name?.substringBefore(" "))
            lastName.setText(it.name?.substringAfter(" ", ""))
            email.setText(it.email)
        }
        findViewById<android.view.View>(R.id.save).setOnClickListener {
            presenter.addClient(CoachClient(firstName.text.toString(), lastName.text.toString(), email.text.toString()))
            // The screen closes right after handing over the client, whatever the presenter then
            // does with it.
            finish()
        }
    }

    companion object {
        const val EXTRA_CONTACT = "extra_contact"
    }
}
