/*
 * isEnabled reads the setting from the app's static prefs on every call, so a change takes effect
 * without a new instance.
 */
package velrato.android.common.structure.data.analytics;

import javax.inject.Inject;

import velrato.android.virtuagym.Virtuagym;

/**
 * Whether the user lets the app share their data (setting app.data_enabled, on unless switched off).
 */
public class Analytics {

    @Inject
    public Analytics() {
    }

    public boolean isEnabled() {
        return Virtuagym.prefs.getBoolean("app.data_enabled", true);
    }
}
