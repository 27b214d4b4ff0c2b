/*
 * Shows and edits the coach's profile form: names, email, bio, experience, hobbies, website,
 * birthday, picture, specialties and certificates. The presenter drives it, reading the fields
 * through the getters and filling them through the setters. It also handles the picture, birthday
 * and save buttons. onCreate wires the buttons and only then attaches the view, and every activity
 * result is forwarded to the presenter's image picker.
 */
package velrato.android.virtuagym.structure.presentation.screen.coach.profileedit.view;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

import velrato.android.common.structure.data.time.Timestamp;
import velrato.android.common.structure.domain.model.coach.Certificate;
import velrato.android.common.structure.domain.model.coach.CoachProfile;
import velrato.android.common.structure.presentation.activity.BaseActivity;
import velrato.android.common.structure.presentation.image.loader.ImageLoader;
import velrato.android.virtuagym.injection.ActivityComponents;
import velrato.android.virtuagym.pro.drivenlifestylegroup.R;
import velrato.android.virtuagym.structure.presentation.screen.coach.profileedit.CoachProfileEditPresenter;
import velrato.android.virtuagym.structure.presentation.screen.coach.profileedit.ImageListener;

/**
 * The form of the coach's profile. The profile to edit comes as the extra "extra_coach_profile";
 * without it the form starts from the user's own details.
 */
public class CoachProfileEditActivity extends BaseActivity implements CoachProfileEditPresenter.View {
    public static final String EXTRA_COACH_PROFILE = "extra_coach_profile";

    @Inject
    public CoachProfileEditPresenter presenter;
    @Inject
    public ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_profile_edit);
        ActivityComponents.get(this).inject(this);
        // Tapping the picture opens the presenter's image picker with the presenter as its
        // receiver.
        findViewById(R.id.picture).setOnClickListener(v -> presenter.imagePicker.pick(presenter));
        findViewById(R.id.birthday_value).setOnClickListener(v -> presenter.showBirthdayPicker());
        findViewById(R.id.save).setOnClickListener(v -> presenter.save());
        // Attaching comes after the layout is set and the views are wired, so every field the
        // presenter fills already exists.
        presenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        // Ends the presenter's pending requests before the activity is destroyed.
        presenter.subscriptions.clear();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, goes to the image picker together with a new
        // ImageListener on the presenter.
        presenter.imagePicker.onActivityResult(requestCode, resultCode, data, new ImageListener(presenter));
    }

    private String text(int id) {
        // Works for any TextView, the editable fields included, and returns the current text.
        return ((TextView) findViewById(id)).getText().toString();
    }

    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    private void show(int id, boolean visible) {
        findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void addCertificate(Certificate certificate) {
        // Same as showCertificate: the certificate's row is added to the list on screen.
        showCertificate(certificate);
    }

    @Override
    public void finishWithResult(Intent intent) {
        // Only sets the result, and the screen stays open until something else closes it.
        setResult(RESULT_OK, intent);
    }

    @Override
    public String getBio() {
        return text(R.id.bio);
    }

    @Override
    public String getBirthdayText() {
        // Returns the birthday text exactly as shown, which is in the form getDateFormat gives.
        return text(R.id.birthday_value);
    }

    @Override
    public void setBirthdayText(String text) {
        setText(R.id.birthday_value, text);
    }

    @Override
    public DateFormat getDateFormat() {
        // A long date in the device's default locale, so birthday text is read and written in that
        // form.
        return DateFormat.getDateInstance(DateFormat.LONG);
    }

    @Override
    public String getExperience() {
        return text(R.id.experience);
    }

    @Override
    public String getFirstName() {
        return text(R.id.first_name);
    }

    @Override
    public void setFirstName(String firstName) {
        setText(R.id.first_name, firstName);
    }

    @Override
    public String getHobbies() {
        return text(R.id.hobbies);
    }

    @Override
    public String getLastName() {
        return text(R.id.last_name);
    }

    @Override
    public void setLastName(String lastName) {
        setText(R.id.last_name, lastName);
    }

    @Override
    public CoachProfile getCoachProfile() {
        // Null when the screen was opened without the extra.
        return (CoachProfile) getIntent().getSerializableExtra(EXTRA_COACH_PROFILE);
    }

    @Override
    public String getWebsite() {
        return text(R.id.website);
    }

    @Override
    public void setWebsite(String website) {
        setText(R.id.website, website);
    }

    @Override
    public void hideLoading() {
        show(R.id.progress, false);
    }

    @Override
    public void hideSaveButton() {
        show(R.id.save, false);
    }

    @Override
    public void hideUploadProgress() {
        show(R.id.upload_progress, false);
    }

    @Override
    public void loadPicture(String url) {
        // The upload spinner hides before the image starts loading into the picture view.
        hideUploadProgress();
        imageLoader.load(url).into(findViewById(R.id.picture));
    }

    @Override
    public void setBio(String bio) {
        setText(R.id.bio, bio);
    }

    @Override
    public void setEmail(String email) {
        setText(R.id.email, email);
    }

    @Override
    public void setExperience(String experience) {
        setText(R.id.experience, experience);
    }

    @Override
    public void setHobbies(String hobbies) {
        setText(R.id.hobbies, hobbies);
    }

    /** A date picker on the given day that allows no day after maxDate. */
    @Override
    public void showBirthdayDialog(Calendar calendar, Timestamp maxDate) {
        DatePickerDialog dialog = new DatePickerDialog(this, (picker, year, month, day) -> {
            Calendar picked = Calendar.getInstance();
            // The picker's month is 0-based like Calendar's, so it passes straight through. The
            // time of day stays that of the moment of picking.
            picked.set(year, month, day);
            presenter.setBirthday(picked);
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // maxDate is turned into milliseconds for the picker.
        dialog.getDatePicker().setMaxDate(maxDate.getMillis());
        dialog.show();
    }

    @Override
    public void showCamera() {
        // Camera and gallery both open the same picker through the presenter.
        presenter.imagePicker.pick(presenter);
    }

    @Override
    public void showCertificate(Certificate certificate) {
        TextView view = new TextView(this);
        // Each call adds a new row, so a certificate shown twice appears twice.
        view.setText(certificate.name);
        ((LinearLayout) findViewById(R.id.certificates)).addView(view);
    }

    @Override
    public void showDefaults() {
        // Defaults and the empty state both show only the no-specialties text.
        showNoSpecialties();
    }

    @Override
    public void showEditMode() {
        showSaveButton();
    }

    @Override
    public void showEmptyState() {
        showNoSpecialties();
    }

    @Override
    public void showError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showGallery() {
        presenter.imagePicker.pick(presenter);
    }

    @Override
    public void showLoadingImage() {
        showUploadProgress();
    }

    @Override
    public void showMessageRes(int messageResId) {
        Toast.makeText(this, messageResId, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showNoSpecialties() {
        setText(R.id.specialties, getString(R.string.coach_no_specialties));
    }

    @Override
    public void showProfileName(String name) {
        // The name becomes the activity title, not a field of the form.
        setTitle(name);
    }

    @Override
    public void showProgress() {
        show(R.id.progress, true);
    }

    @Override
    public void showSaveButton() {
        show(R.id.save, true);
    }

    @Override
    public void showSpecialties(List<String> specialties) {
        // Specialties are joined with commas, so Yoga and Pilates show as "Yoga, Pilates". An
        // empty list leaves the field empty.
        setText(R.id.specialties, TextUtils.join(", ", specialties));
    }

    @Override
    public void showUploadProgress() {
        show(R.id.upload_progress, true);
    }
}
