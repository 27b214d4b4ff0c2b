/*
 * Spreads sync events through static RxJava subjects, so every instance and every static
 * subscriber shares the same streams. post sends false when a sync starts and true when it ends;
 * postError sends each failure to either the no-network stream or the server-error stream. All
 * deliveries move to the Android main thread. A PublishSubject keeps no past events, so a
 * subscriber only sees events posted after it subscribed.
 */
package velrato.android.common.structure.domain.sync;

import javax.inject.Inject;

import velrato.android.common.structure.data.api.error.ApiException;

import rx.Subscription;
import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;

/**
 * Tells listeners, on the main thread, when a sync starts and when it has finished.
 */
public class SyncBus {
    private static final PublishSubject<Boolean> syncs = PublishSubject.create();

    @Inject
    public SyncBus() {
    }

    /**
     * Package-private, so only sync code such as SyncCommander sends these events.
     */
    static void post(boolean finished) {
        syncs.onNext(finished);
    }

    /**
     * Sends false to syncDevices and true to onSyncFinished. The caller keeps the returned
     * Subscription and must unsubscribe it to stop being called.
     */
    public Subscription subscribe(final SyncListener listener) {
        return syncs.observeOn(AndroidSchedulers.mainThread()).subscribe(finished -> {
            if (finished) {
                listener.onSyncFinished();
            } else {
                listener.syncDevices();
            }
        });
    }

    private static final PublishSubject<ApiException> errors = PublishSubject.create();
    private static final PublishSubject<Object> noNetwork = PublishSubject.create();

    /** A failed sync: without network (no status) or refused by the server. */
    static void postError(ApiException error) {
        // A status of 0 means no response reached the app, so only the no-network subscribers hear
        // of it; any real status goes to the error stream.
        if (error.getStatusCode() == 0) {
            noNetwork.onNext(error);
        } else {
            errors.onNext(error);
        }
    }

    public static Subscription subscribeToSyncFinished(final SyncListener listener) {
        // The filter drops start events before the thread switch, so the listener hears only about
        // finished syncs.
        return syncs.filter(finished -> finished).observeOn(AndroidSchedulers.mainThread())
                .subscribe(finished -> listener.onSyncFinished());
    }

    public static Subscription subscribeToSyncError(Action1<ApiException> action) {
        return errors.observeOn(AndroidSchedulers.mainThread()).subscribe(action);
    }

    public static Subscription subscribeToNoNetwork(Action1<Object> action) {
        return noNetwork.observeOn(AndroidSchedulers.mainThread()).subscribe(action);
    }

    /** Runs the action on the main thread after each finished sync. */
    public static Subscription observe(Action1<Boolean> action) {
        return syncs.filter(finished -> finished).observeOn(AndroidSchedulers.mainThread()).subscribe(action);
    }
}
