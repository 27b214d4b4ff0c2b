// Stand-in for the NeoHealth wearables library (velrato.android.library.neohealth), which is not
// served: no device is ever paired or connected here.
package velrato.android.library.neohealth.domain.model.jstyle.device.go;

import javax.inject.Inject;

public class NeoHealthGoDevice {

    @Inject
    public NeoHealthGoDevice() {
    }

    public boolean isPaired() {
        return false;
    }

    public boolean isSyncEnabled() {
        return false;
    }

    public String getMacAddress() {
        return null;
    }

    public boolean isConnected() {
        return false;
    }

    public boolean isMeasuring() {
        return false;
    }

    public boolean isRecording() {
        return false;
    }
}
