/*
 * Shows and edits the user's profile settings: personal values read from Virtuagym.prefs and
 * UserDetails, the weight and distance units, and a link to privacy settings. refreshViews is the
 * one redraw path; it runs on create, after an edit dialog reports a change, after a finished sync
 * and after an error. Birthday, gender and height edits are written straight to local storage and
 * stamp profile.lastmodified. A unit change also requests a settings sync, shows a blocking
 * progress dialog and sets a pending flag. Sync bus events, subscribed between onResume and
 * onPause, then clear that flag or revert the unit and show an error.
 */
package velrato.android.virtuagym.structure.presentation.screen.settings.profile.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;

import velrato.android.common.structure.data.Gender;
import velrato.android.common.structure.data.analytics.Analytics;
import velrato.android.common.structure.data.api.error.ApiException;
import velrato.android.common.structure.data.value.DistanceUnit;
import velrato.android.common.structure.data.time.Timestamp;
import velrato.android.common.structure.data.value.Weight;
import velrato.android.common.structure.data.value.WeightUnit;
import velrato.android.common.structure.domain.UserDetails;
import velrato.android.common.structure.domain.color.AccentColor;
import velrato.android.common.structure.domain.color.ColorScheme;
import velrato.android.common.structure.domain.conversion.UnitConverter;
import velrato.android.common.structure.domain.model.club.ClubFeatures;
import velrato.android.common.structure.domain.sync.SyncBus;
import velrato.android.common.structure.domain.sync.SyncCommander;
import velrato.android.common.structure.domain.sync.SyncListener;
import velrato.android.common.structure.domain.sync.SyncService;
import velrato.android.common.structure.domain.tooltip.TooltipHint;
import velrato.android.common.structure.injection.CommonInjector;
import velrato.android.common.structure.injection.module.ActivityModule;
import velrato.android.common.structure.presentation.activity.BaseActivity;
import velrato.android.common.structure.presentation.transition.Transition;
import velrato.android.common.structure.presentation.credentials.smartlock.presenter.CredentialsPresenter;
import velrato.android.common.structure.presentation.credentials.smartlock.view.CredentialsView;
import velrato.android.common.structure.presentation.widget.picker.unit.DistanceUnitDialog;
import velrato.android.common.structure.presentation.widget.picker.unit.WeightUnitDialog;
import velrato.android.common.structure.presentation.widget.toolbar.BrandAwareToolbar;
import velrato.android.common.ui.dialog.GenderDialog;
import velrato.android.common.ui.dialog.LoadingDialog;
import velrato.android.common.ui.dialog.UiHelper;
import velrato.android.common.ui.dialog.base.DialogBuilder;
import velrato.android.common.ui.dialog.date.DateDialog;
import velrato.android.common.ui.dialog.height.HeightDialog;
import velrato.android.virtuagym.Virtuagym;
import velrato.android.virtuagym.injection.component.DaggerActivityComponent;
import velrato.android.virtuagym.pro.drivenlifestylegroup.R;
import velrato.android.virtuagym.structure.presentation.navigation.Navigator;
import velrato.android.virtuagym.structure.presentation.screen.settings.privacy.view.UserPrivacySettingsActivity;
import velrato.android.virtuagym.structure.presentation.widget.dialog.profile.EditEmailDialog;
import velrato.android.virtuagym.structure.presentation.widget.dialog.profile.EditNameDialog;
import velrato.android.virtuagym.structure.presentation.widget.dialog.profile.EditUsernameDialog;

import it.sephiroth.android.library.tooltip.Tooltip;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Set;

import javax.inject.Inject;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Implements CredentialsView so CredentialsPresenter can call back into it; it hands the presenter
 * itself as the FragmentActivity and takes no action on the credential retrieval callbacks.
 */
public class ProfileSettingsActivity extends BaseActivity implements CredentialsView {

    @Inject
    public UserDetails userDetails;

    @Inject
    public AccentColor accentColor;

    @Inject
    public ColorScheme colorScheme;

    @Inject
    public SyncBus syncBus;

    @Inject
    public UnitConverter unitConverter;

    @Inject
    public Navigator navigator;

    /**
     * Only its isEnabled result is used here: when false, both unit rows are dimmed and made
     * unclickable.
     */
    @Inject
    public Analytics dataSettings;

    /**
     * Builds the message dialog that showError displays.
     */
    @Inject
    public UiHelper errorDialogFactory;

