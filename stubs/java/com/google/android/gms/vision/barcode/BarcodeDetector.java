// Stand-in for Google Play Services vision's BarcodeDetector (play-services-vision), which is not
// served: it detects nothing, and reports itself operational so the app offers its QR scan.
package com.google.android.gms.vision.barcode;

import android.content.Context;

public class BarcodeDetector {

    private BarcodeDetector() {
    }

    public boolean isOperational() {
        return true;
    }

    /** Nothing is held here to free. */
    public void release() {
    }

    public static class Builder {

        /**
         * The library's builder keeps this context; here it is ignored.
         */
        public Builder(Context context) {
        }

        public BarcodeDetector build() {
            return new BarcodeDetector();
        }
    }
}
