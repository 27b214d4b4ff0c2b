package velrato.android.virtuagym.structure.domain.db.coach.client;

import android.content.ContentValues;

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
        long localId = DataStore.getDatabase().insert(CoachClientRepository.TABLE, null, row);
        client.localMemberId = localId;
        JsonObject body = new JsonObject();
        body.addProperty("first_name", client.firstName);
        body.addProperty("last_name", client.lastName);
        body.addProperty("email", client.email);
        new ApiRequest("POST", "coach/clients", body.toString()).execute().subscribeOn(Schedulers.io()).subscribe(response -> {
            ContentValues remote = new ContentValues();
            remote.put("remote_member_id", JsonParser.parseString(response.getBody()).getAsJsonObject().get("id").getAsLong());
            DataStore.getDatabase().update(CoachClientRepository.TABLE, remote, "local_member_id = ?",
                    new String[]{String.valueOf(localId)});
        }, new ErrorLogger());
    }
}
