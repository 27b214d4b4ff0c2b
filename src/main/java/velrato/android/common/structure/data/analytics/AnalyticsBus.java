/*
 * track writes the event's toString to the info log, so each event class's toString decides the
 * logged text.
 */
package velrato.android.common.structure.data.analytics;

import android.util.Log;

import javax.inject.Inject;

/**
 * Takes the analytics events of the app. No analytics service is connected: each event is logged
 * under the tag "Analytics".
 */
public class AnalyticsBus {

    @Inject
    public AnalyticsBus() {
    }

    public void track(Object event) {
        Log.i("Analytics", event.toString());
    }
}
