/*
 * Keeps coach clients in coach_client and on the server. save writes the row first, so the client
 * gets a local id at once; it then posts the client, stores the remote id from the answer and
 * removes any other row holding that id. store takes clients that arrive from the server and
 * updates or inserts them by remote id under a class lock.
 */
package velrato.android.virtuagym.structure.domain.db.coach.client;

import android.content.ContentValues;
import android.database.DatabaseUtils;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.inject.Inject;

import rx.schedulers.Schedulers;
import velrato.android.common.structure.data.api.request.ApiRequest;
import velrato.android.common.structure.data.logging.ErrorLogger;
import velrato.android.common.structure.domain.db.datastore.DataStore;
import velrato.android.virtuagym.structure.domain.model.coach.client.CoachClient;

/**
 * Writes the coach's clients to the table coach_client and to the server.
 */
public class CoachClientDataMapper {

    @Inject
    public CoachClientDataMapper() {
    }

    /** Stores the client, then sends it to the server and keeps the id the server gives it. */
    public void save(CoachClient client) {
        ContentValues row = new ContentValues();
        row.put("first_name", client.firstName);
        row.put("last_name", client.lastName);
        row.put("email", client.email);
        // The new row has no remote_member_id yet. The row id that the insert returns becomes the
        // local member id.
        long localId = DataStore.getDatabase().insert(CoachClientRepository.TABLE, null, row);
        client.localMemberId = localId;
        JsonObject body = new JsonObject();
        body.addProperty("first_name", client.firstName);
        body.addProperty("last_name", client.lastName);
        body.addProperty("email", client.email);
        // The POST runs on the io scheduler, and save returns before the server answers. Only the
        // table row receives the remote id, not the client object. A failed request goes to
        // ErrorLogger and leaves the row without a remote id.
        new ApiRequest("POST", "coach/clients", body.toString()).execute().subscribeOn(Schedulers.io()).subscribe(response -> {
            ContentValues remote = new ContentValues();
            // The answer body must be a JSON object with a numeric "id", and that value is stored
            // as the remote member id.
            remote.put("remote_member_id", JsonParser.parseString(response.getBody()).getAsJsonObject().get("id").getAsLong());
            DataStore.getDatabase().update(CoachClientRepository.TABLE, remote, "local_member_id = ?",
                    new String[]{String.valueOf(localId)});
            // a copy the client list stored from the server in the meantime goes
            DataStore.getDatabase().delete(CoachClientRepository.TABLE, "remote_member_id = ? AND local_member_id != ?",
                    new String[]{remote.getAsString("remote_member_id"), String.valueOf(localId)});
        }, new ErrorLogger());
    }

    /**
     * Keeps a client as the server sends it (its "id" is the remote member id): the row stored under that remote id
     * is updated, else one is added. The client comes back with its local id.
     */
    public CoachClient store(JsonObject remote) {
        // Underscore naming maps keys such as first_name onto firstName. "id" matches no field, so
        // the next line sets the remote id by hand.
        CoachClient client = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                .fromJson(remote, CoachClient.class);
        client.remoteMemberId = remote.get("id").getAsLong();
        ContentValues row = new ContentValues();
        row.put("remote_member_id", client.remoteMemberId);
        row.put("first_name", client.firstName);
        row.put("last_name", client.lastName);
        row.put("email", client.email);
        String[] remoteId = {String.valueOf(client.remoteMemberId)};
        // one at a time, so that a page and the whole list stored together add a client once
        synchronized (CoachClientDataMapper.class) {
            // An update that touches no row means the remote id is new, so a row is inserted. If
            // remote id 42 is already stored, the update returns 1 and nothing is added.
            if (DataStore.getDatabase().update(CoachClientRepository.TABLE, row, "remote_member_id = ?", remoteId) == 0) {
                DataStore.getDatabase().insert(CoachClientRepository.TABLE, null, row);
            }
            // Reads back the local id of the row with this remote id, whether that row was just
            // updated or just inserted.
            client.localMemberId = DatabaseUtils.longForQuery(DataStore.getDatabase(),
                    "SELECT local_member_id FROM coach_client WHERE remote_member_id = ?", remoteId);
        }
        return client;
    }
}
