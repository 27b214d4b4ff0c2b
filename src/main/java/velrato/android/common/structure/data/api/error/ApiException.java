/*
 * Carries the HTTP status of a failed request together with its message. ApiRequest uses status 0
 * when no answer arrived. isFatal is true only for 4xx statuses other than 408 and 429: 404 is
 * fatal, while 429, 500 and 0 are not.
 */
package velrato.android.common.structure.data.api.error;

/**
 * A request the app's server did not answer with success. A fatal one (the server refused the
 * request itself) will not succeed when sent again; the others (no network, a server fault) may.
 */
public class ApiException extends Exception {
    private final int statusCode;
    /** The error the server answered with: this exception, whose message is the server's. */
    public final ApiException error = this;

    public ApiException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean isFatal() {
        return statusCode >= 400 && statusCode < 500 && statusCode != 408 && statusCode != 429;
    }
}
