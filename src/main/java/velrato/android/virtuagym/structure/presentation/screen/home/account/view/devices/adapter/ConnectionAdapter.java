/*
 * Shows a list of connection items in a RecyclerView, one row per entry in connections.
 * onCreateViewHolder inflates a row layout. onBindViewHolder fills that row's image, name and
 * subtitle from the item's resource ids, and makes the whole row clickable when a listener is set.
 * The public connections and listener fields are read on every bind and count, so they should be
 * assigned before the list is shown.
 */
package velrato.android.virtuagym.structure.presentation.screen.home.account.view.devices.adapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import velrato.android.library.ui.res.ResourceIds;
import velrato.android.virtuagym.pro.drivenlifestylegroup.R;
import velrato.android.virtuagym.structure.presentation.screen.connectionoverview.base.model.ConnectionItem;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ConnectionAdapter extends RecyclerView.Adapter {
    /**
     * Optional click callback. When it is null at bind time, that bind sets no click listener on
     * the row.
     */
    public ConnectionViewHolder.ConnectionListener listener;
    /**
     * Starts empty, so getItemCount returns 0 before any data is assigned. Replacing this list
     * changes what later binds and counts see.
     */
    public List<? extends ConnectionItem> connections = new ArrayList<>();

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_active_connection_item, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
        return new ConnectionViewHolder(itemView);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ConnectionViewHolder
        // instances.
        ConnectionViewHolder connectionViewHolder = (ConnectionViewHolder) holder;
        Intrinsics.checkParameterIsNotNull(connectionViewHolder, "holder");
        // position comes from RecyclerView and stays below getItemCount, which is
        // connections.size().
        ConnectionItem connectionItem = this.connections.get(position);
        ConnectionViewHolder.ConnectionListener connectionListener = this.listener;
        Intrinsics.checkParameterIsNotNull(connectionItem, "listItem");
        // The holder caches no child views, so each child is found by id on every bind.
        View itemView = connectionViewHolder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
        ((ImageView) itemView.findViewById(ResourceIds.Ids.connection_image)).setImageResource(connectionItem.getImageResId());
        // getString throws Resources.NotFoundException for an id with no string resource, such as
        // 0. The catch blanks the name instead of failing the whole bind.
        try {
            View nameItemView = connectionViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(nameItemView, "itemView");
            TextView nameView = (TextView) nameItemView.findViewById(ResourceIds.Ids.connection_name);
            Intrinsics.checkExpressionValueIsNotNull(nameView, "itemView.connection_name");
            View contextItemView = connectionViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(contextItemView, "itemView");
            nameView.setText(contextItemView.getContext().getString(connectionItem.getNameResId()));
        } catch (Resources.NotFoundException e) {
            View nameItemView = connectionViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(nameItemView, "itemView");
            TextView nameView = (TextView) nameItemView.findViewById(ResourceIds.Ids.connection_name);
            Intrinsics.checkExpressionValueIsNotNull(nameView, "itemView.connection_name");
            // Setting null also clears any text left from a previous item when this row is
            // recycled.
            nameView.setText((CharSequence) null);
        }
        // Same fallback for the subtitle: an unknown string id leaves the subtitle empty.
        try {
            View subtitleItemView = connectionViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(subtitleItemView, "itemView");
            TextView subtitleView = (TextView) subtitleItemView.findViewById(ResourceIds.Ids.connection_subtitle);
            Intrinsics.checkExpressionValueIsNotNull(subtitleView, "itemView.connection_subtitle");
            View contextItemView = connectionViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(contextItemView, "itemView");
            subtitleView.setText(contextItemView.getContext().getString(connectionItem.getSubtitleResId()));
        } catch (Resources.NotFoundException e) {
            View subtitleItemView = connectionViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(subtitleItemView, "itemView");
            TextView subtitleView = (TextView) subtitleItemView.findViewById(ResourceIds.Ids.connection_subtitle);
            Intrinsics.checkExpressionValueIsNotNull(subtitleView, "itemView.connection_subtitle");
            subtitleView.setText((CharSequence) null);
        }
        // The listener and this row's item are captured together at bind time, so a click reports
        // the item that was bound last.
        if (connectionListener != null) {
            connectionViewHolder.itemView.setOnClickListener(new ConnectionClickListener(connectionListener, connectionItem));
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        // The row count follows the current list, so an empty list shows no rows.
        return this.connections.size();
    }
}
