/*
 * Compresses a bitmap to JPEG, sends it Base64-encoded in a JSON POST to the images endpoint, and
 * maps the reply to the stored file name.
 */
package velrato.android.common.structure.presentation.image.upload;

import android.graphics.Bitmap;
import android.util.Base64;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;

import javax.inject.Inject;

import rx.Single;
import rx.schedulers.Schedulers;
import velrato.android.common.structure.data.api.request.ApiRequest;

/**
 * Uploads a picture to the server as JPEG.
 */
public class ImageUploader {

    @Inject
    public ImageUploader() {
    }

    /** Gives the file name the server stored the picture under. */
    public Single<String> upload(Bitmap bitmap) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Compression runs on the calling thread at quality 90 of 100; subscribeOn moves only the
        // request to the io scheduler.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        JsonObject body = new JsonObject();
        // NO_WRAP keeps the Base64 text free of line breaks inside the JSON string.
        body.addProperty("image", Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP));
        // The reply must be a JSON object with a string file_name; otherwise the Single fails with
        // the parse error.
        return new ApiRequest("POST", "images", body.toString()).execute().subscribeOn(Schedulers.io())
                .map(response -> JsonParser.parseString(response.getBody()).getAsJsonObject().get("file_name").getAsString());
    }
}
