/*
 * A BodyMetric that also exposes its definition key as a public field.
 */
package velrato.android.common.structure.domain.model.bodymetric;

import velrato.android.common.structure.data.time.Timestamp;

/**
 * A stored measurement, known by the key of its body metric definition.
 */
public class BodyMetricEntry extends BodyMetric {
    public final String key;

    public BodyMetricEntry(String key, float value, Timestamp timestamp) {
        // The key is passed as the type too, so getType() and key always match, and both match
        // BodyMetricDefinition.getType().
        super(key, value, timestamp);
        this.key = key;
    }
}
