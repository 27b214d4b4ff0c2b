/*
 * Adapts an RxJava error callback so that it fails a sync job's SingleSubscriber.
 */
package velrato.android.common.structure.domain.sync;

import rx.SingleSubscriber;
import rx.functions.Action1;

/**
 * Ends a sync job with its error.
 */
public class SyncErrorAction implements Action1<Throwable> {
    private final SingleSubscriber<?> subscriber;

    public SyncErrorAction(SingleSubscriber<?> subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void call(Throwable error) {
        subscriber.onError(error);
    }
}
