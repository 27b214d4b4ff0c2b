// Stand-in for Google Play Billing 1.x (not served): the parameters of a purchase.
package com.android.billingclient.api;

/**
 * Public fields here; Play Billing keeps these values private, read through getters such as
 * getSku.
 */
public class BillingFlowParams {
    public String sku;
    public String type;
    public String oldSku;
    public int replaceSkusProrationMode;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSku(String sku) {
            params.sku = sku;
            return this;
        }

        public Builder setType(String type) {
            params.type = type;
            return this;
        }

        public Builder setOldSku(String oldSku) {
            params.oldSku = oldSku;
            return this;
        }

        public Builder setReplaceSkusProrationMode(int mode) {
            params.replaceSkusProrationMode = mode;
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
