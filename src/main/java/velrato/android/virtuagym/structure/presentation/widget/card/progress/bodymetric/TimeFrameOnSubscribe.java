/*
 * Rebuilds a TimeFrame whose start was zero, keeping its period and end timestamp and taking a new
 * start. TimeFrameFunction creates it only in that case, passing the selected definition's type.
 */
package velrato.android.virtuagym.structure.presentation.widget.card.progress.bodymetric;

import velrato.android.common.structure.data.time.Timestamp;
import velrato.android.common.structure.domain.model.bodymetric.BodyMetric;
import velrato.android.common.structure.presentation.progresstracker.graph.data.TimeFrame;

import rx.Single;
import rx.SingleSubscriber;

// Start the time frame at the timestamp of a stored body metric of this type, or at Timestamp.now() if there is none
final class TimeFrameOnSubscribe<T> implements Single.OnSubscribe {

    @Override
    public final void call(Object o) {
        SingleSubscriber<? super TimeFrame> singleSubscriber = (SingleSubscriber<? super TimeFrame>)o;
        BodyMetric bodyMetric = this.provider.bodyMetricDataMapper.findByType(this.type);
        Timestamp defaultStart = Timestamp.now();
        Timestamp actualStart = bodyMetric != null ? bodyMetric.getTimestamp() : defaultStart;
        // Only the start changes: a found metric's timestamp becomes the start while the period
        // and end come from the original frame, so the later metric query covers that span.
        singleSubscriber.onSuccess(new TimeFrame(this.timeFrame.getPeriod(), actualStart, this.timeFrame.getEndTimestamp()));
    }
    final ProgressCardDataProvider provider;
    final String type;
    final TimeFrame timeFrame;

    TimeFrameOnSubscribe(ProgressCardDataProvider progressCardDataProvider, String type, TimeFrame timeFrame) {
        this.provider = progressCardDataProvider;
        this.type = type;
        this.timeFrame = timeFrame;
    }
}