    /**
     * Attached in onCreate and detached in onPause; the email listener also reads its credential
     * and googleApiClient fields directly.
     */
    @Inject
    public CredentialsPresenter credentialsPresenter;

    @Inject
    public ClubFeatures clubFeatures;

    /**
     * Injected sync scheduler so we can tell the app to start syncing.
     */
    @Inject
    public SyncCommander syncScheduler;

    /**
     * The injected edit dialogs are reused across clicks, and each click replaces the listener, so
     * the latest one is the one that triggers refreshViews.
     */
    @Inject
    public EditUsernameDialog usernameDialog;

    @Inject
    public EditEmailDialog emailDialog;

    @Inject
    public EditNameDialog nameDialog;

    /**
     * Current progress dialog, or null when none is showing; hideProgress relies on the null so
     * repeated calls do nothing.
     */
    private LoadingDialog progressDialog;
    @BindView(R.id.toolbar)
    BrandAwareToolbar mToolbar;
    @BindView(R.id.settings_header_personal)
    TextView mPersonalHeader;
    @BindView(R.id.settings_header_units)
    TextView mUnitsHeader;
    @BindView(R.id.settings_header_privacy)
    TextView mPrivacyHeader;
    @BindView(R.id.username_value)
    TextView mUsernameValue;
    @BindView(R.id.birthday_value)
    TextView mBirthdayValue;
    @BindView(R.id.user_email_value)
    TextView mUserEmailValue;
    @BindView(R.id.gender_value)
    TextView mGenderValue;
    @BindView(R.id.height_value)
    TextView mHeightValue;
    @BindView(R.id.weight_value)
    TextView mWeightValue;
    @BindView(R.id.username_holder)
    LinearLayout mUsernameHolder;
    @BindView(R.id.height_holder)
    LinearLayout mHeightHolder;
    @BindView(R.id.weight_holder)
    LinearLayout mWeightHolder;
    @BindView(R.id.manage_privacy)
    TextView mManagePrivacy;
    @BindView(R.id.username_divider)
    LinearLayout mUsernameDivider;
    @BindView(R.id.height_divider)
    LinearLayout mHeightDivider;
    @BindView(R.id.weight_divider)
    LinearLayout mWeightDivider;
    @BindView(R.id.weight_unit_holder)
    LinearLayout mWeightUnitHolder;
    @BindView(R.id.distance_unit_value)
    TextView mDistanceUnitValue;
    @BindView(R.id.weight_unit_value)
    TextView mWeightUnitValue;
    @BindView(R.id.weight_distance_divider)
    LinearLayout mWeightDistanceDivider;
    @BindView(R.id.distance_unit_holder)
    LinearLayout mDistanceUnitHolder;
    /**
     * Set when a unit change has been stored locally and a settings sync was requested for it.
     * Sync error and no-network events show an error and revert only while one of these is set;
     * a finished sync and showError clear them.
     */
    boolean weightUnitChangePending = false;
    boolean distanceUnitChangePending = false;
    @BindView(R.id.user_email_holder)
    LinearLayout mUserEmailHolder;
    @BindView(R.id.user_email_divider)
    LinearLayout mUserEmailDivider;
    @BindView(R.id.name_divider)
    LinearLayout mNameDivider;
    @BindView(R.id.name_holder)
    LinearLayout mNameHolder;
    @BindView(R.id.name_value)
    TextView mNameValue;
    @BindView(R.id.privacy_holder)
    LinearLayout mPrivacyHolder;
    /**
     * Holds the sync bus subscriptions made in onResume; onPause clears it, which unsubscribes
     * them but keeps the container usable for the next onResume.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Intent for launching this screen; it carries no extras.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, ProfileSettingsActivity.class);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_profile_settings);

        // Injection must run before refreshViews below, which reads injected fields such as
        // userDetails and dataSettings.
        DaggerActivityComponent.builder().applicationComponent(CommonInjector.applicationComponent)
                .activityModule(new ActivityModule(this)).build().inject(this);
        // With butterknife
        ButterKnife.bind(this);

        // The toolbar and headers come from ButterKnife.bind, which needs the layout already set,
        // so this order has to stay.
        mToolbar.setTitle(R.string.settings_label_profile);
        setSupportActionBar(mToolbar);
        displayBackArrow(mToolbar);
        // Section headers are tinted with the scheme's primary color.
        int primaryColor = colorScheme.getColor();
        accentColor.getColor();
        mPersonalHeader.setTextColor(primaryColor);
        mUnitsHeader.setTextColor(primaryColor);
        mPrivacyHeader.setTextColor(primaryColor);
        refreshViews();
        // Lets the presenter call back through this CredentialsView until onPause detaches it.
        credentialsPresenter.attachView(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Make sure we find out about any changes from the sync
        subscriptions.add(SyncBus.subscribeToSyncFinished(new SyncListener() {
            @Override
            public void onSyncFinished() {
                // Any finished sync, not only one this screen asked for, closes the progress
                // dialog and redraws from the stored values.
                hideProgress();
                // The change reached the server, so a later failed sync has nothing to revert.
                weightUnitChangePending = false;
                distanceUnitChangePending = false;

                refreshViews();
            }
        }));

        subscriptions.add(SyncBus.subscribeToSyncError(new Action1<ApiException>() {
            @Override
            public void call(ApiException exception) {
                // Errors from syncs unrelated to a unit change are ignored; only a pending change
                // reaches showError, which also reverts it.
                if (distanceUnitChangePending || weightUnitChangePending) {
                    showError(exception.error.getMessage());
                }
            }
        }));

        subscriptions.add(SyncBus.subscribeToNoNetwork(new Action1<Object>() {
            @Override
            public void call(Object event) {
                // Same gate for the no-network event: without a pending unit change the event is
                // dropped.
                if (distanceUnitChangePending || weightUnitChangePending) {
                    showError(getString(R.string.error_action_requires_network));
                }
            }
        }));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sync events that arrive while the screen is paused are not delivered to it; the handlers
        // are registered again in onResume.
        subscriptions.clear();
        credentialsPresenter.detachView();
    }

    @Override
    public void finish() {
        // The exit animation is set right after super.finish so it applies to this finish.
        super.finish();
        overridePendingTransition(R.anim.push_in_from_background_right, R.anim.push_out_to_right);
    }

    /**
     * Redraws all three sections from stored values; each step only sets text, visibility, alpha
     * or clickability, so repeated calls just redraw.
     */
    final void refreshViews() {
        updateProfileValues();
        updateUnitsSection();
        updatePrivacySection();
    }

