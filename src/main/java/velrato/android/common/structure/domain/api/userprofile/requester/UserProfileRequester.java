/*
 * Wraps the profile, follow and like endpoints of the server API; each call builds one ApiRequest
 * and returns the result of its execute as an RxJava Single.
 */
package velrato.android.common.structure.domain.api.userprofile.requester;

import com.google.gson.Gson;

import javax.inject.Inject;

import rx.Single;
import velrato.android.common.structure.data.api.request.ApiRequest;
import velrato.android.common.structure.data.api.response.ApiResponse;
import velrato.android.common.structure.domain.model.userprofile.UserDetailsModel;

/**
 * A user's profile on the server, and following and liking it.
 */
public class UserProfileRequester {

    @Inject
    public UserProfileRequester() {
    }

    public Single<UserDetailsModel> getProfile(long userId) {
        // The body is parsed into UserDetailsModel with a new Gson on each call; a body that isn't
        // valid JSON makes the Single fail through the map.
        return new ApiRequest("GET", "users/" + userId, null).execute()
                .map(response -> new Gson().fromJson(response.getBody(), UserDetailsModel.class));
    }

    /**
     * follow and unfollow differ only in the HTTP method on users/{id}/follow, POST to add and
     * DELETE to remove; like and unlike do the same on users/{id}/like.
     */
    public Single<ApiResponse> follow(long userId) {
        return new ApiRequest("POST", "users/" + userId + "/follow", null).execute();
    }

    public Single<ApiResponse> unfollow(long userId) {
        return new ApiRequest("DELETE", "users/" + userId + "/follow", null).execute();
    }

    public Single<ApiResponse> like(long userId) {
        return new ApiRequest("POST", "users/" + userId + "/like", null).execute();
    }

    public Single<ApiResponse> unlike(long userId) {
        return new ApiRequest("DELETE", "users/" + userId + "/like", null).execute();
    }
}
