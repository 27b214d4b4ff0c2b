/*
 * Given a resolved TimeFrame, this builds a Single that loads the selected type's body metrics in
 * that frame and maps them into ProgressCardData. It carries the selected and selectable
 * definitions from TimeFrameFunction, and ProgressCardDataFunction reads them back through its
 * fetcher field.
 */
package velrato.android.virtuagym.structure.presentation.widget.card.progress.bodymetric;

import velrato.android.common.structure.domain.model.bodymetric.BodyMetric;
import velrato.android.common.structure.domain.model.bodymetricdefinition.BodyMetricDefinition;
import velrato.android.common.structure.presentation.progresstracker.graph.data.TimeFrame;

import java.util.List;

import rx.Single;
import rx.functions.Func1;

// Fetch the body metrics of the selected type within the time frame
final class BodyMetricsFetcher<T, R> implements Func1 {
    @Override
    public final Object call(Object o) {
        final TimeFrame timeFrame = (TimeFrame)o;

        Single<List<BodyMetric>> bodyMetricsSingle = Single.create(new BodyMetricsOnSubscribe(this.timeFrameFunction.provider, selectedBodyMetricDefinition.getType(), timeFrame));
        return bodyMetricsSingle.map(new ProgressCardDataFunction(this, timeFrame));

    }
    /**
     * This field is kept for its provider, which BodyMetricsOnSubscribe needs in order to reach
     * the body metric repository.
     */
    final TimeFrameFunction timeFrameFunction;
    final BodyMetricDefinition selectedBodyMetricDefinition;
    final List selectableBodyMetricDefinitions;

    BodyMetricsFetcher(TimeFrameFunction timeFrameFunction, BodyMetricDefinition selectedBodyMetricDefinition, List selectableBodyMetricDefinitions) {
        this.timeFrameFunction = timeFrameFunction;
        this.selectedBodyMetricDefinition = selectedBodyMetricDefinition;
        this.selectableBodyMetricDefinitions = selectableBodyMetricDefinitions;
    }
}
