/*
 * Supplies the parts of a follow request. handleResponse applies the schedulers to a request and
 * maps its response with a given function. FollowFunction or UnfollowFunction turns any response
 * back into the header item it was built with.
 */
package velrato.android.virtuagym.structure.presentation.screen.profile.interactor;

import javax.inject.Inject;

import rx.Single;
import rx.functions.Func1;
import velrato.android.common.structure.data.api.response.ApiResponse;
import velrato.android.common.structure.domain.api.userprofile.requester.UserProfileRequester;
import velrato.android.common.structure.util.ViewUtils;
import velrato.android.virtuagym.structure.presentation.screen.profile.view.header.model.ProfileHeaderItem;

/**
 * Follows and unfollows a user on the server.
 */
public class FollowInteractor {
    @Inject
    public UserProfileRequester userProfileRequester;

    @Inject
    public FollowInteractor() {
    }

    /** The server's answer, mapped on the main thread. */
    public static <T> Single<T> handleResponse(Single<ApiResponse> request, Func1<ApiResponse, T> function) {
        // Nothing runs until the returned Single is subscribed. map passes errors on untouched, so
        // the function only sees responses that arrived.
        return ViewUtils.applySchedulers(request).map(function);
    }

    /** The header item as the server confirmed it. */
    public static class FollowFunction implements Func1<ApiResponse, ProfileHeaderItem> {
        private final ProfileHeaderItem item;

        public FollowFunction(ProfileHeaderItem item) {
            this.item = item;
        }

        @Override
        public ProfileHeaderItem call(ApiResponse response) {
            return item;
        }
    }

    /**
     * Inherits call unchanged, so it returns its item the same way FollowFunction does.
     */
    public static class UnfollowFunction extends FollowFunction {
        public UnfollowFunction(ProfileHeaderItem item) {
            super(item);
        }
    }
}
