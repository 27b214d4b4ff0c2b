/*
 * Holds the viewed screen and an optional label. toString gives "screen_view PLAN", or
 * "screen_view PLAN week" with the label "week"; it uses the constant's name, not getDisplayName.
 */
package velrato.android.common.structure.data.analytics.event;

import velrato.android.common.structure.data.analytics.event.name.DetailEventName;

public class ScreenViewEvent {
    private final DetailEventName screen;
    private final String label;

    public ScreenViewEvent(DetailEventName screen) {
        this(screen, null);
    }

    public ScreenViewEvent(DetailEventName screen, String label) {
        this.screen = screen;
        this.label = label;
    }

    @Override
    public String toString() {
        return "screen_view " + screen + (label != null ? " " + label : "");
    }
}
