/*
 * Starts an ImageRequest either for a full URL or for a stored server image in one of the
 * ImageSize sizes, whose address it builds first.
 */
package velrato.android.common.structure.presentation.image.loader;

import android.text.TextUtils;

import javax.inject.Inject;

import velrato.android.virtuagym.Virtuagym;

/**
 * Loads images from the web into image views.
 */
public class ImageLoader {

    @Inject
    public ImageLoader() {
    }

    public ImageRequest load(String url) {
        return new ImageRequest(url);
    }

    /** The server URL of a stored image in the given size; "" for no image. */
    public String buildUrl(String name, ImageSize size) {
        // An empty or null name gives "", which ImageRequest treats as no image and answers with
        // its fallback.
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        // For name a.jpg and PROFILE_PICTURE_THUMB_220_220 this gives the base URL followed by
        // images/220x220/a.jpg.
        return Virtuagym.prefs.getApiBaseUrl() + "images/" + size.size + "/" + name;
    }

    /** A stored image of the server in the given size. */
    public ImageRequest load(String name, ImageSize size) {
        return load(buildUrl(name, size));
    }
}
