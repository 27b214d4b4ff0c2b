/*
 * Row holder for the connection list. It keeps only the inflated row view, and declares the
 * callback interface through which a clicked row hands its ConnectionItem back to the list's
 * owner.
 */
package velrato.android.virtuagym.structure.presentation.screen.home.account.view.devices.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import velrato.android.virtuagym.structure.presentation.screen.connectionoverview.base.model.ConnectionItem;

import kotlin.jvm.internal.Intrinsics;

public final class ConnectionViewHolder extends RecyclerView.ViewHolder {
    public interface ConnectionListener {
        void onConnectionClick(ConnectionItem connectionItem);
    }

    public ConnectionViewHolder(View itemView) {
        super(itemView);
        Intrinsics.checkParameterIsNotNull(itemView, "itemView");
    }
}
