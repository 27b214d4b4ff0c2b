/*
 * Base class for sync listeners. Both callbacks do nothing, so a subclass overrides only the ones
 * it needs.
 */
package velrato.android.common.structure.domain.sync;

/**
 * Told of each sync: syncDevices when it starts, onSyncFinished when its jobs are done.
 */
public abstract class SyncListener {

    public void syncDevices() {
    }

    public void onSyncFinished() {
    }
}
