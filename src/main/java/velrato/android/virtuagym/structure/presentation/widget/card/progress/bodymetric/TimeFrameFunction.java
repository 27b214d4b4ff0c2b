/*
 * Resolves the time frame for the card and chains the metric query onto it, starting from the Pair
 * of selected and selectable definitions produced by the zip.
 */
package velrato.android.virtuagym.structure.presentation.widget.card.progress.bodymetric;

import velrato.android.common.structure.domain.model.bodymetricdefinition.BodyMetricDefinition;
import velrato.android.common.structure.presentation.progresstracker.graph.data.TimeFrame;

import java.util.List;

import kotlin.Pair;

import rx.Single;
import rx.functions.Func1;
import rx.internal.util.ScalarSynchronousSingle;

// Fetch the selected time frame; a start timestamp of 0 gets replaced
final class TimeFrameFunction<T, R> implements Func1 {
    final ProgressCardDataProvider provider;

    @Override
    public final Object call(Object o) {
        Pair definitions = (Pair)o;
        BodyMetricDefinition selectedBodyMetricDefinition = (BodyMetricDefinition)definitions.getFirst();
        List<BodyMetricDefinition> selectableBodyMetricDefinitions = (List<BodyMetricDefinition>)definitions.getSecond();

        // The selector's frame is read each time this function runs, which is once per
        // subscription of the card chain.
        final TimeFrame timeFrame = this.provider.timeFrameSelector.getSelectedTimeFrame();

        // A start of epoch millisecond 0 sends the frame to TimeFrameOnSubscribe for a new start.
        // Any other start is wrapped unchanged by ScalarSynchronousSingle, so both branches share
        // the flatMap below.
        Single timeframeSingle = timeFrame.getStartTimestamp().getMillis() == 0 ? Single.create(new TimeFrameOnSubscribe(this.provider, selectedBodyMetricDefinition.getType(), timeFrame)) : ScalarSynchronousSingle.create(timeFrame);


        return timeframeSingle.flatMap(new BodyMetricsFetcher(this, selectedBodyMetricDefinition, selectableBodyMetricDefinitions));
    }
    TimeFrameFunction(ProgressCardDataProvider provider) {
        this.provider = provider;
    }
}
