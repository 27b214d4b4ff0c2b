/*
 * Turns one stored body metric entry into a display MetricEntry. It looks up the entry's
 * definition, formats the value with it, takes the definition's display name and picks the per-key
 * color inherited from MetricColorProvider.
 */
package velrato.android.virtuagym.structure.presentation.screen.progressTracker.model.bodycomposition;

import javax.inject.Inject;

import velrato.android.common.structure.data.logging.ErrorLogger;
import velrato.android.common.structure.domain.db.bodymetricdefinition.BodyMetricDefinitionRepository;
import velrato.android.common.structure.domain.model.bodymetric.BodyMetricCalculator;
import velrato.android.common.structure.domain.model.bodymetric.BodyMetricEntry;
import velrato.android.common.structure.domain.model.bodymetricdefinition.BodyMetricDefinition;
import velrato.android.common.structure.presentation.progresstracker.presenter.BodyMetricValueFormatter;

public final class MetricEntryMapper extends MetricColorProvider {
    @Inject
    public BodyMetricValueFormatter valueFormatter;
    @Inject
    public BodyMetricCalculator calculator;
    @Inject
    public BodyMetricDefinitionRepository definitionRepository;

    @Inject
    public MetricEntryMapper() {
    }

    /**
     * After logging, this returns null when any step throws IllegalArgumentException, so callers
     * must handle a null result; other exceptions still propagate.
     */
    public final MetricEntry toEntry(BodyMetricEntry entry) {
        try {
            BodyMetricDefinition bodyMetricDefinition = definitionRepository.getDefinition(entry.key);

            String value = valueFormatter.format(entry, bodyMetricDefinition);
            String displayName = bodyMetricDefinition.displayName;
            int color = colorFor(entry.key);
            calculator.calculate(entry, bodyMetricDefinition);

            return new MetricEntry(entry.key, displayName, value, color);
        } catch (IllegalArgumentException e) {
            ErrorLogger.log(e);
            return null;
        }
    }
}
