/*
 * Checks that RoundedCornerImageView, given a 12px corner radius, clips to a path before drawing
 * its image and that the clip is rebuilt when its size changes. RecordingCanvas stands between the
 * view and a real bitmap, logging calls in order and the bounds of the clip path. The view is laid
 * out and drawn twice at different sizes, each time on a fresh canvas.
 */
package velrato.android.common.structure.presentation.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import velrato.android.common.structure.presentation.widget.image.RoundedCornerImageView;
import velrato.android.library.core.R;

@RunWith(RobolectricTestRunner.class)
public class RoundedCornerImageViewTest {

    /** Records the clip and the drawing calls, in order. */
    private static class RecordingCanvas extends Canvas {
        final List<String> calls = new ArrayList<>();
        final RectF clip = new RectF();

        RecordingCanvas() {
            // Backed by a real 200 × 200 bitmap so the Canvas is usable; both layouts drawn here
            // fit inside it.
            super(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        }

        @Override
        public boolean clipPath(Path path) {
            // computeBounds with exact = true gives the path's tight bounds; for a rounded
            // rectangle these equal the full rectangle, which is why the clip is compared with the
            // whole view area despite the corners.
            path.computeBounds(clip, true);
            calls.add("clip");
            // Returns true without clipping, so later draw calls still reach the overrides below.
            return true;
        }

        @Override
        public void drawRect(RectF rect, Paint paint) {
            calls.add("draw");
        }

        @Override
        public void drawRect(android.graphics.Rect rect, Paint paint) {
            calls.add("draw");
        }

        @Override
        public void drawRect(float left, float top, float right, float bottom, Paint paint) {
            calls.add("draw");
        }
    }

    @Test
    public void drawsItsImageInsideAClipThatFollowsItsSize() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.corner_radius, "12px")
                .build();
        RoundedCornerImageView view = new RoundedCornerImageView(RuntimeEnvironment.getApplication(), attrs);
        view.setImageDrawable(new ColorDrawable(0xFF2196F3));

        view.layout(0, 0, 100, 50);
        RecordingCanvas canvas = new RecordingCanvas();
        view.draw(canvas);
        // The clip must come first, or the image would be painted over the corners.
        assertEquals("clip", canvas.calls.get(0));
        assertTrue(canvas.calls.contains("draw"));
        assertEquals(new RectF(0, 0, 100, 50), canvas.clip);

        // A different shape on a fresh canvas, so the recorded clip comes from this draw alone and
        // shows the path follows the new size instead of staying at 100 × 50.
        view.layout(0, 0, 80, 120);
        canvas = new RecordingCanvas();
        view.draw(canvas);
        assertEquals(new RectF(0, 0, 80, 120), canvas.clip);
    }
}
