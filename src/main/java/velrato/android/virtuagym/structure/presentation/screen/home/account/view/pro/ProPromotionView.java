/*
 * Promotion banner for the pro upgrade, visible only to users who are not pro. On construction it
 * inflates its layout and injects the navigator and user details. It then makes the whole view
 * open the pro promotion screen on tap and sets its visibility once from the pro flag in shared
 * prefs. updateVisibility is public, so visibility can be refreshed after that flag changes.
 */
package velrato.android.virtuagym.structure.presentation.screen.home.account.view.pro;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import velrato.android.common.structure.domain.UserDetails;
import velrato.android.virtuagym.Virtuagym;
import velrato.android.virtuagym.injection.ActivityComponents;
import velrato.android.virtuagym.pro.drivenlifestylegroup.R;
import velrato.android.virtuagym.structure.presentation.navigation.Navigator;

import javax.inject.Inject;

import kotlin.jvm.internal.Intrinsics;

public final class ProPromotionView extends RelativeLayout {
    @Inject
    public Navigator navigator;

    @Inject
    public UserDetails userDetails;

    public ProPromotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
        initView();
    }

    public ProPromotionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        initView();
    }

    /**
     * Throws UninitializedPropertyAccessException before injection. The click handler goes through
     * this getter, so a tap before injection fails here.
     */
    public final Navigator getNavigator() {
        Navigator navigator = this.navigator;
        if (navigator == null) {
            Intrinsics.throwUninitializedPropertyAccessException("navigator");
        }
        return navigator;
    }

    public final void setNavigator(Navigator navigator) {
        Intrinsics.checkParameterIsNotNull(navigator, "<set-?>");
        this.navigator = navigator;
    }

    public final UserDetails getUserDetails() {
        UserDetails userDetails = this.userDetails;
        if (userDetails == null) {
            Intrinsics.throwUninitializedPropertyAccessException("userDetails");
        }
        return userDetails;
    }

    public final void setUserDetails(UserDetails userDetails) {
        Intrinsics.checkParameterIsNotNull(userDetails, "<set-?>");
        this.userDetails = userDetails;
    }

    private final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_pro_promotion_view, this, true);
        // Injection must run before updateVisibility, which throws while userDetails is still
        // unset.
        ActivityComponents.get(this).inject(this);
        // The whole banner is the tap target, not a single child view.
        setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                ProPromotionView.this.getNavigator().openProPromotion();
            }
        });
        updateVisibility();
    }

    public final void updateVisibility() {
        UserDetails userDetails2 = this.userDetails;
        if (userDetails2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("userDetails");
        }
        // 8 is View.GONE, so the banner takes no space for pro users; 0 is View.VISIBLE for
        // everyone else.
        if (Virtuagym.prefs.isProUser()) {
            setVisibility(8);
        } else {
            setVisibility(0);
        }
    }
}
