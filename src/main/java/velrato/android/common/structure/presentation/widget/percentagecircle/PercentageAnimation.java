/*
 * Animates a PercentageCircle between two percentages by writing its percentage and fluid level on
 * every frame.
 */
package velrato.android.common.structure.presentation.widget.percentagecircle;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves the circle's fluid level from one percentage to another.
 */
class PercentageAnimation extends Animation {
    private final PercentageCircle circle;
    private final int from;
    private final int to;

    PercentageAnimation(PercentageCircle circle, int from, int to) {
        this.circle = circle;
        this.from = from;
        this.to = to;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear in the interpolated time: from 20 to 80 at 0.5 gives 50; an interpolator set on
        // the animation shapes that time.
        float level = from + (to - from) * interpolatedTime;
        // The whole percentage is rounded while the fluid level keeps the fraction: a level of
        // 50.6 gives 51 here and 50.6 below.
        circle.percentage = Math.round(level);
        circle.setFluidLevel(level);
    }
}
