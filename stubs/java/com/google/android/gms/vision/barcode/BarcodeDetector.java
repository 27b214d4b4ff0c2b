// Stand-in for Play Services vision's BarcodeDetector (com.google.android.gms:play-services-vision,
// not served here): only the members the app calls. This host has no barcode scanner, so the
// detector is never operational.
package com.google.android.gms.vision.barcode;

import android.content.Context;

public class BarcodeDetector {

    private BarcodeDetector() {
    }

    public boolean isOperational() {
        return false;
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public BarcodeDetector build() {
            return new BarcodeDetector();
        }
    }
}
