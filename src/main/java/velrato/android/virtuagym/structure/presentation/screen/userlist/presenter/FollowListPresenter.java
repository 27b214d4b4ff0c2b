/*
 * Builds the follow-list request from userId and following, which the activity sets before any
 * fetch, and maps the JSON array response to a mutable list of UserItems.
 */
package velrato.android.virtuagym.structure.presentation.screen.userlist.presenter;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import rx.Single;
import velrato.android.common.structure.data.api.request.ApiRequest;
import velrato.android.virtuagym.structure.presentation.screen.userlist.model.UserItem;

/**
 * Asks the server for a page of a user's followers, or of the users they follow.
 */
public class FollowListPresenter extends UserListPresenter<UserListPresenter.UserListView> {
    public long userId;
    public boolean following;

    @Inject
    public FollowListPresenter() {
    }

    @Override
    protected Single<List<UserItem>> fetchUsers(int page) {
        // A userId of 42, following set to true and page 3 give users/42/following?page=3.
        String path = "users/" + userId + (following ? "/following" : "/followers") + "?page=" + page;
        // Gson reads the body as an array, and the ArrayList copy lets callers change the list.
        return new ApiRequest("GET", path, null).execute()
                .map(response -> new ArrayList<>(Arrays.asList(new Gson().fromJson(response.getBody(), UserItem[].class))));
    }
}
