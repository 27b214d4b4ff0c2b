/*
 * A holder that cannot be instantiated, for the kinds of requested sync.
 */
package velrato.android.common.structure.domain.sync;

/**
 * What a requested sync sends to the server.
 */
public final class SyncService {

    private SyncService() {
    }

    public enum SyncType {
        SETTINGS_SYNC
    }
}
