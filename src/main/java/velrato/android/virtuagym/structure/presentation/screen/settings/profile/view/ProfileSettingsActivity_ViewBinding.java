/*
 * Wires ProfileSettingsActivity's views and click handlers to a layout root with ButterKnife, and
 * later undoes that wiring. The constructor looks up each view by resource ID and stores it in a
 * field of the activity. For the tappable rows it also keeps the row in a field of this binding
 * and attaches a debounced click listener that calls the matching activity method. unbind must
 * come after the constructor and only once: it nulls the activity's view fields, detaches each
 * listener the constructor set and drops its own references, so a second call throws.
 */
package velrato.android.virtuagym.structure.presentation.screen.settings.profile.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import velrato.android.common.structure.presentation.widget.toolbar.BrandAwareToolbar;

import velrato.android.virtuagym.pro.drivenlifestylegroup.R;

public class ProfileSettingsActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields receive the views. It is null after unbind, and that null is what
     * marks the binding as cleared.
     */
    private ProfileSettingsActivity target;
    /**
     * The clickable rows are kept here only so that unbind can remove their listeners. The
     * birthday and gender rows have no activity field, so these are the binding's only references
     * to them.
     */
    private View birthdayHolderView;
    private View distanceUnitHolderView;
    private View weightUnitHolderView;
    private View heightHolderView;
    private View nameHolderView;
    private View genderHolderView;
    private View privacyHolderView;
    private View weightHolderView;
    private View usernameHolderView;
    private View userEmailHolderView;

    /**
     * Must run on the main thread because it touches views and sets listeners. Each lookup throws
     * IllegalStateException, naming the quoted field or method, when the ID is absent from source
     * or the view has the wrong type. A layout change that drops or retypes a view therefore fails
     * here rather than at first use.
     */
    @UiThread
    public ProfileSettingsActivity_ViewBinding(final ProfileSettingsActivity target, View source) {
        this.target = target;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", BrandAwareToolbar.class);
        target.mPersonalHeader = Utils.findRequiredViewAsType(source, velrato.android.virtuagym.pro.drivenlifestylegroup.R.id.settings_header_personal, "field 'mPersonalHeader'", TextView.class);
        target.mUsernameValue = Utils.findRequiredViewAsType(source, velrato.android.virtuagym.pro.drivenlifestylegroup.R.id.username_value, "field 'mUsernameValue'", TextView.class);
        target.mUserEmailValue = Utils.findRequiredViewAsType(source, velrato.android.virtuagym.pro.drivenlifestylegroup.R.id.user_email_value, "field 'mUserEmailValue'", TextView.class);
        target.mNameValue = Utils.findRequiredViewAsType(source, velrato.android.virtuagym.pro.drivenlifestylegroup.R.id.name_value, "field 'mNameValue'", TextView.class);
        target.mBirthdayValue = Utils.findRequiredViewAsType(source, velrato.android.virtuagym.pro.drivenlifestylegroup.R.id.birthday_value, "field 'mBirthdayValue'", TextView.class);
        target.mGenderValue = Utils.findRequiredViewAsType(source, velrato.android.virtuagym.pro.drivenlifestylegroup.R.id.gender_value, "field 'mGenderValue'", TextView.class);
        target.mHeightValue = Utils.findRequiredViewAsType(source, velrato.android.virtuagym.pro.drivenlifestylegroup.R.id.height_value, "field 'mHeightValue'", TextView.class);
        target.mWeightValue = Utils.findRequiredViewAsType(source, velrato.android.virtuagym.pro.drivenlifestylegroup.R.id.weight_value, "field 'mWeightValue'", TextView.class);
        // Some rows are both a field and a click target. For these, findRequiredView fetches the
        // plain View once and castView then checks that it is a LinearLayout. The same object is
        // kept for removing the listener later, and the description names both uses so a missing
        // view reports either one.
        View view = Utils.findRequiredView(source, velrato.android.virtuagym.pro.drivenlifestylegroup.R.id.username_holder, "field 'mUsernameHolder' and method 'onClickedUsername'");
        target.mUsernameHolder = Utils.castView(view, velrato.android.virtuagym.pro.drivenlifestylegroup.R.id.username_holder, "field 'mUsernameHolder'", LinearLayout.class);
        this.usernameHolderView = view;
        // The anonymous listener holds the final target, so the activity stays reachable from this
        // view until unbind clears the listener. DebouncingOnClickListener ignores a further tap
        // that arrives before the main thread has re-enabled clicks, which keeps a double tap from
        // calling the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                target.onClickedUsername();
            }
        });
        View view2 = Utils.findRequiredView(source, velrato.android.virtuagym.pro.drivenlifestylegroup.R.id.user_email_holder, "field 'mUserEmailHolder' and method 'onClickedEmail'");
        target.mUserEmailHolder = Utils.castView(view2, velrato.android.virtuagym.pro.drivenlifestylegroup.R.id.user_email_holder, "field 'mUserEmailHolder'", LinearLayout.class);
        this.userEmailHolderView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                target.onClickedEmail();
            }
        });
        View view3 = Utils.findRequiredView(source, velrato.android.virtuagym.pro.drivenlifestylegroup.R.id.name_holder, "field 'mNameHolder' and method 'onClickedName'");
        target.mNameHolder = Utils.castView(view3, velrato.android.virtuagym.pro.drivenlifestylegroup.R.id.name_holder, "field 'mNameHolder'", LinearLayout.class);
        this.nameHolderView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                target.onClickedName();
            }
        });
        View view4 = Utils.findRequiredView(source, velrato.android.virtuagym.pro.drivenlifestylegroup.R.id.height_holder, "field 'mHeightHolder' and method 'onClickedHeight'");
        target.mHeightHolder = Utils.castView(view4, velrato.android.virtuagym.pro.drivenlifestylegroup.R.id.height_holder, "field 'mHeightHolder'", LinearLayout.class);
        this.heightHolderView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                target.onClickedHeight();
            }
        });
        View view5 = Utils.findRequiredView(source, velrato.android.virtuagym.pro.drivenlifestylegroup.R.id.weight_holder, "field 'mWeightHolder' and method 'onClickedWeight'");
        target.mWeightHolder = Utils.castView(view5, velrato.android.virtuagym.pro.drivenlifestylegroup.R.id.weight_holder, "field 'mWeightHolder'", LinearLayout.class);
        this.weightHolderView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                target.onClickedWeight();
            }
        });
        target.mHeightDivider = Utils.findRequiredViewAsType(source, velrato.android.virtuagym.pro.drivenlifestylegroup.R.id.height_divider, "field 'mHeightDivider'", LinearLayout.class);
        target.mWeightDivider = Utils.findRequiredViewAsType(source, velrato.android.virtuagym.pro.drivenlifestylegroup.R.id.weight_divider, "field 'mWeightDivider'", LinearLayout.class);
        target.mUnitsHeader = Utils.findRequiredViewAsType(source, velrato.android.virtuagym.pro.drivenlifestylegroup.R.id.settings_header_units, "field 'mUnitsHeader'", TextView.class);
        target.mWeightUnitValue = Utils.findRequiredViewAsType(source, velrato.android.virtuagym.pro.drivenlifestylegroup.R.id.weight_unit_value, "field 'mWeightUnitValue'", TextView.class);
        View view6 = Utils.findRequiredView(source, velrato.android.virtuagym.pro.drivenlifestylegroup.R.id.distance_unit_holder, "field 'mDistanceUnitHolder' and method 'onDistanceUnitHolderClicked'");
        target.mDistanceUnitHolder = Utils.castView(view6, velrato.android.virtuagym.pro.drivenlifestylegroup.R.id.distance_unit_holder, "field 'mDistanceUnitHolder'", LinearLayout.class);
        this.distanceUnitHolderView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                // Unlike the profile rows, the two unit rows pass the tapped view on to their
                // handler.
                target.onDistanceUnitHolderClicked(clickedView);
            }
        });
        View view7 = Utils.findRequiredView(source, velrato.android.virtuagym.pro.drivenlifestylegroup.R.id.weight_unit_holder, "field 'mWeightUnitHolder' and method 'onWeightUnitHolderClicked'");
        target.mWeightUnitHolder = Utils.castView(view7, velrato.android.virtuagym.pro.drivenlifestylegroup.R.id.weight_unit_holder, "field 'mWeightUnitHolder'", LinearLayout.class);
        this.weightUnitHolderView = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                target.onWeightUnitHolderClicked(clickedView);
            }
        });
        target.mDistanceUnitValue = Utils.findRequiredViewAsType(source, velrato.android.virtuagym.pro.drivenlifestylegroup.R.id.distance_unit_value, "field 'mDistanceUnitValue'", TextView.class);
        target.mWeightDistanceDivider = Utils.findRequiredViewAsType(source, velrato.android.virtuagym.pro.drivenlifestylegroup.R.id.weight_distance_divider, "field 'mWeightDistanceDivider'", LinearLayout.class);
        target.mUsernameDivider = Utils.findRequiredViewAsType(source, velrato.android.virtuagym.pro.drivenlifestylegroup.R.id.username_divider, "field 'mUsernameDivider'", LinearLayout.class);
        target.mUserEmailDivider = Utils.findRequiredViewAsType(source, velrato.android.virtuagym.pro.drivenlifestylegroup.R.id.user_email_divider, "field 'mUserEmailDivider'", LinearLayout.class);
        target.mNameDivider = Utils.findRequiredViewAsType(source, velrato.android.virtuagym.pro.drivenlifestylegroup.R.id.name_divider, "field 'mNameDivider'", LinearLayout.class);
        target.mPrivacyHeader = Utils.findRequiredViewAsType(source, velrato.android.virtuagym.pro.drivenlifestylegroup.R.id.settings_header_privacy, "field 'mPrivacyHeader'", TextView.class);
        View view8 = Utils.findRequiredView(source, velrato.android.virtuagym.pro.drivenlifestylegroup.R.id.privacy_holder, "field 'mPrivacyHolder' and method 'onPrivacyClicked'");
        target.mPrivacyHolder = Utils.castView(view8, velrato.android.virtuagym.pro.drivenlifestylegroup.R.id.privacy_holder, "field 'mPrivacyHolder'", LinearLayout.class);
        this.privacyHolderView = view8;
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                target.onPrivacyClicked();
            }
        });
        target.mManagePrivacy = Utils.findRequiredViewAsType(source, velrato.android.virtuagym.pro.drivenlifestylegroup.R.id.manage_privacy, "field 'mManagePrivacy'", TextView.class);
        // The birthday row is bound only for its click method, so there is no type check and no
        // activity field to set. Its description names just the method.
        View view9 = Utils.findRequiredView(source, velrato.android.virtuagym.pro.drivenlifestylegroup.R.id.birthday_holder, "method 'onClickedBirthday'");
        this.birthdayHolderView = view9;
        view9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                target.onClickedBirthday();
            }
        });
        // The gender row is handled the same way as birthday: it has a click binding and no field.
        View view10 = Utils.findRequiredView(source, velrato.android.virtuagym.pro.drivenlifestylegroup.R.id.gender_holder, "method 'onClickedGender'");
        this.genderHolderView = view10;
        view10.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                target.onClickedGender();
            }
        });
    }

    /**
     * CallSuper means a subclass that overrides this must call it, so that these references are
     * still released.
     */
    @Override
    @CallSuper
    public void unbind() {
        ProfileSettingsActivity target = this.target;
        // target doubles as the cleared flag. The first call nulls it, so any later call fails
        // here instead of working on views that are already gone.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the field resets so that the binding no longer refers to the activity.
        // The local copy is still used below.
        this.target = null;
        // Nulling each bound field lets the activity's old view tree be collected. The activity
        // must not read these fields after unbind, or it gets a NullPointerException.
        target.mToolbar = null;
        target.mPersonalHeader = null;
        target.mUsernameValue = null;
        target.mUserEmailValue = null;
        target.mNameValue = null;
        target.mBirthdayValue = null;
        target.mGenderValue = null;
        target.mHeightValue = null;
        target.mWeightValue = null;
        target.mUsernameHolder = null;
        target.mUserEmailHolder = null;
        target.mNameHolder = null;
        target.mHeightHolder = null;
        target.mWeightHolder = null;
        target.mHeightDivider = null;
        target.mWeightDivider = null;
        target.mUnitsHeader = null;
        target.mWeightUnitValue = null;
        target.mDistanceUnitHolder = null;
        target.mWeightUnitHolder = null;
        target.mDistanceUnitValue = null;
        target.mWeightDistanceDivider = null;
        target.mUsernameDivider = null;
        target.mUserEmailDivider = null;
        target.mNameDivider = null;
        target.mPrivacyHeader = null;
        target.mPrivacyHolder = null;
        target.mManagePrivacy = null;
        // Each listener is removed before the row reference is dropped, because the listener still
        // holds the activity and the view may outlive this binding.
        this.usernameHolderView.setOnClickListener(null);
        this.usernameHolderView = null;
        this.userEmailHolderView.setOnClickListener(null);
        this.userEmailHolderView = null;
        this.nameHolderView.setOnClickListener(null);
        this.nameHolderView = null;
        this.heightHolderView.setOnClickListener(null);
        this.heightHolderView = null;
        this.weightHolderView.setOnClickListener(null);
        this.weightHolderView = null;
        this.distanceUnitHolderView.setOnClickListener(null);
        this.distanceUnitHolderView = null;
        this.weightUnitHolderView.setOnClickListener(null);
        this.weightUnitHolderView = null;
        this.privacyHolderView.setOnClickListener(null);
        this.privacyHolderView = null;
        this.birthdayHolderView.setOnClickListener(null);
        this.birthdayHolderView = null;
        this.genderHolderView.setOnClickListener(null);
        this.genderHolderView = null;
    }
}
