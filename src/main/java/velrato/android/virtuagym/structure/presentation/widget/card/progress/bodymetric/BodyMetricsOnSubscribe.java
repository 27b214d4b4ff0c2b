/*
 * On each subscription, this asks the provider's body metric repository for the metrics of one
 * type within one TimeFrame and emits that list. BodyMetricsFetcher creates one instance per
 * resolved time frame.
 */
package velrato.android.virtuagym.structure.presentation.widget.card.progress.bodymetric;

import velrato.android.common.structure.domain.model.bodymetric.BodyMetric;
import velrato.android.common.structure.presentation.progresstracker.graph.data.TimeFrame;

import java.util.List;

import rx.Single;
import rx.SingleSubscriber;

final class BodyMetricsOnSubscribe<T> implements Single.OnSubscribe {

    @Override
    public final void call(Object o) {
        SingleSubscriber<? super List<BodyMetric>> singleSubscriber = (SingleSubscriber<? super List<BodyMetric>>)o;

        singleSubscriber.onSuccess(this.provider.bodyMetricRepository.findInTimeFrame(this.type, this.timeFrame));

    }
    final ProgressCardDataProvider provider;
    final String type;
    /**
     * The frame has already passed through TimeFrameFunction, so a zero start timestamp was
     * replaced by TimeFrameOnSubscribe before this query runs.
     */
    final TimeFrame timeFrame;

    BodyMetricsOnSubscribe(ProgressCardDataProvider progressCardDataProvider, String type, TimeFrame timeFrame) {
        this.provider = progressCardDataProvider;
        this.type = type;
        this.timeFrame = timeFrame;
    }
}
