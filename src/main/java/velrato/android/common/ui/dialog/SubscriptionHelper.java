/*
 * Wraps a Subscription that may be null, so callers can stop the loading without a null check.
 */
package velrato.android.common.ui.dialog;

import rx.Subscription;

/**
 * The loading behind a shown metric, so that it can be stopped; null when nothing loads.
 */
public class SubscriptionHelper {
    private final Subscription subscription;

    public SubscriptionHelper(Subscription subscription) {
        this.subscription = subscription;
    }

    public void unsubscribe() {
        // With a null subscription this does nothing.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
