/*
 * Shows the coach's clients in a RecyclerView, each row using the platform's two-line list item
 * with the name on the first line and the email on the second. The public items list is the
 * adapter's only data: onBindViewHolder and getItemCount read it by position, and callers that
 * change it must then call one of the adapter's notify methods before the change shows. Tapping a
 * row writes that client's local member id to the app's preferences.
 */
package velrato.android.virtuagym.structure.presentation.adapter.client;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import velrato.android.virtuagym.Virtuagym;
import velrato.android.virtuagym.structure.domain.db.coach.client.CoachClientRepository;
import velrato.android.virtuagym.structure.presentation.adapter.client.item.ClientItem;

/**
 * The coach's clients: name and email; a tap selects the client.
 */
public class ClientAdapter extends RecyclerView.Adapter<ClientAdapter.Holder> {
    public final List<ClientItem> items = new ArrayList<>();

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the row view to the parent
        // itself; the parent only supplies layout params.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ClientItem item = items.get(position);
        // The full name is the first and last name joined by one space, so first name "A" and last
        // name "B" show "A B".
        holder.name.setText(item.client.firstName + " " + item.client.lastName);
        holder.email.setText(item.client.email);
        // the client tapped is the one whose notes the sync downloads
        holder.itemView.setOnClickListener(view -> Virtuagym.prefs.setLong(CoachClientRepository.SELECTED_CLIENT, item.client.localMemberId));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView email;

        Holder(View view) {
            super(view);
            // text1 and text2 are the ids of the two lines in simple_list_item_2, the layout
            // inflated in onCreateViewHolder.
            name = view.findViewById(android.R.id.text1);
            email = view.findViewById(android.R.id.text2);
        }
    }
}
