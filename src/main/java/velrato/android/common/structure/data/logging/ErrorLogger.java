package velrato.android.common.structure.data.logging;

import android.util.Log;

/**
 * Logs errors that the app recovers from.
 */
public class ErrorLogger {
    private static final String TAG = "ErrorLogger";

    public static void log(Throwable throwable) {
        Log.e(TAG, throwable.getMessage(), throwable);
    }

    public static void logMessage(String message) {
        Log.e(TAG, message);
    }
}
