/*
 * Feeds the unread notification count from the user store to a badge view. attachView subscribes
 * to the count on the schedulers that ViewUtils applies and passes each value to an
 * UnreadCountObserver that drives the view. detachView ends those subscriptions.
 */
package velrato.android.virtuagym.structure.presentation.screen.home.account.view.notification;

import velrato.android.virtuagym.structure.domain.data.store.UserStore;
import velrato.android.virtuagym.structure.presentation.navigation.Navigator;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;
import velrato.android.common.structure.util.ViewUtils;

public final class AccountNotificationPresenter {
    @Inject
    public Navigator navigator;

    @Inject
    public UserStore userStore;
    /**
     * Holds every subscription made by attachView, so that detachView can end them all at once.
     */
    public final CompositeSubscription subscriptions = new CompositeSubscription();

    @Inject
    public AccountNotificationPresenter() {
    }

    /** Shows the user's unread count on the view. */
    public void attachView(AccountNotificationViewContract view) {
        UnreadCountObserver observer = new UnreadCountObserver(view);
        // userStore must already be injected here. Each attachView call without a matching
        // detachView adds one more subscription.
        subscriptions.add(ViewUtils.subscribe(ViewUtils.applySchedulers(userStore.getUnreadCount()), observer::invoke));
    }

    public void detachView() {
        // clear unsubscribes everything but leaves the composite usable, so a later attachView can
        // add to it again.
        subscriptions.clear();
    }

    public interface AccountNotificationViewContract {
        void hideBadge();

        void setAmountOfUnreadNotifications(int count);

        void showBadge();
    }
}
