/*
 * Immutable holder for a hint's id, text, anchor view, placement gravity from the tooltip library
 * and whether a touch closes it; it only carries these values and shows nothing itself.
 */
package velrato.android.common.structure.domain.tooltip;

import android.view.View;

import it.sephiroth.android.library.tooltip.Tooltip.Gravity;

/**
 * A hint shown once beside a view of a screen, until the user dismisses it.
 */
public class Tooltip {
    public final String id;
    public final String text;
    public final View anchor;
    public final Gravity gravity;
    public final boolean closeOnTouch;

    public Tooltip(String id, String text, View anchor, Gravity gravity, boolean closeOnTouch) {
        this.id = id;
        this.text = text;
        this.anchor = anchor;
        this.gravity = gravity;
        this.closeOnTouch = closeOnTouch;
    }
}