    private void enableUnitHolders() {
        mDistanceUnitHolder.setAlpha(1f);
        mWeightUnitHolder.setAlpha(1f);
        mDistanceUnitHolder.setClickable(true);
        mWeightUnitHolder.setClickable(true);
    }

    private void disableUnitHolders() {
        // A quarter alpha together with clickable false shows the unit rows as unavailable and
        // stops them taking taps.
        mDistanceUnitHolder.setAlpha(0.25f);
        mWeightUnitHolder.setAlpha(0.25f);
        mDistanceUnitHolder.setClickable(false);
        mWeightUnitHolder.setClickable(false);
    }

    private void updateUnitValues() {
        // Reads the units through the static UserDetails accessors, so a newly chosen or reverted
        // unit shows on the next refresh.
        mWeightUnitValue.setText(UserDetails.getWeightUnit().getNameResId());
        mDistanceUnitValue.setText(UserDetails.getDistanceUnit().getNameResId());
    }

    private void updateProfileValues() {
        // A missing username, name or birthdate comes back as null, and setText with null leaves
        // the field blank.
        mUsernameValue.setText(Virtuagym.prefs.getString("profile.username", null));

        /* Get preferences */
        mUserEmailValue.setText(Virtuagym.prefs.getString("profile.email"));
        mNameValue.setText(Virtuagym.prefs.getString("profile.fullname", null));
        mBirthdayValue.setText(Virtuagym.prefs.getString("profile.birthdate", null));
        mGenderValue.setText(UserDetails.getGender().getNameResId());

        // Do we show the height/weight fields?
        // Do we show unit choices?
        // Do we show the name fields?

        if (userDetails.hasHiddenBodyMetrics()) {
            // The branches are exclusive in this order: hidden body metrics hides only height and
            // weight, so unit choices remain even for a restricted profile; a restricted profile
            // also hides the unit section; dev.act_as_user hides the username, email and name rows
            // but still fills height and weight.
            hideHeightFields();
            hideWeightFields();
        } else if (ClubFeatures.isRestrictedProfile()) {
            hideHeightFields();
            hideWeightFields();
            hideUnitFields();
        } else if (Virtuagym.prefs.getBoolean("dev.act_as_user", false)) {
            hideAccountFields();
            hideNameFields();
            // Height and weight text is written only in the branches that keep those rows visible.
            updateHeightValue();
            updateWeightValue();
        } else {
            updateHeightValue();
            updateWeightValue();
        }
    }

