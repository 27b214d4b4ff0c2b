/*
 * Holds an app-level event name; toString gives, for example, "app INSTALL".
 */
package velrato.android.common.structure.data.analytics.event;

import velrato.android.common.structure.data.analytics.event.type.AppEventName;

public class AppEvent {
    private final AppEventName name;

    public AppEvent(AppEventName name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "app " + name;
    }
}
