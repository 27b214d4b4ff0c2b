package velrato.android.virtuagym.structure.presentation.screen.coach.profileedit.interactor;

import com.google.gson.Gson;

import javax.inject.Inject;

import rx.Single;
import velrato.android.common.structure.data.api.request.ApiRequest;
import velrato.android.common.structure.data.api.response.ApiResponse;
import velrato.android.common.structure.domain.model.coach.CoachProfile;

/**
 * Sends the coach's profile to the server.
 */
public class CoachInteractor {

    @Inject
    public CoachInteractor() {
    }

    public Single<ApiResponse> save(CoachProfile profile) {
        return new ApiRequest("POST", "coach/profile", new Gson().toJson(profile)).execute();
    }
}
