/*
 * Wraps one CoachClient as an adapter row; the reference is final, so a row always points at the
 * client it was built with.
 */
package velrato.android.virtuagym.structure.presentation.adapter.client.item;

import velrato.android.virtuagym.structure.domain.model.coach.client.CoachClient;

/**
 * A row of the coach's client list.
 */
public class ClientItem {
    public final CoachClient client;

    public ClientItem(CoachClient client) {
        this.client = client;
    }
}
