/*
 * Builder of one image load: the option methods set fields and return this, and into() applies
 * them to an ImageView. into() sets scale type and placeholder at once, then downloads and decodes
 * the bitmap and shows it resized and rounded, or shows the fallback when the URL is empty or the
 * load fails. Options set after into() has been called are not used, as it reads them only at its
 * start.
 */
package velrato.android.common.structure.presentation.image.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import java.io.InputStream;
import java.net.URL;

import rx.Observable;

import velrato.android.common.structure.data.logging.ErrorLogger;
import velrato.android.common.structure.util.ViewUtils;

/**
 * One image to load: fetched on the io thread, shown on the main thread. Without an image the
 * fallback, if any, is shown.
 */
public class ImageRequest {
    /**
     * May be "" or null; both count as no image.
     */
    private final String url;
    private boolean fitCenter;
    private Drawable fallback;
    /**
     * With a width of 0 the bitmap keeps its decoded size; height is used only together with a
     * positive width.
     */
    private int width;
    private int height;
    /**
     * Corner radius in pixels; 0 gives square corners.
     */
    private int cornerRadius;
    private boolean centerCrop;
    private int placeholderResId;
    private boolean circle;

    ImageRequest(String url) {
        this.url = url;
    }

    public ImageRequest fitCenter() {
        fitCenter = true;
        return this;
    }

    public ImageRequest fallback(Drawable fallback) {
        this.fallback = fallback;
        return this;
    }

    public void into(ImageView view) {
        if (placeholderResId != 0) {
            view.setImageResource(placeholderResId);
        }
        if (fitCenter) {
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        // When both fitCenter and centerCrop are set, CENTER_CROP wins because it is applied
        // second.
        if (centerCrop) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        if (placeholderResId != 0) {
            view.setImageResource(placeholderResId);
        }
        // An empty URL starts no download; the placeholder stays unless a fallback replaces it.
        if (TextUtils.isEmpty(url)) {
            showFallback(view);
            return;
        }
        ViewUtils.applySchedulers(Observable.fromCallable(() -> {
            try (InputStream in = new URL(url).openStream()) {
                return BitmapFactory.decodeStream(in);
            }
        })).subscribe(bitmap -> show(view, bitmap), error -> {
            // A failed download or decode is logged, then the fallback is shown.
            ErrorLogger.log(error);
            showFallback(view);
        });
    }

    /** Scales the image to the size in pixels. */
    public ImageRequest resize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public ImageRequest roundedCorners(int radius) {
        cornerRadius = radius;
        return this;
    }

    private void show(ImageView view, Bitmap bitmap) {
        if (width > 0) {
            // For resize(200, 100) a 400×300 bitmap becomes 200×100 with filtering; its aspect
            // ratio is not kept.
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(view.getResources(), bitmap);
        drawable.setCornerRadius(cornerRadius);
        // A circular drawable overrides the corner radius set just before.
        drawable.setCircular(circle);
        view.setImageDrawable(drawable);
    }

    private void showFallback(ImageView view) {
        // Without a fallback the view keeps what it already shows, such as the placeholder.
        if (fallback != null) {
            view.setImageDrawable(fallback);
        }
    }

    public ImageRequest centerCrop() {
        centerCrop = true;
        return this;
    }

    /** Shown until the image is there, and kept when it can't be loaded. */
    public ImageRequest placeholder(int resId) {
        placeholderResId = resId;
        return this;
    }

    /** Crops the image to a circle, as avatars are shown. */
    public ImageRequest transform() {
        circle = true;
        return this;
    }
}
