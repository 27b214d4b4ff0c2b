package velrato.android.common.structure.domain.db.bodymetric;

import java.util.List;

import javax.inject.Inject;

import velrato.android.common.structure.domain.model.bodymetric.BodyMetric;
import velrato.android.common.structure.presentation.progresstracker.graph.data.TimeFrame;

public class BodyMetricRepository {

    @Inject
    public BodyMetricRepository() {
    }

    /** The measurements of this type within the time frame, oldest first. */
    public List<BodyMetric> findInTimeFrame(String type, TimeFrame timeFrame) {
        return BodyMetricDataMapper.query("type = ? AND timestamp BETWEEN ? AND ?", new String[]{type,
                String.valueOf(timeFrame.getStartTimestamp().getMillis()),
                String.valueOf(timeFrame.getEndTimestamp().getMillis())}, null);
    }
}
