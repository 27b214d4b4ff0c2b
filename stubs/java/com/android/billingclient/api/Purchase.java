// Stand-in for Google Play Billing 1.x (not served): a purchase as the store reports it.
package com.android.billingclient.api;

public class Purchase {
    private final String originalJson;
    private final String signature;

    /**
     * Keeps the JSON as text; the library's constructor parses it and throws JSONException when it
     * is not valid JSON.
     */
    public Purchase(String originalJson, String signature) {
        this.originalJson = originalJson;
        this.signature = signature;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }
}
