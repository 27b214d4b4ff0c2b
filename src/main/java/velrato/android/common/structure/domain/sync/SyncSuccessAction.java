/*
 * Adapts an RxJava success callback so that it logs a message under the tag "Sync" and then
 * completes a sync job's SingleSubscriber with the result.
 */
package velrato.android.common.structure.domain.sync;

import android.util.Log;

import rx.SingleSubscriber;
import rx.functions.Action1;

/**
 * Ends a sync job with its result, logging what was synced.
 */
public class SyncSuccessAction<T> implements Action1<T> {
    private final SingleSubscriber<? super T> subscriber;
    private final String message;

    public SyncSuccessAction(SingleSubscriber<? super T> subscriber, String message) {
        this.subscriber = subscriber;
        this.message = message;
    }

    @Override
    public void call(T result) {
        // Logs before completing, so the log line comes before anything the subscriber triggers.
        Log.i("Sync", message);
        subscriber.onSuccess(result);
    }
}
