// Stand-in for the target-tooltip library (it.sephiroth.android.library.tooltip), which is not
// served: only the gravity the code names.
package it.sephiroth.android.library.tooltip;

public final class Tooltip {

    public enum Gravity {
        BOTTOM
    }
}
