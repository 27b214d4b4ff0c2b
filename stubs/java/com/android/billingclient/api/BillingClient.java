// Stand-in for Google Play Billing 1.x (com.android.billingclient, not served): the store answers
// unpaid. It sells no products and reports no purchase; only a test's own call to reportPurchases
// makes it report one.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.Collections;
import java.util.List;

public class BillingClient {
    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Answers OK with no products. */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        // Called before this method returns; the library answers asynchronously.
        listener.onSkuDetailsResponse(0, Collections.<SkuDetails>emptyList());
    }

    /** No product can be bought: ITEM_UNAVAILABLE (4). */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        return 4;
    }

    /** For tests only: the store reports these purchases to the app's listener. */
    public void reportPurchases(int responseCode, List<Purchase> purchases) {
        listener.onPurchasesUpdated(responseCode, purchases);
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Accepts a null listener, where the library's build() throws IllegalArgumentException.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
