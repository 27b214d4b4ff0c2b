/*
 * Holds a menu-click name and an optional label. toString gives, for example, "menu_click
 * WORKOUT_ADD", or "menu_click WORKOUT_ADD x" with the label "x". The one-argument constructor
 * passes a null label.
 */
package velrato.android.common.structure.data.analytics.event;

import velrato.android.common.structure.data.analytics.event.name.AddEventName;

public class MenuClickEvent {
    private final AddEventName name;
    private final String label;

    public MenuClickEvent(AddEventName name) {
        this(name, null);
    }

    public MenuClickEvent(AddEventName name, String label) {
        this.name = name;
        this.label = label;
    }

    @Override
    public String toString() {
        return "menu_click " + name + (label != null ? " " + label : "");
    }
}
