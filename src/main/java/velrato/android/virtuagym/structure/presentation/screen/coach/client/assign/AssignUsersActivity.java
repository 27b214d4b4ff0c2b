/*
 * Builds a multiple-choice list of the coach's clients in code and returns the checked ones to the
 * caller. It first stores the server's client list through AddClientModel, then reads every stored
 * page from the repository. Only clients with a remote member id are offered. clients and names
 * share their indices, so a checked row at position i is the client at i in clients.
 */
package velrato.android.virtuagym.structure.presentation.screen.coach.client.assign;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import velrato.android.common.structure.domain.model.user.UserWeight;
import velrato.android.common.structure.util.ViewUtils;
import velrato.android.virtuagym.pro.drivenlifestylegroup.R;
import velrato.android.virtuagym.structure.domain.db.coach.client.CoachClientDataMapper;
import velrato.android.virtuagym.structure.domain.db.coach.client.CoachClientRepository;
import velrato.android.virtuagym.structure.domain.model.coach.client.CoachClient;
import velrato.android.virtuagym.structure.presentation.screen.coach.clients.add.model.AddClientModel;

/**
 * Lets a coach pick the clients to plan for (request 17): returns them as extra_selected_users.
 * Only clients the server knows can be picked: all of them, fetched and stored as the client list does.
 */
public class AssignUsersActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<CoachClient> clients = new ArrayList<>();
        List<String> names = new ArrayList<>();
        ListView list = new ListView(this);
        list.setId(R.id.list);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // The adapter wraps names itself, so rows appear by filling names and then calling
        // notifyDataSetChanged.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names);
        list.setAdapter(adapter);
        // the server's clients are stored as the client list stores them, then every page of the stored ones is read
        CoachClientRepository repository = new CoachClientRepository();
        ViewUtils.subscribe(ViewUtils.applySchedulers(new AddClientModel(repository, new CoachClientDataMapper()).countClients().map(count -> {
            List<CoachClient> stored = new ArrayList<>();
            // addAll returns true only when a page added something, so the loop reads pages 1, 2,
            // 3 and so on and stops at the first empty one. Each read blocks until its page
            // arrives.
            for (int page = 1; stored.addAll(repository.findAll(page).toBlocking().value()); page++) {
                // until a page is empty
            }
            return stored;
        })), stored -> {
            for (CoachClient client : stored) {
                if (client.remoteMemberId != null) {
                    clients.add(client);
                    names.add(client.firstName + " " + client.lastName);
                }
            }
            adapter.notifyDataSetChanged();
        });
        Button assign = new Button(this);
        assign.setId(R.id.button);
        assign.setText(R.string.assign);
        assign.setOnClickListener(v -> {
            ArrayList<UserWeight> users = new ArrayList<>();
            // Checked positions are indices into the list's rows, which match clients. If nothing
            // is checked, the result holds an empty list.
            SparseBooleanArray checked = list.getCheckedItemPositions();
            for (int i = 0; i < clients.size(); i++) {
                if (checked.get(i)) {
                    users.add(new UserWeight(clients.get(i).remoteMemberId));
                }
            }
            setResult(RESULT_OK, new Intent().putExtra("extra_selected_users", users));
            finish();
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // A height of 0 with a weight of 1 lets the list take all the space above the button.
        layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(assign);
        setContentView(layout);
    }
}
