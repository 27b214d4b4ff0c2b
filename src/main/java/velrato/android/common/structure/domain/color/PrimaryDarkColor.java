/*
 * Darkens the colour from ColorScheme by scaling its HSV value (brightness) to 80%, keeping hue
 * and saturation.
 */
package velrato.android.common.structure.domain.color;

import android.graphics.Color;

import javax.inject.Inject;

/**
 * A darker shade of the club's primary colour, for the status bar.
 */
public class PrimaryDarkColor {
    private final ColorScheme primaryColor;

    @Inject
    public PrimaryDarkColor(ColorScheme primaryColor) {
        this.primaryColor = primaryColor;
    }

    public int getColor() {
        float[] hsv = new float[3];
        Color.colorToHSV(primaryColor.getColor(), hsv);
        // For example, a value of 1.0 becomes 0.8, and black stays black.
        hsv[2] *= 0.8f;
        return Color.HSVToColor(hsv);
    }
}
