/*
 * Reports to a listener how joining the cycling room's Wi-Fi went. A missing companion app counts
 * as a failed connection, and WifiConnectCallback turns a Wi-Fi result into listener calls.
 */
package velrato.android.virtuagym.structure.domain.external.virtualcycling;

import android.content.Context;

import velrato.android.common.structure.presentation.resource.ResourceRetriever;
import velrato.android.virtuagym.structure.data.wifi.WifiConnectInteractor;

/**
 * Joins the Wi-Fi of the club's virtual cycling room, which its companion app needs.
 */
public class VirtualCyclingController {
    public Listener listener;
    public Context context;
    public ResourceRetriever resourceRetriever;
    public WifiConnectInteractor wifiConnectInteractor;

    public interface Listener {
        void onConnecting();

        void onFinished();

        void onConnectionFailed();

        void onAndroidVersionUnsupported();
    }

    public void onAppNotInstalled() {
        listener.onConnectionFailed();
    }

    public static class WifiConnectCallback {
        private final VirtualCyclingController controller;

        public WifiConnectCallback(VirtualCyclingController controller) {
            this.controller = controller;
        }

        /**
         * onFinished always comes first; a failed connection then adds onConnectionFailed, while a
         * success sends nothing more. The listener is read from the controller at call time.
         */
        public void onResult(boolean connected) {
            controller.listener.onFinished();
            if (!connected) {
                controller.listener.onConnectionFailed();
            }
        }
    }
}
