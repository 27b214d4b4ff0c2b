/*
 * Sends one HTTP request: the method, a path appended to the base address from the static prefs,
 * and an optional JSON body. Nothing is sent until the Single is subscribed, and each new
 * subscription sends the request again. An IOException becomes an ApiException with status 0, and
 * a non-2xx answer becomes one with the server's status, so callers can ask isFatal whether to
 * retry. A 2xx answer becomes an ApiResponse that holds the body text.
 */
package velrato.android.common.structure.data.api.request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import rx.Single;
import velrato.android.common.structure.data.api.error.ApiException;
import velrato.android.common.structure.data.api.response.ApiResponse;
import velrato.android.virtuagym.Virtuagym;

/**
 * A request to the app's server, whose address is the setting app.api_base_url.
 */
public class ApiRequest {
    private final String method;
    private final String path;
    private final String body;

    public ApiRequest(String method, String path, String body) {
        this.method = method;
        this.path = path;
        this.body = body;
    }

    /** Sends the request when subscribed; a status other than 2xx ends in an ApiException. */
    public Single<ApiResponse> execute() {
        return Single.fromCallable(() -> {
            HttpURLConnection connection;
            int status;
            String message;
            String reply;
            try {
                // The base address is read on every call, so a changed app.api_base_url applies to
                // the next request.
                connection = (HttpURLConnection) new URL(Virtuagym.prefs.getApiBaseUrl() + path).openConnection();
                connection.setRequestMethod(method);
                connection.setRequestProperty("Content-Type", "application/json");
                // The user id is sent as a header on every request, taken from the stored
                // profile.user_id.
                connection.setRequestProperty("X-User-Id", String.valueOf(Virtuagym.prefs.getLong("profile.user_id")));
                if (body != null) {
                    connection.setDoOutput(true);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                }
                status = connection.getResponseCode();
                message = connection.getResponseMessage();
                // For 4xx and 5xx answers the body comes from the error stream; read turns a null
                // stream into an empty reply.
                reply = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
            } catch (IOException e) {
                throw new ApiException(0, e.toString());
            }
            // Any status outside 200 to 299, such as 304 or 500, fails with the text "message:
            // reply".
            if (status < 200 || status >= 300) {
                throw new ApiException(status, message + ": " + reply);
            }
            return new ApiResponse(status, message, reply);
        });
    }

    private static String read(InputStream in) throws IOException {
        // Reads until read returns -1, closes the stream and decodes the collected bytes as UTF-8.
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
