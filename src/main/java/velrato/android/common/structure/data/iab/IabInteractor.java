/*
 * Turns the billing client's asynchronous product lookup into an RxJava Single. Each subscription
 * starts a query for the given product ids as subscriptions, and the callback ends the Single.
 * Response code 0 delivers the returned details; any other code ends it with an
 * IllegalStateException that names the code.
 */
package velrato.android.common.structure.data.iab;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.List;

import rx.Single;
import rx.SingleSubscriber;

/**
 * In-app billing requests.
 */
public final class IabInteractor {

    private IabInteractor() {
    }

    /** Looks up the store's subscriptions of these products. */
    public static class QuerySubscriptionsOnSubscribe implements Single.OnSubscribe<List<SkuDetails>> {
        private final List<String> skus;
        private final BillingClient client;

        public QuerySubscriptionsOnSubscribe(List<String> skus, BillingClient client) {
            this.skus = skus;
            this.client = client;
        }

        @Override
        public void call(SingleSubscriber<? super List<SkuDetails>> subscriber) {
            client.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(skus).setType("subs").build(),
                    (responseCode, details) -> {
                        if (responseCode == 0) {
                            subscriber.onSuccess(details);
                        } else {
                            subscriber.onError(new IllegalStateException("Billing response " + responseCode));
                        }
                    });
        }
    }
}
