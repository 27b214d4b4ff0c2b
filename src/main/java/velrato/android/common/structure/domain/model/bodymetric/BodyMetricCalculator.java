/*
 * Reads an entry's value, either raw or converted to the user's units through
 * BodyMetricUnitSystemConverter.
 */
package velrato.android.common.structure.domain.model.bodymetric;

import javax.inject.Inject;

import velrato.android.common.structure.domain.model.bodymetricdefinition.BodyMetricDefinition;

public class BodyMetricCalculator {

    @Inject
    public BodyMetricCalculator() {
    }

    /** The stored value, in metric units. */
    public float toValue(BodyMetricEntry entry) {
        return entry.getValue();
    }

    /** The value in the user's unit system. */
    public float calculate(BodyMetricEntry entry, BodyMetricDefinition definition) {
        return BodyMetricUnitSystemConverter.convertValue(entry, definition);
    }
}
