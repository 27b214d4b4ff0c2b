/*
 * Image view that clips its drawing to a rounded rectangle covering the whole view. The corner
 * radius comes from the corner_radius layout attribute, or is 40 pixels when that attribute is
 * absent or the one-argument constructor is used. Each draw rebuilds the clip path from the
 * current width and height before the image is drawn, so size changes need no extra handling.
 */
package velrato.android.common.structure.presentation.widget.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import velrato.android.library.core.R;

public final class RoundedCornerImageView extends ImageView {
    private RectF bounds;
    private float cornerRadius = 40.0f;
    private Path path;

    public RoundedCornerImageView(Context context) {
        super(context);
        // The one-argument constructor skips loadAttributes, so the path has to be created here;
        // without it onDraw would fail on a null path.
        path = new Path();
    }

    public RoundedCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }

    public RoundedCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(attrs);
    }

    private void loadAttributes(AttributeSet attrs) {
            TypedArray attr = getContext().getTheme().obtainStyledAttributes(attrs,
                    R.styleable.RoundedCornerImageView, 0, 0);

            try {
                cornerRadius = attr.getDimension(
                        R.styleable.RoundedCornerImageView_corner_radius,
                        cornerRadius);
            } finally {
                // Recycling in finally returns the TypedArray even when reading the dimension
                // throws.
                attr.recycle();
            }

        path = new Path();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        bounds = new RectF(0f, 0f, getWidth(), getHeight());
        // Resetting first keeps rounded rectangles from piling up in the path across draws.
        path.reset();
        path.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        // The clip is set before super.onDraw, so the image drawn afterwards is cut to the rounded
        // shape.
        canvas.clipPath(path);

        super.onDraw(canvas);
    }
}
