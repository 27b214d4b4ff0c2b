/*
 * Describes a kind of body metric: its key, its display name and the unit its values are stored
 * in.
 */
package velrato.android.common.structure.domain.model.bodymetricdefinition;

/**
 * A kind of body metric, such as weight. Its key is also the type of its measurements.
 */
public class BodyMetricDefinition {
    public final String key;
    public final String displayName;
    /**
     * Compared with "kg" to decide whether values convert to pounds for an imperial user.
     */
    public final String unit;

    public BodyMetricDefinition(String key, String displayName, String unit) {
        this.key = key;
        this.displayName = displayName;
        this.unit = unit;
    }

    public String getType() {
        return key;
    }
}
