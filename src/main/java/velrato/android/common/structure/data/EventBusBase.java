/*
 * Subscribes an action to a bus so that it runs on the Android main thread, and sends errors to
 * ErrorLogger. The caller keeps the returned Subscription and unsubscribes it.
 */
package velrato.android.common.structure.data;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import velrato.android.common.structure.data.logging.ErrorLogger;

/**
 * Base of the app's static event buses: subscribers are told on the main thread.
 */
public abstract class EventBusBase {

    protected static <T> Subscription subscribe(Observable<T> bus, Action1<T> action) {
        return bus.observeOn(AndroidSchedulers.mainThread()).subscribe(action, new ErrorLogger());
    }
}
