/*
 * Static helpers that send two fixed analytics events, one when the tracker is viewed and one when
 * its view mode changes, each through a new AnalyticsBus.
 */
package velrato.android.common.structure.presentation.progresstracker;

import velrato.android.common.structure.data.analytics.AnalyticsBus;

/**
 * Analytics of the progress tracker's view modes.
 */
public final class ProgressTrackerTracking {

    private ProgressTrackerTracking() {
    }

    public static void trackViewed() {
        new AnalyticsBus().track("progress_tracker viewed");
    }

    public static void trackChanged() {
        new AnalyticsBus().track("progress_tracker view_mode_changed");
    }
}
