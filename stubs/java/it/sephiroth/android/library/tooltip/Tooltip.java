// Stand-in for the target tooltip library (it.sephiroth.android.library.targettooltip, not served):
// only the side of its anchor a tooltip shows on, which the app's own TooltipPresenter reads.
package it.sephiroth.android.library.tooltip;

public final class Tooltip {

    public enum Gravity {
        /**
         * Only two values here; the library's Gravity also has LEFT, RIGHT and CENTER.
         */
        TOP, BOTTOM
    }
}
