/*
 * Sends the coach profile to the server as JSON and reads it back from a JSON array of saved
 * profiles.
 */
package velrato.android.virtuagym.structure.presentation.screen.coach.profileedit.interactor;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import javax.inject.Inject;

import rx.Single;
import velrato.android.common.structure.data.api.request.ApiRequest;
import velrato.android.common.structure.data.api.response.ApiResponse;
import velrato.android.common.structure.domain.model.coach.CoachProfile;

/**
 * Sends the coach's profile to the server and loads it from there.
 */
public class CoachInteractor {

    @Inject
    public CoachInteractor() {
    }

    public Single<ApiResponse> save(CoachProfile profile) {
        // Gson turns the whole profile into the request body, and the Single carries the server's
        // raw response.
        return new ApiRequest("POST", "coach/profile", new Gson().toJson(profile)).execute();
    }

    /** The profile saved last, or null when the server has none (or can't be reached). */
    public Single<CoachProfile> load() {
        return new ApiRequest("GET", "coach/profile", null).execute().map(response -> {
            JsonArray saved = JsonParser.parseString(response.getBody()).getAsJsonArray();
            // The last element is taken, so of three saved profiles it is the one at index 2. A
            // body that isn't an array also ends as null, through onErrorReturn.
            return saved.size() == 0 ? null : new Gson().fromJson(saved.get(saved.size() - 1), CoachProfile.class);
        }).onErrorReturn(error -> null);
    }
}
