/*
 * Indeterminate progress spinner tinted with the accent color from AccentColor, which is injected
 * through the activity's component when the view is built. Each constructor injects first and then
 * applies the color. setColor can retint the spinner later.
 */
package velrato.android.common.structure.presentation.widget.loader;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import javax.inject.Inject;

import velrato.android.common.structure.domain.color.AccentColor;
import velrato.android.virtuagym.injection.ActivityComponents;

public class BrandAwareLoader extends ProgressBar {

    @Inject public AccentColor colorProvider;

    public BrandAwareLoader(Context context) {
        super(context);
        init();
    }

    public BrandAwareLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BrandAwareLoader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Injection must come before setColor, because colorProvider stays null until it is
        // injected.
        injectDependencies();
        setIndeterminate(true);
        setColor(colorProvider.getColor());
    }

    private void injectDependencies() {
        ActivityComponents.get(this).inject(this);
    }

    public void setColor(int color) {
        // MULTIPLY scales each pixel of the drawable by the color, so white parts take the color
        // exactly and transparent parts stay transparent.
        getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }
}
