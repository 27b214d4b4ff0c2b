/*
 * Tints a checkbox's button with the colour ColorScheme gives for its context, once, when the view
 * is inflated.
 */
package velrato.android.common.structure.presentation.widget.checkbox;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;

import velrato.android.common.structure.domain.color.ColorScheme;

/** A checkbox in the club's primary colour. */
public class BrandAwareCheckBox extends AppCompatCheckBox {

    public BrandAwareCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ColorStateList.valueOf makes one colour for every state, so checked, unchecked and
        // disabled boxes all get the same tint.
        CompoundButtonCompat.setButtonTintList(this, ColorStateList.valueOf(new ColorScheme(context).getColor()));
    }
}
