/*
 * Ties one connection item to the listener, so a click on a row reports which item was clicked.
 * Each row's view gets its own instance holding its own item.
 */
package velrato.android.virtuagym.structure.presentation.screen.home.account.view.devices.adapter;

import android.view.View;

import velrato.android.virtuagym.structure.presentation.screen.connectionoverview.base.model.ConnectionItem;

final class ConnectionClickListener implements View.OnClickListener {
    private final ConnectionViewHolder.ConnectionListener listener;
    private final ConnectionItem item;

    ConnectionClickListener(ConnectionViewHolder.ConnectionListener listener, ConnectionItem item) {
        this.listener = listener;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        listener.onConnectionClick(item);
    }
}
