/*
 * Reads and writes measurements in body_metric, reading through BodyMetricDataMapper.query and
 * writing with a plain insert. getEntry runs its query inside an RxJava Single when that Single is
 * subscribed; the other two methods run on the calling thread.
 */
package velrato.android.common.structure.domain.db.bodymetric;

import android.content.ContentValues;

import java.util.List;

import javax.inject.Inject;

import rx.Single;
import velrato.android.common.structure.data.time.Timestamp;
import velrato.android.common.structure.domain.db.datastore.DataStore;
import velrato.android.common.structure.domain.model.bodymetric.BodyMetric;
import velrato.android.common.structure.domain.model.bodymetric.BodyMetricEntry;
import velrato.android.common.structure.presentation.progresstracker.graph.data.TimeFrame;

public class BodyMetricRepository {

    @Inject
    public BodyMetricRepository() {
    }

    /** The measurements of this type within the time frame, oldest first. */
    public List<BodyMetric> findInTimeFrame(String type, TimeFrame timeFrame) {
        // BETWEEN includes both ends. The millis are bound as text, and SQLite applies the
        // column's integer affinity to them, so the comparison stays numeric.
        return BodyMetricDataMapper.query("type = ? AND timestamp BETWEEN ? AND ?", new String[]{type,
                String.valueOf(timeFrame.getStartTimestamp().getMillis()),
                String.valueOf(timeFrame.getEndTimestamp().getMillis())}, null);
    }

    /** The latest measurement with this key; null when there is none. */
    public Single<BodyMetricEntry> getEntry(String key) {
        return Single.fromCallable(() -> {
            // The subquery finds the type's newest timestamp and the outer query takes one row
            // with it, so several rows tied on that timestamp still give just one. The cast holds
            // because query builds only BodyMetricEntry objects.
            List<BodyMetric> metrics = BodyMetricDataMapper.query(
                    "type = ? AND timestamp = (SELECT MAX(timestamp) FROM body_metric WHERE type = ?)",
                    new String[]{key, key}, "1");
            return metrics.isEmpty() ? null : (BodyMetricEntry) metrics.get(0);
        });
    }

    /** Stores a measurement taken now. */
    public void add(String type, float value) {
        ContentValues row = new ContentValues();
        row.put("type", type);
        row.put("value", value);
        // The current time in millis, the unit that findInTimeFrame compares against.
        row.put("timestamp", Timestamp.now().getMillis());
        DataStore.getDatabase().insert("body_metric", null, row);
    }
}
