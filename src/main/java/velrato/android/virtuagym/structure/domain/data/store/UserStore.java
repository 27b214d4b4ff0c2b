/*
 * Reads and updates the user's notifications on the server. getNotifications reads the list with
 * Gson, markRead sends a PUT for one notification, and getUnreadCount is built on
 * getNotifications. Each call builds its own request, so getUnreadCount fetches the full list
 * again rather than reusing one fetched earlier.
 */
package velrato.android.virtuagym.structure.domain.data.store;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import rx.Single;
import velrato.android.common.structure.data.api.request.ApiRequest;
import velrato.android.common.structure.data.api.response.ApiResponse;
import velrato.android.common.structure.domain.UserDetails;
import velrato.android.virtuagym.structure.domain.model.notification.Notification;

/**
 * What the app's server keeps for the logged-in user.
 */
public class UserStore {

    @Inject
    public UserStore() {
    }

    public Single<List<Notification>> getNotifications() {
        return new ApiRequest("GET", "notifications?user_id=" + UserDetails.getUserId(), null).execute()
                .map(response -> Arrays.asList(new Gson().fromJson(response.getBody(), Notification[].class)));
    }

    /** Marks the notification read on the server. */
    public Single<ApiResponse> markRead(Notification notification) {
        return new ApiRequest("PUT", "notifications/" + notification.id, "{\"read\":true}").execute();
    }

    /** The number of the user's notifications not yet read. */
    public Single<Integer> getUnreadCount() {
        // Counts the entries whose read flag is false. For three notifications with read false,
        // true and false the count is 2, and an empty list gives 0.
        return getNotifications().map(notifications -> {
            int unread = 0;
            for (Notification notification : notifications) {
                if (!notification.read) {
                    unread++;
                }
            }
            return unread;
        });
    }
}
