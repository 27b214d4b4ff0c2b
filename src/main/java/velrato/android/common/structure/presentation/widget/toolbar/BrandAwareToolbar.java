/*
 * Colours a toolbar's background with the ColorScheme colour and its title white, once, when it is
 * inflated.
 */
package velrato.android.common.structure.presentation.widget.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;

import velrato.android.common.structure.domain.color.ColorScheme;

/**
 * A toolbar in the club's primary colour, with white text.
 */
public class BrandAwareToolbar extends Toolbar {

    public BrandAwareToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(new ColorScheme(context).getColor());
        // The title colour is fixed, not taken from the scheme.
        setTitleTextColor(Color.WHITE);
    }
}
