/*
 * Loads a paged user list and drives a UserListView through its loader, list and empty states.
 * attachView shows the loader and requests page 1, and loadNextPage appends later pages. Each
 * request runs fetchUsers on an IO thread and delivers the result on the main thread. All Rx
 * subscriptions share one CompositeSubscription: detachView clears it on pause, and loadUsers
 * sends a cancelled page again and re-subscribes to user taps on resume. A view must be attached
 * before any load, because every callback calls it.
 */
package velrato.android.virtuagym.structure.presentation.screen.userlist.presenter;

import velrato.android.virtuagym.structure.presentation.navigation.Navigator;
import velrato.android.virtuagym.structure.presentation.screen.userlist.UserListRouter;
import velrato.android.virtuagym.structure.presentation.screen.userlist.model.UserItem;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;
import rx.schedulers.Schedulers;

public class UserListPresenter<P extends UserListPresenter.UserListView> {
    UserListView view;
    @Inject
    public Navigator navigator;
    public UserListRouter router;
    /**
     * clear() in detachView unsubscribes everything but leaves this composite usable, so a resume
     * can add new subscriptions.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /** The page being loaded, or -1; a pause cancels its request and the next resume sends it again. */
    private int loadingPage = -1;

    public final void attachView(UserListView view) {
        this.view = view;
        this.view.showLoader();
        loadFirstPage();
    }

    public void detachView() {
        subscriptions.clear();
    }

    public final void loadFirstPage() {
        view.resetScroll();
        requestPage(1);
    }

    // Page 1 replaces the list (or shows the empty state); later pages are appended.
    private void requestPage(final int page) {
        // Set before subscribing, so a pause during the fetch leaves this page number for
        // loadUsers to retry.
        loadingPage = page;
        Subscription subscription = fetchUsers(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(Single.just(new ArrayList<UserItem>()))
                .subscribe(
                        new Action1() {
                            @Override
                            public final void call(Object users) {
                                // Cleared on delivery, so a later resume does not fetch this page
                                // again.
                                loadingPage = -1;
                                List<UserItem> list = (List) users;
                                if (page == 1) {
                                    if (list.isEmpty()) {
                                        showEmptyState();
                                    } else {
                                        view.hideLoader();
                                        view.hideNoContent();
                                        view.showList();
                                        view.showUsers(list);
                                    }
                                } else {
                                    view.appendUsers(list);
                                }
                            }
                        },

                        new Action1() {
                            @Override
                            public final void call(Object error) {
                                loadingPage = -1;
                                if (page == 1) {
                                    showEmptyState();
                                }
                            }
                        }
                );
        subscriptions.add(subscription);
    }

    /**
     * Subclasses override this to supply each 1-based page. This default always yields an empty
     * list, so page 1 shows the empty state.
     */
    protected Single<List<UserItem>> fetchUsers(int page) {
        return Single.just(new ArrayList());
    }

    public final void loadNextPage(int page) {
        requestPage(page);
    }

    protected void showEmptyState() {
        view.hideLoader();
        view.hideList();
        view.showNoContent();
    }

    /**
     * Fetches only the page whose request a pause cancelled. It routes user taps from the adapter
     * to the navigator, and runs on every onResume.
     */
    public void loadUsers() {
        // The hasSubscriptions check stops a second fetch on the first resume after onCreate,
        // while attachView's request is still held in the composite. After a pause has cleared it,
        // the page is sent again.
        if (loadingPage > 0 && !subscriptions.hasSubscriptions()) {
            requestPage(loadingPage);
        }
        subscriptions.add(UserListRouter.subscribe(new Action1() {
            @Override
            public final void call(Object userId) {
                // The router emits the tapped user's id as UserListAdapter published it.
                navigator.openUserProfile((Integer) userId);
            }
        }));
    }

    public interface UserListView {

        void showUsers(List<UserItem> all);

        void appendUsers(List<UserItem> more);

        void hideNoContent();

        void showLoader();

        void hideLoader();

        void showList();

        void hideList();

        void resetScroll();

        void showNoContent();
    }
}
