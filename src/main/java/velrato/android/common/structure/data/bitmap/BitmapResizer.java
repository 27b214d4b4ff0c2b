/*
 * Keeps the aspect ratio using integer division: a 4000 by 3000 bitmap becomes 1024 by 768. A
 * bitmap already within the limit is returned as the same object, not copied.
 */
package velrato.android.common.structure.data.bitmap;

import android.graphics.Bitmap;

import javax.inject.Inject;

/**
 * Shrinks pictures before they are uploaded.
 */
public class BitmapResizer {
    private static final int MAX_SIZE = 1024;

    @Inject
    public BitmapResizer() {
    }

    /** The bitmap scaled so that its longer side is at most 1024 pixels. */
    public static Bitmap resize(Bitmap bitmap) {
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= MAX_SIZE) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * MAX_SIZE / longer,
                bitmap.getHeight() * MAX_SIZE / longer, true);
    }
}
