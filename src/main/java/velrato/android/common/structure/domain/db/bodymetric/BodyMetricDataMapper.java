/*
 * Turns rows of body_metric into BodyMetricEntry objects. query is the shared reader that
 * BodyMetricRepository also calls with its own filters. Rows are ordered by ascending timestamp,
 * so a limit keeps the earliest ones.
 */
package velrato.android.common.structure.domain.db.bodymetric;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import velrato.android.common.structure.data.time.Timestamp;
import velrato.android.common.structure.domain.db.datastore.DataStore;
import velrato.android.common.structure.domain.model.bodymetric.BodyMetric;
import velrato.android.common.structure.domain.model.bodymetric.BodyMetricEntry;

/**
 * Reads measurements from the table body_metric.
 */
public class BodyMetricDataMapper {

    @Inject
    public BodyMetricDataMapper() {
    }

    /** The first measurement of this type, or null. */
    public BodyMetric findByType(String type) {
        // With the ascending order and a limit of "1", this is the oldest measurement of the type.
        List<BodyMetric> metrics = query("type = ?", new String[]{type}, "1");
        return metrics.isEmpty() ? null : metrics.get(0);
    }

    /** The measurements that match, oldest first. */
    static List<BodyMetric> query(String selection, String[] selectionArgs, String limit) {
        List<BodyMetric> metrics = new ArrayList<>();
        // Columns are read by position, so this array must stay in the order type, value,
        // timestamp. Try-with-resources closes the cursor even when reading throws, and a null
        // limit returns every match.
        try (Cursor cursor = DataStore.getDatabase().query("body_metric", new String[]{"type", "value", "timestamp"},
                selection, selectionArgs, null, null, "timestamp", limit)) {
            while (cursor.moveToNext()) {
                metrics.add(new BodyMetricEntry(cursor.getString(0), cursor.getFloat(1), Timestamp.fromMillis(cursor.getLong(2))));
            }
        }
        return metrics;
    }
}
