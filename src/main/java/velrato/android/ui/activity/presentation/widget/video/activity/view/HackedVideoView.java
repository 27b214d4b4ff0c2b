/*
 * Stretches the video to whatever size its parent allows, ignoring the video's aspect ratio.
 */
package velrato.android.ui.activity.presentation.widget.video.activity.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A video view that fills its frame instead of keeping the video's aspect ratio.
 */
public class HackedVideoView extends android.widget.VideoView {

    public HackedVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the spec size for exact or at-most specs, and 0 when the spec is
        // unspecified.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }
}
