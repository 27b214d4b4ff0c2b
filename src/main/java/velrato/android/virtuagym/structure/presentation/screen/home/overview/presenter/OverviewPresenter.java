/*
 * Drives the overview screen. While the screen is resumed, one subscription feeds the unread count
 * to view.selectTab, and onPause ends it. Calls about the community stream go to the view's
 * CommunityFragment when one exists. The nested classes each keep a reference to the presenter.
 * The two connectors install a listener on the Pico Point interactor or the virtual cycling
 * controller and then start a connection, and those listeners turn progress and outcomes into the
 * view's loading dialog and messages. Most of these paths read the view field, which carries no
 * @Inject and so has to be assigned before they run.
 */
package velrato.android.virtuagym.structure.presentation.screen.home.overview.presenter;

import android.content.Context;
import android.content.Intent;

import javax.inject.Inject;

import velrato.android.common.AppSettings;

import velrato.android.common.structure.presentation.resource.ResourceRetriever;
import velrato.android.library.neohealth.core.controller.NeoHealthController;
import velrato.android.library.neohealth.core.helper.NeoHealthHelper;
import velrato.android.library.neohealth.domain.model.jstyle.device.go.NeoHealthGoDevice;
import velrato.android.library.neohealth.domain.model.jstyle.device.go.NeoHealthGoDeviceState;
import velrato.android.library.neohealth.domain.model.jstyle.device.one.NeoHealthOneDevice;
import velrato.android.library.neohealth.domain.model.jstyle.device.one.NeoHealthOneDeviceState;
import velrato.android.virtuagym.pro.drivenlifestylegroup.R;
import velrato.android.virtuagym.structure.data.bluetooth.BluetoothController;
import velrato.android.virtuagym.structure.data.network.NetworkInteractor;
import velrato.android.virtuagym.structure.data.wifi.WifiConnectInteractor;
import velrato.android.common.structure.util.ViewUtils;
import velrato.android.virtuagym.structure.domain.data.store.UserStore;
import velrato.android.virtuagym.structure.domain.external.picopoint.PicoPointInteractor;
import velrato.android.virtuagym.structure.domain.external.virtualcycling.VirtualCyclingController;
import velrato.android.virtuagym.structure.domain.wifi.state.WifiState;
import velrato.android.virtuagym.structure.presentation.navigation.ExternalActionHandler;
import velrato.android.virtuagym.structure.presentation.navigation.Router;
import velrato.android.virtuagym.structure.presentation.screen.connectionoverview.controller.googlefit.GoogleFitController;
import velrato.android.virtuagym.structure.presentation.screen.connectionoverview.model.connection.ConnectionController;
import velrato.android.virtuagym.structure.presentation.screen.home.community.view.CommunityFragment;
import velrato.android.virtuagym.structure.presentation.screen.home.overview.view.OverviewView;
import velrato.android.virtuagym.structure.presentation.screen.scanner.ScannerController;
import velrato.android.virtuagym.structure.presentation.widget.stream.model.StreamItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public final class OverviewPresenter {
    public AppSettings appSettings;
    public ConnectionController connectionController;
    @Inject public NeoHealthGoDevice neoHealthGo;
    public NeoHealthGoDeviceState goDeviceState;
    @Inject public NeoHealthOneDevice neoHealthOne;
    public NeoHealthOneDeviceState oneDeviceState;
    public NeoHealthHelper neoHealthHelper;
    public WifiState wifiState;
    @Inject public ScannerController scanner;
    public PicoPointInteractor picoPointInteractor;
    public VirtualCyclingController virtualCyclingController;
    public Router router;
    @Inject public ResourceRetriever resourceRetriever;
    public NetworkInteractor networkInteractor;
    public OverviewView view;
    @Inject public GoogleFitController googleFitController;
    @Inject public BluetoothController bluetoothController;
    @Inject public NeoHealthController neoHealthOneController;
    @Inject public NeoHealthController neoHealthGoController;
    /**
     * Holds every subscription started while the screen is resumed; this single instance lives as
     * long as the presenter.
     */
    public final CompositeSubscription subscriptions = new CompositeSubscription();
    @Inject public UserStore userStore;

    @Inject
    public OverviewPresenter() {
    }

    /** Shows the user's unread notifications on their tab. */
    public void onResume() {
        // The method reference captures the current view at once, so a null view makes this line
        // throw. Each count the store emits then goes to selectTab, and the subscription is kept
        // so onPause can stop it.
        subscriptions.add(ViewUtils.subscribe(ViewUtils.applySchedulers(userStore.getUnreadCount()), view::selectTab));
    }

    public void onPause() {
        // clear() unsubscribes everything added in onResume but leaves the composite usable for
        // the next onResume; unsubscribe() would make later additions be unsubscribed at once.
        subscriptions.clear();
    }

    public void onLocationSettingsResult(boolean isLocationEnabled) {
    }

    /** Reloads the community stream after the user posted to it. */
    public void refreshCommunityFragment() {
        CommunityFragment communityFragment = view.getCommunityFragment();
        // A null fragment means there is nothing to refresh, so the call is dropped.
        if (communityFragment != null) {
            communityFragment.refresh();
        }
    }

    /** Shows an item of the community stream as it came back from its detail screen. */
    public void notifyItem(StreamItem item) {
        CommunityFragment communityFragment = view.getCommunityFragment();
        // Same null guard as refreshCommunityFragment: without a fragment the updated item is not
        // passed anywhere.
        if (communityFragment != null) {
            communityFragment.updateItem(item);
        }
    }

    /**
     * The nested listeners use this accessor to look up their dialog and message strings.
     */
    public final ResourceRetriever getResourceRetriever() {
        return this.resourceRetriever;
    }

    /**
     * Adapts a Kotlin (Integer) -> Unit callback to the view, so each progress value is shown
     * through showProgress.
     */
    public static final class IntegerCallback extends Lambda<Unit> implements Function1<Integer, Unit> {
        @Override
        public final Unit invoke(final Integer progress) {
            // intValue() unboxes, so a null progress throws here instead of reaching the view.
            presenter.view.showProgress(progress.intValue());
            // Function1<Integer, Unit> must return a value, so the Kotlin Unit singleton is
            // returned.
            return Unit.INSTANCE;
        }

        final OverviewPresenter presenter;

        public IntegerCallback(final OverviewPresenter overviewPresenter) {
            // Arity 1 tells the Kotlin Lambda base class that this function takes one argument.
            super(1);
            this.presenter = overviewPresenter;
        }
    }

    /**
     * Rx action that ignores the emitted value. On each call it points the Pico Point interactor
     * at a new WifiStateListener and then starts its connection.
     */
    public static final class PicoPointConnector<T> implements Action1<T> {

        @Override
        public final void call(final T object) {
            final OverviewPresenter overviewPresenter = presenter;
            final PicoPointInteractor picoPointInteractor = overviewPresenter.picoPointInteractor;
            final PicoPointInteractor.Listener wifiStateListener = new WifiStateListener(overviewPresenter);
            // The listener is replaced before connect() so that the first callback, such as
            // onConnecting, already reaches this presenter's view; a listener left from an earlier
            // call is dropped.
            picoPointInteractor.listener = wifiStateListener;
            picoPointInteractor.connect();
        }

        private final OverviewPresenter presenter;

        public PicoPointConnector(final OverviewPresenter overviewPresenter) {
            this.presenter = overviewPresenter;
        }
    }

    /**
     * Rx action that ignores the emitted value and starts a virtual cycling connection through the
     * presenter's controller, which reports back through a VirtualCyclingStateListener.
     */
    public static final class VirtualCyclingConnector<T> implements Action1<T> {

        @Override
        public final void call(final T object) {
            final OverviewPresenter overviewPresenter = presenter;
            final VirtualCyclingController virtualCyclingController = overviewPresenter.virtualCyclingController;
            final VirtualCyclingController.Listener virtualCyclingStateListener
                    = new VirtualCyclingStateListener(overviewPresenter);
            // Set first so that any callback the controller makes during the steps below reaches
            // this presenter.
            virtualCyclingController.listener = virtualCyclingStateListener;
            final Context context = virtualCyclingController.context;
            // The virtual cycling wifi is only joined when the companion app is present
            if (ExternalActionHandler.isAppInstalled(context, "com.myeentertainment.appaudio")) {
                // The SSID comes from a string resource, not from controller state.
                final String ssid = virtualCyclingController.resourceRetriever.getString(R.string.virtual_cycling_ssid);
                final WifiConnectInteractor wifiConnectInteractor = virtualCyclingController.wifiConnectInteractor;
                // The WifiConnectCallback is bound to the controller, so the outcome of the join
                // goes back through the controller instead of straight to the presenter.
                wifiConnectInteractor.connect(ssid, "", false,
                        new VirtualCyclingController.WifiConnectCallback(virtualCyclingController));
                // Returning here means onAppNotInstalled runs only on the branch where the install
                // check failed.
                return;
            }
            virtualCyclingController.onAppNotInstalled();
        }

        private final OverviewPresenter presenter;

        public VirtualCyclingConnector(final OverviewPresenter overviewPresenter) {
            this.presenter = overviewPresenter;
        }
    }

    /**
     * Maps virtual cycling progress to the view: connecting opens a loading dialog, finishing
     * closes it, and the two failure cases each show a message.
     */
    public static final class VirtualCyclingStateListener implements VirtualCyclingController.Listener {

        @Override
        public final void onConnecting() {
            final OverviewView overviewView = presenter.view;
            // Strings are looked up on each callback through the presenter's ResourceRetriever.
            final String string = presenter.getResourceRetriever().getString(R.string.connecting);
            overviewView.showLoadingDialog(string);
        }

        @Override
        public final void onFinished() {
            presenter.view.hideLoadingDialog();
        }

        @Override
        public final void onConnectionFailed() {
            final OverviewView overviewView = presenter.view;
            final String string = presenter.getResourceRetriever().getString(R.string.virtual_cycling_connection_failed);
            overviewView.showMessage(string);
        }

        @Override
        public final void onAndroidVersionUnsupported() {
            final OverviewView overviewView = presenter.view;
            final String string = presenter.getResourceRetriever().getString(R.string.feature_requires_android_5);
            overviewView.showMessage(string);
        }

        private final OverviewPresenter presenter;

        VirtualCyclingStateListener(final OverviewPresenter overviewPresenter) {
            this.presenter = overviewPresenter;
        }
    }

    /**
     * Applies the same mapping to the Pico Point wifi login: a loading dialog while connecting,
     * hidden on finish, and a message for success, a connection error or an unavailable login.
     */
    public static final class WifiStateListener implements PicoPointInteractor.Listener {
        @Override
        public final void onConnecting() {
            final OverviewView overviewView = presenter.view;
            final String string = presenter.getResourceRetriever().getString(R.string.wifi_connecting);
            overviewView.showLoadingDialog(string);
        }

        @Override
        public final void onFinished() {
            // onFinished only hides the dialog; any result message comes from its own callback.
            presenter.view.hideLoadingDialog();
        }

        @Override
        public final void onConnected() {
            final OverviewView overviewView = presenter.view;
            final String string = presenter.getResourceRetriever().getString(R.string.wifi_connected);
            overviewView.showMessage(string);
        }

        @Override
        public final void onConnectionError() {
            final OverviewView overviewView = presenter.view;
            final String string = presenter.getResourceRetriever().getString(R.string.wifi_connection_error);
            overviewView.showMessage(string);
        }

        @Override
        public final void onLoginUnavailable() {
            final OverviewView overviewView = presenter.view;
            final String string = presenter.getResourceRetriever().getString(R.string.wifi_login_unavailable);
            overviewView.showMessage(string);
        }

        private final OverviewPresenter presenter;

        WifiStateListener(final OverviewPresenter overviewPresenter) {
            this.presenter = overviewPresenter;
        }
    }

    /** Shows what the QR code scanned for request 8 holds; a cancelled scan shows nothing. */
    public void onQrScannerResult(int requestCode, int resultCode, Intent data) {
        // The scanner turns the result code and intent into a message, or returns null when there
        // is nothing to show.
        String message = scanner.onScanResult(resultCode, data);
        if (message != null) {
            view.showMessage(message);
        }
    }
}
