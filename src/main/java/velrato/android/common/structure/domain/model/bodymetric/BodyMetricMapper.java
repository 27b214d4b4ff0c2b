/*
 * Turns a list of readings into graph data, one time and one converted value per reading.
 */
package velrato.android.common.structure.domain.model.bodymetric;

import java.util.List;

import javax.inject.Inject;

import velrato.android.common.structure.domain.model.bodymetricdefinition.BodyMetricDefinition;
import velrato.android.common.structure.presentation.progresstracker.graph.data.GraphEntries;

public class BodyMetricMapper {

    @Inject
    public BodyMetricMapper() {
    }

    /**
     * Keeps the input order and fills the times and values lists at the same index for each
     * reading; an empty list gives empty graph entries.
     */
    public static GraphEntries toGraphEntries(List<BodyMetric> metrics, BodyMetricDefinition definition) {
        GraphEntries entries = new GraphEntries();
        for (BodyMetric metric : metrics) {
            // Stores the time as epoch milliseconds, taken from the reading's Timestamp.
            entries.times.add(metric.getTimestamp().getMillis());
            entries.values.add(BodyMetricUnitSystemConverter.convertValue(metric, definition));
        }
        return entries;
    }
}
