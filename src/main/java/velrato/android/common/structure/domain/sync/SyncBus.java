package velrato.android.common.structure.domain.sync;

import javax.inject.Inject;

import rx.Subscription;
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

    static void post(boolean finished) {
        syncs.onNext(finished);
    }

    public Subscription subscribe(final SyncListener listener) {
        return syncs.observeOn(AndroidSchedulers.mainThread()).subscribe(finished -> {
            if (finished) {
                listener.onSyncFinished();
            } else {
                listener.syncDevices();
            }
        });
    }
}
