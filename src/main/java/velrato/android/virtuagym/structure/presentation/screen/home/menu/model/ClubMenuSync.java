package velrato.android.virtuagym.structure.presentation.screen.home.menu.model;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

import javax.inject.Inject;

import rx.Single;
import rx.SingleSubscriber;
import velrato.android.common.structure.data.api.request.ApiRequest;
import velrato.android.common.structure.domain.UserDetails;
import velrato.android.common.structure.domain.db.datastore.DataStore;
import velrato.android.common.structure.domain.db.menuitem.TableColumns;

/**
 * Replaces the stored menu of the user's club with the one the server holds; gives the number of
 * menu items.
 */
public class ClubMenuSync implements Single.OnSubscribe<Integer> {

    @Inject
    public ClubMenuSync() {
    }

    @Override
    public void call(SingleSubscriber<? super Integer> subscriber) {
        String clubId = String.valueOf(UserDetails.getPrimaryClubId());
        new ApiRequest("GET", "club/" + clubId + "/menu", null).execute().subscribe(response -> {
            try {
                JSONArray items = new JSONArray(response.getBody());
                SQLiteDatabase database = DataStore.getDatabase();
                database.beginTransaction();
                try {
                    database.delete(TableColumns.getTableName(), TableColumns.getClubIdColumn() + " = ?", new String[]{clubId});
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = items.getJSONObject(i);
                        ContentValues row = new ContentValues();
                        for (Iterator<String> columns = item.keys(); columns.hasNext(); ) {
                            String column = columns.next();
                            row.put(column, item.isNull(column) ? null : item.getString(column));
                        }
                        row.put(TableColumns.getClubIdColumn(), clubId);
                        database.insert(TableColumns.getTableName(), null, row);
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                subscriber.onSuccess(items.length());
            } catch (Exception e) {
                subscriber.onError(e);
            }
        }, subscriber::onError);
    }
}
