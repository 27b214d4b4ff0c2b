package velrato.android.common.structure.data.analytics;

import javax.inject.Inject;

/**
 * The app's analytics tracker.
 */
public class Analytics {

    @Inject
    public Analytics() {
    }
}
