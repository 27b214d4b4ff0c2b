/*
 * Contract the progress tracker presenter drives: colours once on attach, then showMetric and
 * showDetail after each load, and onEntrySaved once the entry dialog has stored a value.
 */
package velrato.android.common.structure.presentation.progresstracker;

import java.util.List;

import velrato.android.common.structure.domain.model.bodymetric.BodyMetric;
import velrato.android.common.structure.domain.model.bodymetricdefinition.BodyMetricDefinition;

/**
 * The screen of the progress tracker: the measurements of one body metric, as a graph or a list.
 */
public interface ProgressTrackerView {

    void setColors(int primaryColor, int accentColor);

    /** The measurements of the metric, oldest first, in the current mode. */
    void showMetric(BodyMetricDefinition definition, List<BodyMetric> metrics);

    /** Shows the measurements as a list from now on. */
    void showMetricList();

    void showDetail();

    void hideDetail();

    /**
     * Called by the entry dialog after a new value has been stored.
     */
    void onEntrySaved();
}
