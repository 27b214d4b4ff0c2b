/*
 * Draws GraphEntries values as dots joined by lines, spread evenly across the width and scaled
 * between the smallest and largest value. The times list is not used, so points are placed by
 * index, not by date.
 */
package velrato.android.common.structure.presentation.progresstracker.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Collections;

import velrato.android.common.structure.presentation.progresstracker.graph.data.GraphEntries;

/**
 * Draws the values of a progress graph as a line, from the oldest to the newest.
 */
public class GraphView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private GraphEntries entries = new GraphEntries();

    public GraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke width of 4 dp converted to pixels; the dots use the same number as their radius.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setEntries(GraphEntries entries, int color) {
        this.entries = entries;
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = entries.values.size();
        if (count == 0) {
            return;
        }
        float min = Collections.min(entries.values);
        // At least 1 so equal values don't divide by zero; all of them then sit on the lowest
        // line.
        float range = Math.max(Collections.max(entries.values) - min, 1f);
        // A single value gets step 0 and is drawn at x 0.
        float step = count > 1 ? getWidth() / (float) (count - 1) : 0;
        float lastX = 0;
        float lastY = 0;
        for (int i = 0; i < count; i++) {
            float x = i * step;
            // Values fill the middle 80% of the height: with height 100, min maps to y 90, max to
            // y 10, and a value halfway between to 50.
            float y = getHeight() * 0.9f - (entries.values.get(i) - min) / range * getHeight() * 0.8f;
            canvas.drawCircle(x, y, paint.getStrokeWidth(), paint);
            if (i > 0) {
                canvas.drawLine(lastX, lastY, x, y, paint);
            }
            lastX = x;
            lastY = y;
        }
    }
}