    private void updateWeightValue() {
        Weight weight = UserDetails.getWeight();
        // Joins the value's string form, a space, and the localized name of the weight's own unit.
        String displayString = weight.getValue() + " " + getResources().getString(weight.getUnit().getNameResId());
        mWeightValue.setText(displayString);
    }

    private void updateHeightValue() {
        // Height formatting is left to the injected UserDetails instance.
        mHeightValue.setText(userDetails.getHeightDisplayValue());
    }

    /**
     * The hide methods only set GONE and nothing here sets these rows VISIBLE again, so a row
     * hidden once stays hidden for the life of this activity.
     */
    private void hideWeightFields() {
        mWeightHolder.setVisibility(View.GONE);
        mWeightDivider.setVisibility(View.GONE);
    }

    private void hideHeightFields() {
        mHeightHolder.setVisibility(View.GONE);
        mHeightDivider.setVisibility(View.GONE);
    }

    /**
     * Hides the header as well, so the whole units section disappears; called only for a
     * restricted profile.
     */
    private void hideUnitFields() {
        mUnitsHeader.setVisibility(View.GONE);
        mWeightUnitHolder.setVisibility(View.GONE);
        mDistanceUnitHolder.setVisibility(View.GONE);
        mWeightDistanceDivider.setVisibility(View.GONE);
    }

    /**
     * Called only in act-as-user mode.
     */
    private void hideAccountFields() {
        mUsernameHolder.setVisibility(View.GONE);
        mUsernameDivider.setVisibility(View.GONE);
        mUserEmailHolder.setVisibility(View.GONE);
        mUserEmailDivider.setVisibility(View.GONE);
    }

    private void hideNameFields() {
        mNameHolder.setVisibility(View.GONE);
        mNameDivider.setVisibility(View.GONE);
    }

    private void updateUnitsSection() {
        updateUnitValues();
        updateUnitHolderState();
    }

    private void updateUnitHolderState() {
        if (!dataSettings.isEnabled()) {
            disableUnitHolders();
        } else {
            enableUnitHolders();
        }
    }

