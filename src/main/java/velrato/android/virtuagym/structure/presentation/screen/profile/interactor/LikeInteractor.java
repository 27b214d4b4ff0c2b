/*
 * Supplies the parts of a like request. handleResponse applies the schedulers to a request and
 * maps its response with a given function. LikeFunction or UnlikeFunction turns any response back
 * into the header item it was built with.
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
 * Likes and unlikes a user on the server.
 */
public class LikeInteractor {
    @Inject
    public UserProfileRequester userProfileRequester;

    @Inject
    public LikeInteractor() {
    }

    /** The server's answer, mapped on the main thread. */
    public static <T> Single<T> handleResponse(Single<ApiResponse> request, Func1<ApiResponse, T> function) {
        // Nothing runs until the returned Single is subscribed. map passes errors on untouched, so
        // the function only sees responses that arrived.
        return ViewUtils.applySchedulers(request).map(function);
    }

    /** The header item as the server confirmed it. */
    public static class LikeFunction implements Func1<ApiResponse, ProfileHeaderItem> {
        private final ProfileHeaderItem item;

        public LikeFunction(ProfileHeaderItem item) {
            this.item = item;
        }

        @Override
        public ProfileHeaderItem call(ApiResponse response) {
            return item;
        }
    }

    /**
     * Inherits call unchanged, so it returns its item the same way LikeFunction does.
     */
    public static class UnlikeFunction extends LikeFunction {
        public UnlikeFunction(ProfileHeaderItem item) {
            super(item);
        }
    }
}
