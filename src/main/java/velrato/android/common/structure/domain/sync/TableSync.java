/*
 * A base for sync jobs that mirror a server list into a SQLite table. A subclass gives the path
 * and the table, and can also give a key column and value that mark which rows the download owns.
 * call() fetches the JSON array and then, in one transaction, deletes the owned rows and inserts
 * each item, replacing rows on conflict. The subscriber receives the number of items, or the
 * error.
 */
package velrato.android.common.structure.domain.sync;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

import rx.Single;
import rx.SingleSubscriber;
import velrato.android.common.structure.data.api.request.ApiRequest;
import velrato.android.common.structure.domain.db.datastore.DataStore;

/**
 * A sync job that stores the list the server holds at a path in a local table (each item's fields
 * are the row's columns, a row of the same id is replaced); gives the number of rows.
 */
public abstract class TableSync implements Single.OnSubscribe<Integer> {

    protected abstract String path();

    protected abstract String table();

    /** The column that tells which rows this sync replaces as a whole, with keyValue(); null: none. */
    protected String keyColumn() {
        return null;
    }

    protected String keyValue() {
        return null;
    }

    @Override
    public void call(SingleSubscriber<? super Integer> subscriber) {
        // Both are read once, before the request, so the delete and each insert use the same
        // values.
        String keyColumn = keyColumn();
        String keyValue = keyValue();
        new ApiRequest("GET", path(), null).execute().subscribe(response -> {
            try {
                JSONArray items = new JSONArray(response.getBody());
                SQLiteDatabase database = DataStore.getDatabase();
                // Everything up to setTransactionSuccessful is atomic: on any exception
                // endTransaction rolls back, and the old rows stay.
                database.beginTransaction();
                try {
                    if (keyColumn != null) {
                        database.delete(table(), keyColumn + " = ?", new String[]{keyValue});
                    }
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = items.getJSONObject(i);
                        ContentValues row = new ContentValues();
                        for (Iterator<String> columns = item.keys(); columns.hasNext(); ) {
                            String column = columns.next();
                            // Every value is stored as text by getString, so {"id":5} puts "5"; a
                            // JSON null becomes an SQL NULL.
                            row.put(column, item.isNull(column) ? null : item.getString(column));
                        }
                        if (keyColumn != null) {
                            // Stamps the key on each row, so that the next sync's delete will find
                            // it again.
                            row.put(keyColumn, keyValue);
                        }
                        database.insertWithOnConflict(table(), null, row, SQLiteDatabase.CONFLICT_REPLACE);
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                // Counts the items received. An empty array gives 0 and, with a key column, leaves
                // the owned rows deleted.
                subscriber.onSuccess(items.length());
            } catch (Exception e) {
                subscriber.onError(e);
            }
        }, subscriber::onError);
    }
}
