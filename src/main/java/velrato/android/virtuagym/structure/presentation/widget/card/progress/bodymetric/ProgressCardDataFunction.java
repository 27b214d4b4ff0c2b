/*
 * The final mapping step turns the body metrics loaded for one time frame into ProgressCardData.
 * Graph entries come from BodyMetricMapper using the selected definition, and a change value is
 * taken between the list's first and last entries. The definitions are read from the
 * BodyMetricsFetcher that created this function.
 */
package velrato.android.virtuagym.structure.presentation.widget.card.progress.bodymetric;

import velrato.android.common.structure.domain.model.bodymetricdefinition.BodyMetricDefinition;
import velrato.android.common.structure.domain.model.bodymetric.BodyMetric;
import velrato.android.common.structure.domain.model.bodymetric.BodyMetricMapper;
import velrato.android.common.structure.domain.model.bodymetric.BodyMetricUnitSystemConverter;
import velrato.android.common.structure.presentation.progresstracker.graph.data.GraphEntries;
import velrato.android.common.structure.presentation.progresstracker.graph.data.TimeFrame;

import java.util.List;

import rx.functions.Func1;

// Transform result to ProgressCardData object
final class ProgressCardDataFunction<T, R> implements Func1 {
    @Override
    public final Object call(Object o) {
        List<BodyMetric> bodyMetrics = (List<BodyMetric>)o;

        GraphEntries graphEntries = BodyMetricMapper.toGraphEntries(bodyMetrics, this.fetcher.selectedBodyMetricDefinition);

        BodyMetricDefinition bodymetricDefinition = this.fetcher.selectedBodyMetricDefinition;
        // Calculate difference between last and first bodymetric
        Float difference;
        // With fewer than two entries there is nothing to compare, so difference stays null. An
        // empty or single-element list still yields card data.
        if (bodyMetrics.size() >= 2) {
            float first = BodyMetricUnitSystemConverter.convertValue(bodyMetrics.get(0), bodymetricDefinition);

            float last = BodyMetricUnitSystemConverter.convertValue(bodyMetrics.get(bodyMetrics.size() - 1), bodymetricDefinition);
            // Both values are converted before subtracting, so a converted first value of 80.0 and
            // last value of 77.5 give -2.5. The sign follows the order the repository returned.
            difference = Float.valueOf(last - first);

        } else {
            difference = null;
        }

        return new ProgressCardDataProvider.ProgressCardData(this.fetcher.selectedBodyMetricDefinition, this.fetcher.selectableBodyMetricDefinitions, bodyMetrics, graphEntries, difference, this.timeFrame);

    }
    final BodyMetricsFetcher fetcher;
    final TimeFrame timeFrame;

    ProgressCardDataFunction(BodyMetricsFetcher fetcher, TimeFrame timeFrame) {
        this.fetcher = fetcher;
        this.timeFrame = timeFrame;
    }
}
