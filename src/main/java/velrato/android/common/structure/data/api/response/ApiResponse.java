/*
 * Immutable holder of a successful answer's status code, status message and body text. ApiRequest
 * builds it, and ApiResponseParser implementations read it.
 */
package velrato.android.common.structure.data.api.response;

/**
 * The answer of the app's server to a request: its status and its JSON body.
 */
public class ApiResponse {
    private final int statusCode;
    private final String statusMessage;
    private final String body;

    public ApiResponse(int statusCode, String statusMessage, String body) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public String getBody() {
        return body;
    }
}
