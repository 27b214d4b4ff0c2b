/*
 * Fetches a video's large thumbnail address from Vimeo's JSON API and turns any failure into an
 * empty string.
 */
package velrato.android.common.structure.domain.vimeo;

import org.json.JSONArray;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import javax.inject.Inject;

import rx.Single;
import velrato.android.virtuagym.Virtuagym;

/**
 * Asks Vimeo for the thumbnail of a video. The service's address is the setting app.vimeo_api_url.
 */
public class VimeoThumbnailRequester {
    public static final String VIMEO_API_URL = "app.vimeo_api_url";

    @Inject
    public VimeoThumbnailRequester() {
    }

    /** The URL of the video's large thumbnail, or "" when Vimeo has none or can't be reached. */
    public Single<String> requestThumbnailUrl(String vimeoId) {
        // fromCallable is lazy, so the request runs again each time the Single is subscribed, on
        // whatever scheduler the subscriber chooses.
        return Single.fromCallable(() -> {
            // When the setting is unset the built-in address is used; id 123 gives that address
            // followed by 123.json.
            String url = Virtuagym.prefs.getString(VIMEO_API_URL, "https://vimeo.com/api/v2/video/") + vimeoId + ".json";
            try (InputStream in = new URL(url).openStream()) {
                // The \A delimiter matches only the start of input, so next() returns the whole
                // response body as one string.
                String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                return new JSONArray(json).getJSONObject(0).optString("thumbnail_large");
            } catch (Exception e) {
                // No network, bad JSON or an empty array all end here, so a failed fetch reaches
                // subscribers as "" rather than as an error.
                return "";
            }
        });
    }
}
