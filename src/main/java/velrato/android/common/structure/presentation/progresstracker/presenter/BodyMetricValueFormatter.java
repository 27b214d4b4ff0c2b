/*
 * Converts a stored measurement into the user's unit system and writes it with one decimal and its
 * unit, using the device locale for the decimal mark.
 */
package velrato.android.common.structure.presentation.progresstracker.presenter;

import java.util.Locale;

import javax.inject.Inject;

import velrato.android.common.structure.domain.model.bodymetric.BodyMetric;
import velrato.android.common.structure.domain.model.bodymetric.BodyMetricUnitSystemConverter;
import velrato.android.common.structure.domain.model.bodymetricdefinition.BodyMetricDefinition;

/**
 * Writes a measurement with its unit, in the user's unit system.
 */
public class BodyMetricValueFormatter {

    @Inject
    public BodyMetricValueFormatter() {
    }

    public String format(BodyMetric metric, BodyMetricDefinition definition) {
        // A value of 72.456 in kg gives "72.5 kg", or "72,5 kg" in a locale that uses a decimal
        // comma.
        return String.format(Locale.getDefault(), "%.1f %s",
                BodyMetricUnitSystemConverter.convertValue(metric, definition),
                BodyMetricUnitSystemConverter.unitOf(definition));
    }
}
