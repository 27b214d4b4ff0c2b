/*
 * Starts a content picker for any image type under REQUEST_CODE, then turns the returned content
 * URI into a Bitmap. The host passes startActivityForResult through Listener and forwards its own
 * onActivityResult here. This class then answers through Callback exactly once, and only for its
 * own request code.
 */
package velrato.android.virtuagym.structure.presentation.widget.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import javax.inject.Inject;

import velrato.android.common.structure.data.logging.ErrorLogger;

/**
 * Lets the user pick a picture from the gallery and decodes it.
 */
public class ImagePicker {
    public static final int REQUEST_CODE = 18;
    private final Context context;

    @Inject
    public ImagePicker(Context context) {
        this.context = context;
    }

    public void pick(Listener listener) {
        listener.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_CODE);
    }

    /** Hands the picked picture to the callback; anything else counts as cancelled. */
    public void onActivityResult(int requestCode, int resultCode, Intent data, Callback callback) {
        if (requestCode != REQUEST_CODE) {
            // Results for other request codes belong to other callers and get no callback at all.
            return;
        }
        Bitmap bitmap = null;
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            try (InputStream in = context.getContentResolver().openInputStream(data.getData())) {
                // decodeStream gives null for data it cannot decode as an image, and that then
                // counts as a cancel.
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                // A failed read is logged and leaves bitmap null, so the caller receives a cancel.
                ErrorLogger.log(e);
            }
        }
        if (bitmap == null) {
            callback.onCancel();
        } else {
            callback.onImageSelected(bitmap);
        }
    }

    public interface Listener {
        void startActivityForResult(Intent intent, int requestCode);
    }

    public interface Callback {
        void onCancel();

        void onImageSelected(Bitmap bitmap);
    }
}
