// Stand-in for the NeoHealth wearables library (velrato.android.library.neohealth), which is not
// served: no device is ever paired or connected here.
package velrato.android.library.neohealth.core.controller;

import javax.inject.Inject;

/** Connects to a paired device and syncs its data. */
public class NeoHealthController {

    @Inject
    public NeoHealthController() {
    }

    public void connect(String macAddress) {
    }

    public void startSync() {
    }

    /** Looks for a device nearby to pair; there is none here, so the search ends without one. */
    public void startScan(ScanListener listener) {
        listener.onNoDeviceFound();
    }

    public interface ScanListener {
        void onNoDeviceFound();
    }
}
