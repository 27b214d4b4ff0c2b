/*
 * Checks that a BrandAwareLoader built in a real Activity reads the club accent colour from the
 * app prefs and tints its indeterminate spinner with it.
 */
package velrato.android.common.structure.presentation.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import velrato.android.common.structure.presentation.widget.loader.BrandAwareLoader;
import velrato.android.virtuagym.Virtuagym;

@RunWith(RobolectricTestRunner.class)
public class BrandAwareLoaderTest {

    @Test
    public void spinsInTheClubsAccentColour() {
        // The pref is set before the loader is created so it is already in place whenever the
        // loader reads it; #00FF00 parses to Color.GREEN, which the filter is compared against.
        Virtuagym.prefs.setString("primary_club.accent_color", "#00FF00");
        Activity activity = Robolectric.setupActivity(Activity.class);

        BrandAwareLoader loader = new BrandAwareLoader(activity);

        assertTrue(loader.isIndeterminate());
        // getCurrent() returns the drawable currently being drawn inside any wrapper or state
        // container, so the filter is checked where it actually applies.
        assertEquals(new PorterDuffColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY),
                loader.getIndeterminateDrawable().getCurrent().getColorFilter());
    }
}
