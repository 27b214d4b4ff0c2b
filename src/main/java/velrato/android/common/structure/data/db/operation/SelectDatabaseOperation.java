/*
 * Runs rawQuery on DataStore's database each time the Observable is subscribed and emits the
 * Cursor once. The subscriber owns the cursor and must close it, as EntitiesFunction does.
 */
package velrato.android.common.structure.data.db.operation;

import android.database.Cursor;

import rx.Observable;

import velrato.android.common.structure.data.db.SqlQueryBuilder;
import velrato.android.common.structure.domain.db.datastore.DataStore;

/**
 * Runs a query on the app's database when subscribed.
 */
public class SelectDatabaseOperation {
    private final SqlQueryBuilder.Query query;

    public SelectDatabaseOperation(SqlQueryBuilder.Query query) {
        this.query = query;
    }

    public Observable<Cursor> execute() {
        return Observable.fromCallable(() -> DataStore.getDatabase().rawQuery(query.sql, query.args));
    }
}
