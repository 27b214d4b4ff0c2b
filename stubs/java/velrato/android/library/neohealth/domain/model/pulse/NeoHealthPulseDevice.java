// Stand-in for the NeoHealth wearables library (velrato.android.library.neohealth), which is not
// served: no device is ever paired or connected here.
package velrato.android.library.neohealth.domain.model.pulse;

import javax.inject.Inject;

public class NeoHealthPulseDevice {

    @Inject
    public NeoHealthPulseDevice() {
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
