/*
 * Reads coach clients from coach_client. Each method wraps its query in Single.fromCallable, so
 * the database is read only when the Single is subscribed. Rows become CoachClient objects with
 * their local id and, where one is set, their remote id. findSelected joins a stored preference to
 * findByLocalMemberId.
 */
package velrato.android.virtuagym.structure.domain.db.coach.client;

import android.database.Cursor;
import android.database.DatabaseUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Single;
import velrato.android.common.structure.domain.db.datastore.DataStore;
import velrato.android.virtuagym.Virtuagym;
import velrato.android.virtuagym.structure.domain.model.coach.client.CoachClient;

/**
 * Reads the coach's clients from the table coach_client.
 */
public class CoachClientRepository {
    public static final String TABLE = "coach_client";
    /**
     * remote_member_id may be NULL and has no unique constraint. One row per remote id is kept
     * only by the update-or-insert in CoachClientDataMapper.store and by the delete that follows a
     * save.
     */
    public static final String CREATE_TABLE = "CREATE TABLE coach_client (local_member_id INTEGER PRIMARY KEY"
            + " AUTOINCREMENT, remote_member_id INTEGER, first_name TEXT, last_name TEXT, email TEXT)";
    private static final int PAGE_SIZE = 50;
    /**
     * The preference key under which findSelected reads the chosen client's local member id.
     */
    public static final String SELECTED_CLIENT = "coach.selected_client";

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
                    // A NULL remote id means the server has not given one yet, so the field stays
                    // null rather than becoming 0.
                    client.remoteMemberId = cursor.isNull(1) ? null : cursor.getLong(1);
                    clients.add(client);
                }
            }
            return clients;
        });
    }

    public Single<Integer> count() {
        // Counts every row in the table, and the long from queryNumEntries is cast to int.
        return Single.fromCallable(() -> (int) DatabaseUtils.queryNumEntries(DataStore.getDatabase(), TABLE));
    }

    /** The client with this local member id, or null. */
    public Single<CoachClient> findByLocalMemberId(long localMemberId) {
        return Single.fromCallable(() -> {
            try (Cursor cursor = DataStore.getDatabase().query(TABLE, new String[]{"remote_member_id", "first_name",
                    "last_name", "email"}, "local_member_id = ?", new String[]{String.valueOf(localMemberId)}, null, null, null)) {
                if (!cursor.moveToFirst()) {
                    // When no row has this id, the Single emits null.
                    return null;
                }
                CoachClient client = new CoachClient(cursor.getString(1), cursor.getString(2), cursor.getString(3));
                client.localMemberId = localMemberId;
                client.remoteMemberId = cursor.isNull(0) ? null : cursor.getLong(0);
                return client;
            }
        });
    }

    /** The client the coach chose last in the client list, or null. */
    public Single<CoachClient> findSelected() {
        return findByLocalMemberId(Virtuagym.prefs.getLong(SELECTED_CLIENT));
    }
}
