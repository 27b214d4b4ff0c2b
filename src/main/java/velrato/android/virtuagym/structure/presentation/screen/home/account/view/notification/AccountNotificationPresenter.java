package velrato.android.virtuagym.structure.presentation.screen.home.account.view.notification;

import velrato.android.virtuagym.structure.domain.data.store.UserStore;
import velrato.android.virtuagym.structure.presentation.navigation.Navigator;

import rx.g.b_2;

public final class AccountNotificationPresenter {
    /**
     * These fields are public so injection can set them. NotificationClickListener reads navigator
     * directly.
     */
    public Navigator navigator;

    public UserStore userStore;
    public final b_2 subscriptions = new b_2();

    /**
     * Implemented by AccountNotificationView.
     */
    public interface AccountNotificationViewContract {
        void hideBadge();

        void setAmountOfUnreadNotifications(int count);

        void showBadge();
    }
}
