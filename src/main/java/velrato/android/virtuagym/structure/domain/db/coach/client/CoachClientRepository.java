package velrato.android.virtuagym.structure.domain.db.coach.client;

import android.database.Cursor;
import android.database.DatabaseUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Single;
import velrato.android.common.structure.domain.db.datastore.DataStore;
import velrato.android.virtuagym.structure.domain.model.coach.client.CoachClient;

/**
 * Reads the coach's clients from the table coach_client.
 */
public class CoachClientRepository {
    public static final String TABLE = "coach_client";
    public static final String CREATE_TABLE = "CREATE TABLE coach_client (local_member_id INTEGER PRIMARY KEY"
            + " AUTOINCREMENT, remote_member_id INTEGER, first_name TEXT, last_name TEXT, email TEXT)";
    private static final int PAGE_SIZE = 50;

    @Inject
    public CoachClientRepository() {
    }

    /** One page (from 1) of the clients, by name. */
    public Single<List<CoachClient>> findAll(int page) {
        return Single.fromCallable(() -> {
            List<CoachClient> clients = new ArrayList<>();
            try (Cursor cursor = DataStore.getDatabase().query(TABLE, new String[]{"local_member_id", "remote_member_id",
                    "first_name", "last_name", "email"}, null, null, null, null, "first_name, last_name",
                    (page - 1) * PAGE_SIZE + "," + PAGE_SIZE)) {
                while (cursor.moveToNext()) {
                    CoachClient client = new CoachClient(cursor.getString(2), cursor.getString(3), cursor.getString(4));
                    client.localMemberId = cursor.getLong(0);
                    client.remoteMemberId = cursor.isNull(1) ? null : cursor.getLong(1);
                    clients.add(client);
                }
            }
            return clients;
        });
    }

    public Single<Integer> count() {
        return Single.fromCallable(() -> (int) DatabaseUtils.queryNumEntries(DataStore.getDatabase(), TABLE));
    }
}
