/*
 * Builds a PercentageCircle from XML-style attributes and checks how its text and fluid level
 * follow the percentage. animatePercentage sets the title to the target at once, while the fluid
 * level only reaches it as the animation runs. The fluid height is the diameter scaled by the
 * percentage and never grows past the diameter.
 */
package velrato.android.common.structure.presentation.widget;

import static org.junit.Assert.assertEquals;

import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import velrato.android.common.structure.presentation.widget.percentagecircle.PercentageCircle;
import velrato.android.library.core.R;

@RunWith(RobolectricTestRunner.class)
public class PercentageCircleTest {

    @Test
    public void animatesTheFluidLevelToThePercentage() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.backgroundColor, "#FFFFFF")
                .addAttribute(R.attr.circleColor, "#2196F3")
                .addAttribute(R.attr.descText, "of your goal")
                .build();
        PercentageCircle circle = new PercentageCircle(RuntimeEnvironment.getApplication(), attrs);
        circle.setDiameter(200);
        circle.setPercentage(10);

        circle.animatePercentage(75);
        assertEquals("75", ((TextView) circle.findViewById(R.id.title)).getText().toString());
        assertEquals("of your goal", ((TextView) circle.findViewById(R.id.caption)).getText().toString());

        Animation animation = circle.getAnimation();
        // The animation is driven by hand: initialize gives it sizes, the start time is 0, and a
        // transformation at 1200 ms is taken as at or past its end, since the assertions expect
        // the final level.
        animation.initialize(200, 200, 200, 200);
        animation.setStartTime(0);
        animation.getTransformation(1200, new Transformation());
        assertEquals(75, circle.getPercentage());
        // Fluid height is diameter times percentage over 100: 200 × 75 / 100 = 150.
        assertEquals(150, circle.findViewById(R.id.fluid).getLayoutParams().height);

        circle.setPercentage(130);
        // 130 % would give 260, but the height stops at the diameter, 200.
        assertEquals(200, circle.findViewById(R.id.fluid).getLayoutParams().height);
    }
}
