/*
 * Click handler for the account notification view that opens the notification center screen. On
 * each click it takes the navigator from the view's presenter, uses the navigator's current
 * activity as the context for the intent, and starts that intent with a push-from-right
 * transition.
 */
package velrato.android.virtuagym.structure.presentation.screen.home.account.view.notification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import velrato.android.common.structure.presentation.transition.Transition;
import velrato.android.virtuagym.structure.presentation.navigation.Navigator;
import velrato.android.virtuagym.structure.presentation.screen.notificationcenter.view.NotificationCenterActivity;

import kotlin.jvm.internal.Intrinsics;

final class NotificationClickListener implements View.OnClickListener {
    final AccountNotificationView accountNotificationView;

    NotificationClickListener(AccountNotificationView accountNotificationView) {
        this.accountNotificationView = accountNotificationView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The navigator is read at click time rather than stored. Both the navigator and its
        // activity must be set by then, or the checks below throw
        // UninitializedPropertyAccessException.
        Navigator navigator = this.accountNotificationView.getPresenter().navigator;
        if (navigator == null) {
            Intrinsics.throwUninitializedPropertyAccessException("navigator");
        }
        Activity activity = navigator.activity;
        if (activity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
        }
        Context context = activity;
        Intrinsics.checkParameterIsNotNull(context, "context");
        navigator.startActivity(new Intent(context, NotificationCenterActivity.class), Transition.PUSH_IN_FROM_RIGHT);
    }
}
