/*
 * Runs the coach profile edit form. attachView fills the View from the CoachProfile the View
 * supplies or, when it supplies none, from the user's stored picture path, names and birthday.
 * Picture uploads, the birthday picker and the loaded lists write into presenter state (imagePath,
 * birthday, specialties, certificates), and save() copies that state into a new CoachProfile.
 * Small helper classes in this package run when async work completes; they use the static
 * accessors to update the picture, finish the screen or show a save error. attachView must be
 * called first, because the View is only set there.
 */
package velrato.android.virtuagym.structure.presentation.screen.coach.profileedit;

import android.content.Intent;
import android.graphics.Bitmap;

import velrato.android.virtuagym.Virtuagym;
import velrato.android.common.structure.data.analytics.AnalyticsBus;
import velrato.android.common.structure.data.analytics.event.ScreenViewEvent;
import velrato.android.common.structure.data.analytics.event.name.DetailEventName;
import velrato.android.common.structure.data.bitmap.BitmapResizer;
import velrato.android.common.structure.data.time.Timestamp;
import velrato.android.common.structure.data.analytics.Analytics;
import velrato.android.common.structure.domain.UserDetails;
import velrato.android.common.structure.domain.model.coach.Certificate;
import velrato.android.common.structure.domain.model.coach.CoachProfile;
import velrato.android.common.structure.domain.model.coach.Specialty;
import velrato.android.common.structure.domain.url.PlatformUrl;
import velrato.android.common.structure.util.ViewUtils;
import velrato.android.common.structure.presentation.image.loader.ImageLoader;
import velrato.android.common.structure.presentation.image.loader.ImageSize;
import velrato.android.common.structure.presentation.image.upload.ImageUploader;
import velrato.android.common.structure.presentation.resource.ResourceRetriever;
import velrato.android.virtuagym.pro.drivenlifestylegroup.R;
import velrato.android.virtuagym.structure.presentation.navigation.Navigator;
import velrato.android.virtuagym.structure.presentation.screen.coach.profileedit.interactor.CoachInteractor;
import velrato.android.virtuagym.structure.presentation.screen.profile.interactor.UserProfileImageInteractor;
import velrato.android.virtuagym.structure.presentation.widget.imagepicker.ImagePicker;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public final class CoachProfileEditPresenter implements ImagePicker.Listener {
    public static final Companion companion = new Companion((byte) 0);
    @Inject
    public BitmapResizer bitmapResizer;
    @Inject
    public AnalyticsBus analytics;
    @Inject
    public CoachInteractor coachInteractor;
    @Inject
    public ImagePicker imagePicker;
    public ImageLoader imageLoader;
    @Inject
    public Navigator navigator;
    @Inject
    public PlatformUrl platformUrl;
    @Inject
    public ResourceRetriever resourceRetriever;
    @Inject
    public UserDetails userDetails;
    public Analytics dataSettings;
    @Inject
    public UserProfileImageInteractor userProfileImageInteractor;
    /**
     * Profile handed over by the View. Null means a new profile is being created, and save() uses
     * this to choose what happens after a successful save.
     */
    public CoachProfile coachProfile;
    /**
     * Set only through setBirthday. It stays null until a stored or picked date exists, and in
     * that case save() sends a null birthday.
     */
    public Calendar birthday;
    public boolean isUploading;
    /**
     * Either the current picture path or the file name returned by an upload. It is appended to
     * buildPictureUrl() for display and sent as pictureUrl on save.
     */
    public String imagePath;
    public View view;
    /**
     * Replaced by the profile's own list in attachView. Otherwise it stays empty, and save() sends
     * the empty list.
     */
    public List<Specialty> specialties = new ArrayList<>();
    public List<Certificate> certificates = new ArrayList<>();
    /**
     * Collects the upload and save subscriptions created by this presenter.
     */
    public final CompositeSubscription subscriptions = new CompositeSubscription();

    @Inject
    public CoachProfileEditPresenter() {
    }

    /**
     * Static accessor for the callback classes. It throws when attachView has not set the View
     * yet.
     */
    public static final View getView(CoachProfileEditPresenter presenter) {
        View view = presenter.view;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
        }
        return view;
    }

    public static final void setImagePath(CoachProfileEditPresenter presenter, String imagePath) {
        presenter.imagePath = imagePath;
    }

    /**
     * Returns only the thumbnail base URL. Callers append a file name to it.
     */
    public static final String getPictureUrl(CoachProfileEditPresenter presenter) {
        return presenter.buildPictureUrl();
    }

    public final void attachView(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        this.view = view;
        View view2 = this.view;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
        }
        // The View decides the branch: a non-null profile means an existing profile is being
        // edited.
        this.coachProfile = view2.getCoachProfile();
        if (this.coachProfile != null) {
            CoachProfile coachProfile = this.coachProfile;
            if (coachProfile != null) {
                displayPicture(coachProfile.pictureUrl);
                View view3 = this.view;
                if (view3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("view");
                }
                view3.setFirstName(coachProfile.firstName);
                View view4 = this.view;
                if (view4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("view");
                }
                view4.setLastName(coachProfile.lastName);
                loadBirthday();
                View view5 = this.view;
                if (view5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("view");
                }
                view5.setBio(coachProfile.bio);
                View view6 = this.view;
                if (view6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("view");
                }
                view6.setHobbies(coachProfile.hobbies);
                // The profile's specialty list becomes the list save() sends. Each specialty is
                // shown by its resolved string resource.
                List<Specialty> list = coachProfile.specialties;
                this.specialties = list;
                if (this.specialties.isEmpty()) {
                    View view7 = this.view;
                    if (view7 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("view");
                    }
                    view7.showNoSpecialties();
                } else {
                    View view8 = this.view;
                    if (view8 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("view");
                    }
                    // capacity taken from the specialties' size
                    List<String> specialtyNames = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(list, 10));
                    for (Specialty specialty : list) {
                        ResourceRetriever resourceRetriever = this.resourceRetriever;
                        if (resourceRetriever == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("resourceRetriever");
                        }
                        specialtyNames.add(resourceRetriever.getString(specialty.getNameResId()));
                    }
                    view8.showSpecialties(specialtyNames);
                }
                // Also stores the certificates for save().
                showCertificates(coachProfile.certificates);
                View view9 = this.view;
                if (view9 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("view");
                }
                view9.setExperience(coachProfile.experience);
                View view10 = this.view;
                if (view10 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("view");
                }
                view10.setEmail(coachProfile.email);
                View view11 = this.view;
                if (view11 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("view");
                }
                view11.setWebsite(coachProfile.website);
            }
        } else {
            // A new profile starts from the stored picture path, plus first and last names read
            // from preferences that default to empty strings. The other fields keep whatever the
            // View already holds, and no specialties are shown.
            UserDetails userDetails = this.userDetails;
            if (userDetails == null) {
                Intrinsics.throwUninitializedPropertyAccessException("userDetails");
            }
            String picturePath = UserDetails.getPicturePath();
            displayPicture(picturePath);
            View view12 = this.view;
            if (view12 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("view");
            }
            UserDetails userDetails2 = this.userDetails;
            if (userDetails2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("userDetails");
            }
            String firstName = Virtuagym.prefs.getString("profile.firstname", "");
            Intrinsics.checkExpressionValueIsNotNull(firstName, "prefs.getString(VelratoP…FS_PROFILE_FIRSTNAME, \"\")");
            view12.setFirstName(firstName);
            View view13 = this.view;
            if (view13 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("view");
            }
            UserDetails userDetails3 = this.userDetails;
            if (userDetails3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("userDetails");
            }
            String lastName = Virtuagym.prefs.getString("profile.lastname", "");
            Intrinsics.checkExpressionValueIsNotNull(lastName, "prefs.getString(VelratoP…EFS_PROFILE_LASTNAME, \"\")");
            view13.setLastName(lastName);
            loadBirthday();
            View view14 = this.view;
            if (view14 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("view");
            }
            view14.showNoSpecialties();
        }
        // The screen view is tracked once per attachView call, after either branch.
        AnalyticsBus analyticsBus = this.analytics;
        if (analyticsBus == null) {
            Intrinsics.throwUninitializedPropertyAccessException("analytics");
        }
        analyticsBus.track(new ScreenViewEvent(DetailEventName.COACH_PROFILE_EDIT));
    }

    /**
     * Meets the ImagePicker.Listener contract by forwarding the picker's intent and request code
     * to the View, which owns the activity.
     */
    @Override
    public final void startActivityForResult(Intent intent, int requestCode) {
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        View view = this.view;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
        }
        view.startActivityForResult(intent, requestCode);
    }

    /**
     * Concatenates the platform base URL with the profile-picture thumbnail size segment. The
     * result carries no file name.
     */
    private String buildPictureUrl() {
        StringBuilder sb = new StringBuilder();
        PlatformUrl platformUrl = this.platformUrl;
        if (platformUrl == null) {
            Intrinsics.throwUninitializedPropertyAccessException("platformUrl");
        }
        sb.append(platformUrl.getUrl());
        sb.append(ImageSize.PROFILE_PICTURE_THUMB_220_220);
        return sb.toString();
    }

    /**
     * Also records the path as imagePath, so a profile saved without a new upload keeps its
     * current picture.
     */
    private void displayPicture(String picturePath) {
        this.imagePath = picturePath;
        String pictureUrl = buildPictureUrl() + picturePath;
        View view = this.view;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
        }
        view.loadPicture(pictureUrl);
    }

    /**
     * Reads the stored birthday in both branches of attachView. It converts the Timestamp to a
     * Calendar and routes it through setBirthday, so the field and the shown text are set
     * together.
     */
    private void loadBirthday() {
        UserDetails userDetails = this.userDetails;
        if (userDetails == null) {
            Intrinsics.throwUninitializedPropertyAccessException("userDetails");
        }
        // Without a stored birthday none is shown, and the picker opens on its own default.
        if (UserDetails.getBirthday() == null) {
            return;
        }
        Calendar calendar = UserDetails.getBirthday().toCalendar();
        Intrinsics.checkExpressionValueIsNotNull(calendar, "birthdayTimestamp.calendar");
        setBirthday(calendar);
    }

    /**
     * Keeps the list for save() and asks the View to show each certificate in list order. An empty
     * list shows nothing.
     */
    private void showCertificates(List<Certificate> list) {
        this.certificates = list;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            Certificate certificate = list.get(i);
            View view = this.view;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("view");
            }
            view.showCertificate(certificate);
        }
    }

    /**
     * When a birthday is already set, the dialog opens on that same Calendar object, so reopening
     * starts at the last chosen date.
     */
    public final void showBirthdayPicker() {
        Timestamp now = Timestamp.now();
        Intrinsics.checkExpressionValueIsNotNull(now, "Timestamp.now()");
        Calendar calendar = now.toCalendar();
        if (this.birthday != null) {
            calendar = this.birthday;
        } else {
            // With no birthday yet, the picker opens on 1 January 1980. The time-of-day fields
            // keep their current values.
            calendar.set(1980, Calendar.JANUARY, 1);
        }
        View view = this.view;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
        }
        Intrinsics.checkExpressionValueIsNotNull(calendar, "calendar");
        // A fresh current timestamp is passed as the dialog's latest date.
        Timestamp maxDate = Timestamp.now();
        Intrinsics.checkExpressionValueIsNotNull(maxDate, "Timestamp.now()");
        view.showBirthdayDialog(calendar, maxDate);
    }

    /**
     * Stores the Calendar as given and shows it formatted with the View's DateFormat. save() later
     * sends the Calendar's millisecond time.
     */
    public final void setBirthday(Calendar calendar) {
        this.birthday = calendar;
        View view = this.view;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
        }
        DateFormat dateFormat = view.getDateFormat();
        View view2 = this.view;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
        }
        String format = dateFormat.format(calendar.getTime());
        Intrinsics.checkExpressionValueIsNotNull(format, "dateFormat.format(birthday.time)");
        view2.setBirthdayText(format);
    }

    /**
     * Runs when ImageListener gets a bitmap. It shows upload progress, resizes the bitmap and
     * uploads it through the interactor's ImageUploader. The emitted file name goes to
     * ImageNameCallback.
     */
    public static final void uploadBitmap(CoachProfileEditPresenter coachProfileEditPresenter,
            Bitmap bitmap) {
        View view = coachProfileEditPresenter.view;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
        }
        view.showUploadProgress();
        BitmapResizer bitmapResizer = coachProfileEditPresenter.bitmapResizer;
        if (bitmapResizer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bitmapResizer");
        }
        Bitmap resizedBitmap = BitmapResizer.resize(bitmap);
        UserProfileImageInteractor userProfileImageInteractor = coachProfileEditPresenter.userProfileImageInteractor;
        if (userProfileImageInteractor == null) {
            Intrinsics.throwUninitializedPropertyAccessException("userProfileImageInteractor");
        }
        Intrinsics.checkParameterIsNotNull(resizedBitmap, "bitmap");
        ImageUploader imageUploader = userProfileImageInteractor.imageUploader;
        if (imageUploader == null) {
            Intrinsics.throwUninitializedPropertyAccessException("imageUploaderInteractor");
        }
        // The result is observed on the main thread because ImageNameCallback updates the View.
        Subscription uploadSubscription = ViewUtils.subscribe(ViewUtils.observeOnMain(imageUploader.upload(resizedBitmap)), new ImageNameCallback(coachProfileEditPresenter));
        coachProfileEditPresenter.subscriptions.add(uploadSubscription);
    }

    /**
     * Used by both success actions: it hides the save progress and then closes the screen.
     */
    public static final void dismissAndFinish(CoachProfileEditPresenter coachProfileEditPresenter) {
        View view = coachProfileEditPresenter.view;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
        }
        view.hideLoading();
        View view2 = coachProfileEditPresenter.view;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
        }
        view2.finish();
    }

    /**
     * Hides the progress and shows the general save error text. The form keeps its values.
     */
    public static final void showSaveError(CoachProfileEditPresenter coachProfileEditPresenter) {
        View view = coachProfileEditPresenter.view;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
        }
        view.hideLoading();
        View view2 = coachProfileEditPresenter.view;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
        }
        ResourceRetriever resourceRetriever = coachProfileEditPresenter.resourceRetriever;
        if (resourceRetriever == null) {
            Intrinsics.throwUninitializedPropertyAccessException("resourceRetriever");
        }
        String message = resourceRetriever.getString(R.string.general_save_error);
        Intrinsics.checkExpressionValueIsNotNull(message, "resourceRetriever.getStr…tring.general_save_error)");
        view2.showError(message);
    }

    /**
     * Sends the form as the coach's profile. An edited profile then goes back to the screen that
     * opened the form; a new one is opened. On an error the form stays, to be saved again.
     */
    public final void save() {
        CoachProfile profile = new CoachProfile();
        profile.pictureUrl = imagePath;
        profile.firstName = view.getFirstName();
        profile.lastName = view.getLastName();
        profile.bio = view.getBio();
        profile.hobbies = view.getHobbies();
        profile.experience = view.getExperience();
        profile.website = view.getWebsite();
        // Email is not read from the form. An edited profile keeps its own email, and a new
        // profile sends null.
        profile.email = coachProfile != null ? coachProfile.email : null;
        // The birthday goes out as epoch milliseconds, or as null when none was loaded or picked.
        profile.birthday = birthday != null ? birthday.getTimeInMillis() : null;
        profile.specialties = specialties;
        profile.certificates = certificates;
        view.showProgress();
        // The success action is chosen before the request from whether a profile was supplied:
        // SaveCoachAction for edits, NavigateToCoachAction for new profiles. Both hold the profile
        // built here.
        Function0 onSaved = coachProfile != null ? new SaveCoachAction(this, profile) : new NavigateToCoachAction(this, profile);
        // On success the chosen action runs and the response value is ignored. Any error goes to
        // RetryListener.
        subscriptions.add(ViewUtils.applySchedulers(coachInteractor.save(profile))
                .subscribe(response -> onSaved.invoke(), new RetryListener<>(this)));
    }

    /**
     * Screen operations the presenter relies on: form getters read by save(), setters filled by
     * attachView, and progress, error, picker and finishing calls.
     */
    public interface View {
        void addCertificate(Certificate certificate);

        void finish();

        void finishWithResult(Intent intent);

        String getBio();

        String getBirthdayText();

        void setBirthdayText(String str);

        DateFormat getDateFormat();

        String getExperience();

        String getFirstName();

        void setFirstName(String str);

        String getHobbies();

        String getLastName();

        void setLastName(String str);

        CoachProfile getCoachProfile();

        String getWebsite();

        void setWebsite(String str);

        void hideLoading();

        void hideSaveButton();

        void hideUploadProgress();

        void loadPicture(String str);

        void setBio(String str);

        void setEmail(String str);

        void setExperience(String str);

        void setHobbies(String str);

        void showBirthdayDialog(Calendar calendar, Timestamp maxDate);

        void showCamera();

        void showCertificate(Certificate certificate);

        void showDefaults();

        void showEditMode();

        void showEmptyState();

        void showError(String str);

        void showGallery();

        void showLoadingImage();

        void showMessageRes(int i);

        void showNoSpecialties();

        void showProfileName(String str);

        void showProgress();

        void showSaveButton();

        void showSpecialties(List<String> list);

        void showUploadProgress();

        /**
         * Lets the presenter launch the image picker's intents through the screen.
         */
        void startActivityForResult(Intent intent, int requestCode);
    }

    /**
     * Holds no state. The byte constructor only delegates to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }
}
