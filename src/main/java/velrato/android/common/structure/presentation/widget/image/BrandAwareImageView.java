/*
 * Tints an image view with the ColorScheme colour once, when it is inflated from a layout.
 */
package velrato.android.common.structure.presentation.widget.image;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import velrato.android.common.structure.domain.color.ColorScheme;

/** An icon tinted in the club's primary colour. */
public class BrandAwareImageView extends AppCompatImageView {

    public BrandAwareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The filter is set only here, so a later change of the scheme colour does not reach views
        // already built.
        setColorFilter(new ColorScheme(context).getColor());
    }
}
