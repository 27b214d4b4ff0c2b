/*
 * Writes errors to the error log under the tag ErrorLogger, either when called directly or as the
 * onError Action1 that EventBusBase passes. log includes the stack trace.
 */
package velrato.android.common.structure.data.logging;

import android.util.Log;

import rx.functions.Action1;

/**
 * Logs errors that the app recovers from.
 */
public class ErrorLogger implements Action1<Throwable> {
    private static final String TAG = "ErrorLogger";

    public static void log(Throwable throwable) {
        Log.e(TAG, throwable.getMessage(), throwable);
    }

    public static void logMessage(String message) {
        Log.e(TAG, message);
    }

    /** Logs the error of a subscription. */
    @Override
    public void call(Throwable throwable) {
        log(throwable);
    }
}
