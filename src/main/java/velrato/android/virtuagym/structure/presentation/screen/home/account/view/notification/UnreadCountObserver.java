/*
 * One-argument function that turns each unread count into badge calls on the view it holds: first
 * show or hide the badge, then write the number.
 */
package velrato.android.virtuagym.structure.presentation.screen.home.account.view.notification;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class UnreadCountObserver extends Lambda implements Function1 {
    final AccountNotificationPresenter.AccountNotificationViewContract view;

    public UnreadCountObserver(AccountNotificationPresenter.AccountNotificationViewContract view) {
        super(1);
        this.view = view;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object num) {
        Integer count = (Integer) num;
        // Only a count above zero shows the badge. For example, 3 shows it, while 0 or any
        // negative value hides it.
        if (Intrinsics.compare(count.intValue(), 0) > 0) {
            this.view.showBadge();
        } else {
            this.view.hideBadge();
        }
        Intrinsics.checkExpressionValueIsNotNull(count, "it");
        // The number is written even when the badge is hidden, so the text already matches the
        // latest count when a later value shows the badge.
        this.view.setAmountOfUnreadNotifications(count.intValue());
        return Unit.INSTANCE;
    }
}
