/*
 * connect reports the login as unavailable to the listener at once. This class calls no other
 * listener method, and listener must be set before connect is called.
 */
package velrato.android.virtuagym.structure.domain.external.picopoint;

/**
 * Logs the user in on the club's PicoPoint Wi-Fi.
 */
public class PicoPointInteractor {
    public Listener listener;

    public interface Listener {
        void onConnecting();

        void onFinished();

        void onConnected();

        void onConnectionError();

        void onLoginUnavailable();
    }

    /** The club has no PicoPoint login in this app's data: the login is unavailable. */
    public void connect() {
        listener.onLoginUnavailable();
    }
}
