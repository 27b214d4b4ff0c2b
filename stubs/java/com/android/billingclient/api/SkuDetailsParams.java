// Stand-in for Google Play Billing 1.x (not served): which products to look up.
package com.android.billingclient.api;

import java.util.List;

/**
 * Public fields here; Play Billing reads them through getSkusList and getSkuType.
 */
public class SkuDetailsParams {
    public List<String> skus;
    public String type;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final SkuDetailsParams params = new SkuDetailsParams();

        public Builder setSkusList(List<String> skus) {
            params.skus = skus;
            return this;
        }

        public Builder setType(String type) {
            params.type = type;
            return this;
        }

        public SkuDetailsParams build() {
            return params;
        }
    }
}
