/*
 * Holds one immutable reading: a metric type string, a float value and the time it was taken.
 */
package velrato.android.common.structure.domain.model.bodymetric;

import velrato.android.common.structure.data.time.Timestamp;

/**
 * One measurement of a body metric, its value in metric units.
 */
public class BodyMetric {
    /**
     * For a BodyMetricEntry this holds the same string as its key.
     */
    private final String type;
    private final float value;
    private final Timestamp timestamp;

    public BodyMetric(String type, float value, Timestamp timestamp) {
        this.type = type;
        this.value = value;
        this.timestamp = timestamp;
    }

    public String getType() {
        return type;
    }

    public float getValue() {
        return value;
    }

    public Timestamp getTimestamp() {
        return timestamp;
    }
}