    private void updatePrivacySection() {
        // Only ever makes the privacy section visible; for a restricted profile it is left as it
        // is.
        if (!ClubFeatures.isRestrictedProfile()) {
            mPrivacyHeader.setVisibility(View.VISIBLE);
            mPrivacyHolder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens a date picker preset to the stored birthdate and capped at now; confirming stores the
     * date as text and stamps the modification time.
     */
    @OnClick(R.id.birthday_holder)
    void onClickedBirthday() {
        DateDialog dateDialog = new DateDialog(this, new DialogBuilder.DialogClickListener() {
            @Override
            public void onPositiveClick(Dialog dialog) {
                // The picked Calendar is turned into a Date only so SimpleDateFormat can format
                // it.
                Calendar calendar = ((DateDialog)dialog).getCalendar();

                Date date = new Date();
                date.setTime(calendar.getTimeInMillis());

                // Two-digit day, two-digit month and four-digit year separated by hyphens; the
                // same string is both shown and saved.
                String dateFormat = "dd-MM-yyyy";

                // Locale.ENGLISH keeps the output independent of the device locale.
                String birthDate = new SimpleDateFormat(dateFormat, Locale.ENGLISH).format(date);
                mBirthdayValue.setText(birthDate);
                // Clears any error marker left on the birthday field.
                mBirthdayValue.setError(null);
                Virtuagym.prefs.setString("profile.birthdate", birthDate);
                // Records when the profile was last changed locally, in epoch milliseconds.
                Virtuagym.prefs.setLong("profile.lastmodified", System.currentTimeMillis());
                refreshViews();

                dialog.dismiss();
            }

            @Override
            public void onNegativeClick(Dialog dialog) {
                // Cancelling leaves the stored birthdate untouched.
                dialog.cancel();
            }
        });

        dateDialog.setDate(Virtuagym.prefs.getBirthdate());
        // Together with limitToMaxDate, this stops a birthdate later than now from being picked.
        dateDialog.maxDate = Timestamp.now();
        dateDialog.color = accentColor.getColor();
        dateDialog.limitToMaxDate = true;
        dateDialog.show();

        new TooltipHint("user_profile_username", "", null, Tooltip.Gravity.BOTTOM, false).markAsShown();
    }

    /**
     * Shows the injected name dialog and sets a fresh listener; when the dialog reports a change,
     * the screen redraws from storage.
     */
    @OnClick(R.id.name_holder)
    void onClickedName() {
        nameDialog.show(getSupportFragmentManager(), "editName");
        nameDialog.listener = new EditNameDialog.Listener() {
            @Override
            public void onValueChanged() {
                ProfileSettingsActivity.this.refreshViews();
            }
        };
    }

    /**
     * Besides redrawing, a changed email is pushed to the saved login credential through the
     * presenter.
     */
    @OnClick(R.id.user_email_holder)
    void onClickedEmail() {
        emailDialog.show(getSupportFragmentManager(), "editEmail");
        emailDialog.listener = new EditEmailDialog.Listener() {
            @Override
            public void onValueChanged() {
                ProfileSettingsActivity.this.refreshViews();
                CredentialsPresenter presenter = credentialsPresenter;
                // Read back from prefs, so the credential gets the email that is now stored.
                String email = Virtuagym.prefs.getString("profile.email");
                String password = Virtuagym.prefs.getString("profile.password");
                // An existing credential is deleted first and UpdateCredentialCallback receives
                // the new email and password; with no credential on record the pair is saved
                // directly.
                if (presenter.credential != null) {
                    Auth.CredentialsApi.delete(presenter.googleApiClient, presenter.credential).setResultCallback(new CredentialsPresenter.UpdateCredentialCallback(presenter, email, password));
                } else {
                    presenter.saveCredential(email, password);
                }
            }
        };
    }

    /**
     * Same pattern as the name row: the reused dialog gets a new listener that redraws after a
     * change.
     */
    @OnClick(R.id.username_holder)
    void onClickedUsername() {
        usernameDialog.show(getSupportFragmentManager(), "editUsername");
        usernameDialog.listener = new EditUsernameDialog.Listener() {
            @Override
            public void onValueChanged() {
                ProfileSettingsActivity.this.refreshViews();
            }
        };
    }

    /**
     * The picker opens on the current gender; selecting one stores it, stamps the modification
     * time and redraws.
     */
    @OnClick(R.id.gender_holder)
    void onClickedGender() {
        GenderDialog genderDialog = new GenderDialog(this, UserDetails.getGender(), new GenderDialog.Listener() {
            @Override
            public void onGenderSelected(Gender gender) {
                UserDetails.setGender(gender);
                Virtuagym.prefs.setLong("profile.lastmodified", System.currentTimeMillis());
                refreshViews();
            }
        });
        genderDialog.show();
    }

    @OnClick(R.id.height_holder)
    void onClickedHeight() {

        DialogBuilder.DialogClickListener listener = new DialogBuilder.DialogClickListener() {
            @Override
            public void onPositiveClick(Dialog dialog) {
                HeightDialog heightDialog = (HeightDialog) dialog;

                // Invalid input leaves the dialog open: storing and dismissing happen only when
                // isValid is true.
                if (heightDialog.isValid()) {
                    UserDetails.setHeight(heightDialog.getHeight());
                    Virtuagym.prefs.setLong("profile.lastmodified", System.currentTimeMillis());
                    refreshViews();
                    dialog.dismiss();
                }
            }

            @Override
            public void onNegativeClick(Dialog dialog) {
                dialog.cancel();
            }
        };

        HeightDialog heightDialog = new HeightDialog(this);
        heightDialog.setClickListener(listener);
        heightDialog.show();
    }

    /**
     * Tapping the weight row does not edit the weight here: it makes weight a selected metric and
     * the first chosen metric, then opens the progress screen.
     */
    @OnClick(R.id.weight_holder)
    void onClickedWeight() {
        // Get the currently selected metrics from the settings
        Set<String> metrics = Virtuagym.prefs.getSelectedMetrics();
        // Adding to a Set leaves it unchanged when weight is already selected; the set is written
        // back either way.
        metrics.add("weight");
        Virtuagym.prefs.setSelectedMetrics(metrics);
        Virtuagym.prefs.setString("usersettings.selected_metric_1", "weight");
        navigator.openProgress(false, false);
    }

    @OnClick(R.id.privacy_holder)
    void onPrivacyClicked() {
        // Opens the privacy settings screen with a push-in transition.
        navigator.startActivity(new Intent(navigator.activity, UserPrivacySettingsActivity.class), Transition.PUSH_IN_FROM_RIGHT);
    }

    /**
     * Non-cancelable, so the user cannot dismiss it while a unit sync runs; hideProgress closes
     * it.
     */
    public final void showProgress(String title) {
        progressDialog = new LoadingDialog(this, title);
        progressDialog.color = accentColor.getColor();
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public final void hideProgress() {
        // The null check makes a call with no dialog showing a no-op.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public final void showError(String errorMsg) {
        // Reached from sync error and no-network events while a unit change is pending; it closes
        // the progress dialog before reverting.
        hideProgress();

        // Revert the unit change that could not be synced
        if (weightUnitChangePending) {
            // The revert switches to the other unit: KG becomes LBS and any other unit becomes KG.
            if (UserDetails.getWeightUnit() == WeightUnit.KG) {
                UserDetails.setWeightUnit(WeightUnit.LBS);
            } else {
                UserDetails.setWeightUnit(WeightUnit.KG);
            }
            // Clearing the flag stops a later error event from toggling the unit back again.
            weightUnitChangePending = false;
        }

        if (distanceUnitChangePending) {
            // KM becomes MILES and any other unit becomes KM.
            if (UserDetails.getDistanceUnit() == DistanceUnit.KM) {
                UserDetails.setDistanceUnit(DistanceUnit.MILES);
            } else {
                UserDetails.setDistanceUnit(DistanceUnit.KM);
            }
            distanceUnitChangePending = false;
        }

        errorDialogFactory.createMessageDialog(getString(R.string.error), errorMsg).show();

        // Redraws after reverting so the unit rows show the restored values.
        refreshViews();
    }

    /**
     * Opens the weight unit picker on the current unit; a different choice converts the stored
     * weight and starts a settings sync.
     */
    @OnClick(R.id.weight_unit_holder)
    void onWeightUnitHolderClicked(View view) {
        new WeightUnitDialog(this, UserDetails.getWeightUnit(),
                new WeightUnitDialog.Listener() {
            @Override
            public void onUnitSelected(WeightUnit newUnit) {
                // Compared with the unit of the stored weight; picking the same unit does nothing
                // and requests no sync.
                Weight currentWeight = UserDetails.getWeight();

                if (!newUnit.equals(currentWeight.getUnit())) {
                    if (newUnit == WeightUnit.LBS) {
                        // The weight is converted before storing so value and unit match; a unit
                        // other than LBS or KG is stored unconverted.
                        currentWeight = UnitConverter.toPounds(currentWeight);
                    } else if (newUnit == WeightUnit.KG) {
                        currentWeight = UnitConverter.toKilograms(currentWeight);
                    }

                    UserDetails.setWeight(currentWeight);
                    // The pending flag is set before the sync is requested, so any sync result
                    // that follows is matched to this change.
                    showProgress(getString(R.string.syncing));
                    weightUnitChangePending = true;
                    syncScheduler.requestSync(SyncService.SyncType.SETTINGS_SYNC);
                }
            }
        }).show();
    }

    /**
     * Opens the distance unit picker on the current unit.
     */
    @OnClick(R.id.distance_unit_holder)
    void onDistanceUnitHolderClicked(View view) {
        new DistanceUnitDialog(this, UserDetails.getDistanceUnit(),
                new DistanceUnitDialog.Listener() {
            @Override
            public void onUnitSelected(DistanceUnit newUnit) {
                // Only a real change stores the unit and requests a sync; unlike weight, nothing
                // is converted, only the unit is stored.
                if (!newUnit.equals(UserDetails.getDistanceUnit())) {
                    UserDetails.setDistanceUnit(newUnit);
                    showProgress(getString(R.string.syncing));
                    distanceUnitChangePending = true;
                    syncScheduler.requestSync(SyncService.SyncType.SETTINGS_SYNC);
                }
            }
        }).show();
    }

    /**
     * No action is taken on this screen when the presenter retrieves a credential or finds none.
     */
    @Override
    public final void onCredentialRetrieved(Credential credential) {
    }

    @Override
    public final void onNoCredentials() {
    }

    /**
     * Gives the presenter this activity as its FragmentActivity.
     */
    @Override
    public final FragmentActivity getFragmentActivity() {
        return this;
    }
}
