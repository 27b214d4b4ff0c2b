/*
 * Builds a groups request from the current query, the page and the view's can-post filter. It
 * parses the JSON array response into SearchGroupItems and tells the view to replace the list,
 * append to it or show the empty state. SearchQueryListener stores each new query and starts again
 * at page 1, and loadingPage records the page in flight so that onResume can send it again. The
 * view must be set before any load, because building the path already asks it for the filter.
 */
package velrato.android.virtuagym.structure.presentation.screen.socialsearch._page.group.presenter;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;
import velrato.android.common.structure.data.api.request.ApiRequest;
import velrato.android.common.structure.util.ViewUtils;
import velrato.android.virtuagym.structure.presentation.screen.socialsearch._page.group.model.SearchGroupItem;

/**
 * Searches the server's groups for the current query, 30 a page.
 */
public class SearchGroupsPresenter {
    public SearchGroupsView view;
    public final CompositeSubscription subscriptions = new CompositeSubscription();
    private String query = "";
    /** The page being loaded, or -1; a pause cancels its request and onResume sends it again. */
    private int loadingPage = -1;

    @Inject
    public SearchGroupsPresenter() {
    }

    /** Page 1 replaces the list, or shows the no-content view when nothing matches; later pages are appended. */
    public void loadGroups(final int page) {
        String path;
        try {
            // For the query "yoga club", page 2 and only-allowed-to-post, the path is
            // groups?title=yoga+club&page=2&can_post=true.
            path = "groups?title=" + URLEncoder.encode(query, "UTF-8") + "&page=" + page
                    + (view.isOnlyAllowedToPost() ? "&can_post=true" : "");
        } catch (UnsupportedEncodingException e) {
            // Every Java runtime must support UTF-8, so this line is not expected to be reached.
            throw new IllegalStateException(e);
        }
        loadingPage = page;
        subscriptions.add(ViewUtils.subscribe(ViewUtils.applySchedulers(new ApiRequest("GET", path, null).execute()), response -> {
            // Cleared only once a response arrives, so onResume leaves finished loads alone.
            loadingPage = -1;
            List<SearchGroupItem> groups = new ArrayList<>();
            // The body must be a JSON array of objects that each have an id and a title; a missing
            // image becomes null.
            for (JsonElement element : JsonParser.parseString(response.getBody()).getAsJsonArray()) {
                JsonObject group = element.getAsJsonObject();
                groups.add(new SearchGroupItem(group.get("id").getAsInt(), group.get("title").getAsString(),
                        group.has("image") ? group.get("image").getAsString() : null));
            }
            // Any page after the first is appended even when it is empty, so the list keeps what
            // it already shows.
            if (page > 1) {
                view.appendGroups(groups);
            } else if (groups.isEmpty()) {
                view.hideList();
                view.showNoContent();
            } else {
                view.hideNoContent();
                view.showList();
                view.showGroups(groups);
            }
        }));
    }

    /** Sends again the page request that a pause cancelled. */
    public void onResume() {
        // A loadingPage of 0 or -1 is never sent again.
        if (loadingPage > 0 && !subscriptions.hasSubscriptions()) {
            loadGroups(loadingPage);
        }
    }

    /** A new query searches again from page 1. */
    public class SearchQueryListener implements Action1<String> {
        @Override
        public void call(String newQuery) {
            query = newQuery;
            view.resetScroll();
            loadGroups(1);
        }
    }

    public interface SearchGroupsView {
        boolean isOnlyAllowedToPost();

        void resetScroll();

        void showGroups(List<SearchGroupItem> groups);

        void appendGroups(List<SearchGroupItem> groups);

        void showNoContent();

        void hideNoContent();

        void showList();

        void hideList();
    }
}
