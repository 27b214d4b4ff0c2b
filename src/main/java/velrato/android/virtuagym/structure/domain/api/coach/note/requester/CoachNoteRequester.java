/*
 * Reads a client's notes by parsing the JSON array the server returns into MemberNote objects, and
 * writes notes as JSON bodies carrying member_id and text. New notes are posted to the collection
 * path, and existing ones are put under their remote id.
 */
package velrato.android.virtuagym.structure.domain.api.coach.note.requester;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Single;
import velrato.android.common.structure.data.api.request.ApiRequest;
import velrato.android.common.structure.data.api.response.ApiResponse;
import velrato.android.common.structure.util.ViewUtils;
import velrato.android.virtuagym.structure.domain.model.coach.client.CoachClient;
import velrato.android.virtuagym.structure.domain.model.coach.note.MemberNote;

/**
 * Exchanges the coach's notes about clients with the server: the notes of one client, new notes
 * posted (the answer holds result.note_id), known ones put under their id.
 */
public class CoachNoteRequester {
    private static final String PATH = "coach/notes";

    @Inject
    public CoachNoteRequester() {
    }

    public Single<List<MemberNote>> getNotes(CoachClient coachClient) {
        // A GET with no body; a client with member id 42 is queried as coach/notes?member_id=42.
        return new ApiRequest("GET", PATH + "?member_id=" + coachClient.remoteMemberId, null).execute().map(response -> {
            List<MemberNote> notes = new ArrayList<>();
            // The response must be a JSON array of objects; each needs note_id and text, or the
            // mapping throws and the Single fails.
            for (JsonElement element : JsonParser.parseString(response.getBody()).getAsJsonArray()) {
                JsonObject item = element.getAsJsonObject();
                MemberNote note = new MemberNote();
                note.remoteId = item.get("note_id").getAsLong();
                note.text = item.get("text").getAsString();
                // deleted is optional and counts as false when absent.
                note.deleted = item.has("deleted") && item.get("deleted").getAsBoolean();
                notes.add(note);
            }
            return notes;
        });
    }

    public Single<ApiResponse> post(MemberNote note) {
        return new ApiRequest("POST", PATH, body(note)).execute();
    }

    public Single<ApiResponse> put(MemberNote note) {
        // A note with remote id 7 is put to coach/notes/7.
        return new ApiRequest("PUT", PATH + "/" + note.remoteId, body(note)).execute();
    }

    /** Runs the requests one after another; gives all their results. */
    public static <T> Single<List<T>> executeMultipleRequests(List<Single<T>> requests) {
        // Same helper as in MedicalInfoRequester, delegating to ViewUtils.zipSingles.
        return ViewUtils.zipSingles(requests);
    }

    /**
     * Both POST and PUT send member_id and text.
     */
    private static String body(MemberNote note) {
        JsonObject body = new JsonObject();
        body.addProperty("member_id", note.remoteMemberId);
        body.addProperty("text", note.text);
        return body.toString();
    }
}
