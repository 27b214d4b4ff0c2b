// Stand-in for the NeoHealth wearables library (velrato.android.library.neohealth), which is not
// served: no device is ever paired or connected here.
package velrato.android.library.neohealth.core.helper;

public class NeoHealthHelper {
}
