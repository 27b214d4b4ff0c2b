/*
 * Reports whether Bluetooth is on; a device without a Bluetooth adapter yields a null default
 * adapter and so reports false.
 */
package velrato.android.virtuagym.structure.data.bluetooth;

import android.bluetooth.BluetoothAdapter;

import javax.inject.Inject;

public class BluetoothController {

    @Inject
    public BluetoothController() {
    }

    public boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
