/*
 * Records in the app's preferences that the hint with a given key was shown. For key goals,
 * markAsShown stores true under tooltip.goals.shown.
 */
package velrato.android.common.structure.domain.tooltip;

import android.view.View;

import it.sephiroth.android.library.tooltip.Tooltip;
import velrato.android.virtuagym.Virtuagym;

/**
 * A hint shown once near a view; once shown (or marked so) it is not shown again.
 */
public class TooltipHint {
    private final String key;

    public TooltipHint(String key, String text, View anchor, Tooltip.Gravity gravity, boolean closeOnTouch) {
        this.key = key;
    }

    public void markAsShown() {
        Virtuagym.prefs.setBoolean("tooltip." + key + ".shown", true);
    }
}
