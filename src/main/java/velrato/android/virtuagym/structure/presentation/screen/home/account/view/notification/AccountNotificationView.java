/*
 * Custom layout that shows a badge with the unread notification count and opens the notification
 * center when tapped. Each constructor inflates the layout into this view and then injects
 * dependencies, so child views and the presenter exist before the click listener is attached. It
 * implements the presenter's view contract. Each contract method finds its child by id through a
 * lazy per-view cache instead of calling findViewById every time.
 */
package velrato.android.virtuagym.structure.presentation.screen.home.account.view.notification;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import velrato.android.library.ui.res.ResourceIds;
import velrato.android.virtuagym.injection.ActivityComponents;
import velrato.android.virtuagym.pro.drivenlifestylegroup.R;

import java.util.HashMap;

import javax.inject.Inject;

import kotlin.jvm.internal.Intrinsics;

public final class AccountNotificationView extends RelativeLayout implements AccountNotificationPresenter.AccountNotificationViewContract {
    /**
     * Maps a view id to the child view found for it. Created on the first lookup.
     */
    private HashMap viewCache;

    @Inject
    public AccountNotificationPresenter presenter;

    public AccountNotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
        initView();
    }

    public AccountNotificationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        initView();
    }

    /**
     * Throws UninitializedPropertyAccessException if called before injection has set presenter.
     */
    public final AccountNotificationPresenter getPresenter() {
        AccountNotificationPresenter accountNotificationPresenter = this.presenter;
        if (accountNotificationPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        return accountNotificationPresenter;
    }

    public final void setPresenter(AccountNotificationPresenter accountNotificationPresenter) {
        Intrinsics.checkParameterIsNotNull(accountNotificationPresenter, "<set-?>");
        this.presenter = accountNotificationPresenter;
    }

    /**
     * Inflating with attachToRoot true makes this view the parent of the layout's children, so
     * lookups on this view can reach them.
     */
    private final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_holder_home_account_notifications, this, true);
        // Fills the @Inject fields from the component tied to this view. The click listener is set
        // on the inflated container, not on this view, and it reads the presenter only when a
        // click happens.
        ActivityComponents.get(this).inject(this);
        ((RelativeLayout) findCachedViewById(ResourceIds.Ids.container)).setOnClickListener(new NotificationClickListener(this));
    }

    @Override // velrato.android.virtuagym.structure.presentation.screen.home.account.view.notification.AccountNotificationPresenter.AccountNotificationViewContract
    public final void setAmountOfUnreadNotifications(int count) {
        TextView textView = (TextView) findCachedViewById(ResourceIds.Ids.badge_text);
        Intrinsics.checkExpressionValueIsNotNull(textView, "badge_text");
        // The count is shown as plain decimal text; for example, 12 becomes "12".
        textView.setText(String.valueOf(count));
    }

    @Override // velrato.android.virtuagym.structure.presentation.screen.home.account.view.notification.AccountNotificationPresenter.AccountNotificationViewContract
    public final void showBadge() {
        RelativeLayout relativeLayout = (RelativeLayout) findCachedViewById(ResourceIds.Ids.badge);
        Intrinsics.checkExpressionValueIsNotNull(relativeLayout, "badge");
        // VISIBLE here pairs with GONE in hideBadge. The observer picks one of the two for each
        // count it receives.
        relativeLayout.setVisibility(View.VISIBLE);
    }

    @Override // velrato.android.virtuagym.structure.presentation.screen.home.account.view.notification.AccountNotificationPresenter.AccountNotificationViewContract
    public final void hideBadge() {
        RelativeLayout relativeLayout = (RelativeLayout) findCachedViewById(ResourceIds.Ids.badge);
        Intrinsics.checkExpressionValueIsNotNull(relativeLayout, "badge");
        // GONE, so the badge takes no layout space.
        relativeLayout.setVisibility(View.GONE);
    }

    /**
     * Returns the child with this id, searching once and reusing the result afterwards. A null
     * result is stored too, but the next call reads null and searches again. Cached entries stay
     * valid only while the inflated layout is unchanged.
     */
    private View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
