/*
 * Handler for one view type: creating a holder for a parent comes first, then binding fills it
 * with each PlanItem of that type.
 */
package velrato.android.common.structure.presentation.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Makes and fills the rows of one view type of a list of PlanItems.
 */
public interface StreamItemDelegate {
    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    void onBindViewHolder(RecyclerView.ViewHolder holder, PlanItem item);
}
