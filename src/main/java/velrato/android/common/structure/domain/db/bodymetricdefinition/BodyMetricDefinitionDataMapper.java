/*
 * Turns rows of body_metric_definition into BodyMetricDefinition objects of key, display name and
 * unit. query is the shared reader that BodyMetricDefinitionRepository also uses. Rows come in
 * rowid order, which for the seeded rows is the order DataStore inserted them.
 */
package velrato.android.common.structure.domain.db.bodymetricdefinition;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import velrato.android.common.structure.domain.db.datastore.DataStore;
import velrato.android.common.structure.domain.model.bodymetricdefinition.BodyMetricDefinition;

/**
 * Reads the kinds of body metric from the table body_metric_definition.
 */
public class BodyMetricDefinitionDataMapper {

    @Inject
    public BodyMetricDefinitionDataMapper() {
    }

    /** The definition of this type, or null. */
    public BodyMetricDefinition findByType(String type) {
        // Returns early because Android can't bind a null selection argument.
        if (type == null) {
            return null;
        }
        // key is the table's primary key, so at most one row matches.
        List<BodyMetricDefinition> definitions = query("key = ?", new String[]{type});
        return definitions.isEmpty() ? null : definitions.get(0);
    }

    static List<BodyMetricDefinition> query(String selection, String[] selectionArgs) {
        List<BodyMetricDefinition> definitions = new ArrayList<>();
        try (Cursor cursor = DataStore.getDatabase().query("body_metric_definition",
                new String[]{"key", "display_name", "unit"}, selection, selectionArgs, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                definitions.add(new BodyMetricDefinition(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
            }
        }
        return definitions;
    }
}
