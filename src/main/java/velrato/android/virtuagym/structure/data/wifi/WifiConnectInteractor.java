/*
 * Adds a Wi-Fi network configuration, enables it and reports success to the callback
 * synchronously.
 */
package velrato.android.virtuagym.structure.data.wifi;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import velrato.android.virtuagym.structure.domain.external.virtualcycling.VirtualCyclingController;

/**
 * Joins a Wi-Fi network.
 */
public class WifiConnectInteractor {
    private final Context context;

    public WifiConnectInteractor(Context context) {
        this.context = context;
    }

    public void connect(String ssid, String password, boolean hidden, VirtualCyclingController.WifiConnectCallback callback) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration config = new WifiConfiguration();
        // The platform expects an ASCII SSID wrapped in double quotes, so a network named Gym is
        // stored with quotes around Gym.
        config.SSID = "\"" + ssid + "\"";
        config.hiddenSSID = hidden;
        // An empty password selects an open network; otherwise the quoted text is a WPA
        // passphrase.
        if (password.isEmpty()) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.preSharedKey = "\"" + password + "\"";
        }
        int networkId = wifiManager.addNetwork(config);
        // addNetwork returns -1 on failure, and the short circuit then skips enableNetwork; the
        // result is true only when both steps succeed.
        callback.onResult(networkId != -1 && wifiManager.enableNetwork(networkId, true));
    }
}
