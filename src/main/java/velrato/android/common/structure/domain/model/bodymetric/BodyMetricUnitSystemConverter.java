/*
 * Converts body metric values in both directions between stored metric kilograms and the user's
 * unit system, and names the unit to display. All three methods use the same test: the
 * definition's unit equals "kg" and the stored preference is not metric. Any other unit, including
 * a null one, passes through unchanged.
 */
package velrato.android.common.structure.domain.model.bodymetric;

import javax.inject.Inject;

import velrato.android.common.structure.domain.model.bodymetricdefinition.BodyMetricDefinition;
import velrato.android.virtuagym.Virtuagym;

/**
 * Gives a measurement in the user's unit system: weights in pounds for a user of imperial units.
 */
public class BodyMetricUnitSystemConverter {
    private static final float POUNDS_PER_KILOGRAM = 2.20462f;

    @Inject
    public BodyMetricUnitSystemConverter() {
    }

    /**
     * With 80 kg and an imperial user, 80 × 2.20462 = 176.37; in every other case the stored value
     * is returned as is.
     */
    public static float convertValue(BodyMetric metric, BodyMetricDefinition definition) {
        if ("kg".equals(definition.unit) && !Virtuagym.prefs.isMetric()) {
            return metric.getValue() * POUNDS_PER_KILOGRAM;
        }
        return metric.getValue();
    }

    /** A value the user gave in the user's unit system, in the metric units it is stored in. */
    public static float toStoredValue(float value, BodyMetricDefinition definition) {
        // Inverse of convertValue: 176.37 / 2.20462 ≈ 80. A float round trip may differ in the
        // last digit.
        if ("kg".equals(definition.unit) && !Virtuagym.prefs.isMetric()) {
            return value / POUNDS_PER_KILOGRAM;
        }
        return value;
    }

    /** The unit the user's values of this metric are shown in. */
    public static String unitOf(BodyMetricDefinition definition) {
        // Must use the same test as convertValue so that the label matches the number shown.
        return "kg".equals(definition.unit) && !Virtuagym.prefs.isMetric() ? "lbs" : definition.unit;
    }
}
