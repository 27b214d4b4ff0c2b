/*
 * Acts as the View of ProfileHeaderPresenter, which fills the header through the show, hide and
 * set methods below. The user id travels as an Intent extra. onCreate wires the clicks to the
 * presenter, and for the signed-in user's own id also to the image picker. Each onStart fetches
 * the profile again and binds the presenter: with null for the own profile, after storing the
 * counts in UserDetails, and with a ProfileHeaderItem for anyone else. Every Rx subscription goes
 * into the presenter's subscriptions, which onDestroy clears, and a successful upload sets
 * picture, which loadImage prefers from then on.
 */
package velrato.android.virtuagym.structure.presentation.screen.profile.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import javax.inject.Inject;

import velrato.android.common.structure.data.bitmap.BitmapResizer;
import velrato.android.common.structure.domain.UserDetails;
import velrato.android.common.structure.domain.api.userprofile.requester.UserProfileRequester;
import velrato.android.common.structure.presentation.activity.BaseActivity;
import velrato.android.common.structure.presentation.image.loader.ImageLoader;
import velrato.android.common.structure.presentation.image.loader.ImageSize;
import velrato.android.common.structure.util.ViewUtils;
import velrato.android.virtuagym.injection.ActivityComponents;
import velrato.android.virtuagym.pro.drivenlifestylegroup.R;
import velrato.android.virtuagym.structure.presentation.screen.profile.UserProfileBus;
import velrato.android.virtuagym.structure.presentation.screen.profile.interactor.UserProfileImageInteractor;
import velrato.android.virtuagym.structure.presentation.screen.profile.view.header.model.ProfileHeaderItem;
import velrato.android.virtuagym.structure.presentation.screen.profile.view.header.presenter.ProfileHeaderPresenter;
import velrato.android.virtuagym.structure.presentation.screen.userlist.view.FollowListActivity;
import velrato.android.virtuagym.structure.presentation.widget.imagepicker.ImagePicker;

/**
 * A user's profile: the header with its follow and like buttons. On the user's own profile the
 * counts open the lists of followers and followings, and a tap on the picture uploads a new one.
 */
public class UserProfileActivity extends BaseActivity implements ProfileHeaderPresenter.View, ImagePicker.Listener {
    @Inject
    ProfileHeaderPresenter presenter;
    @Inject
    UserProfileRequester requester;
    @Inject
    ImageLoader imageLoader;
    @Inject
    ImagePicker imagePicker;
    @Inject
    UserProfileImageInteractor userProfileImageInteractor;
    /** The own picture just uploaded, shown instead of the header's image from then on. */
    private Bitmap picture;

    /**
     * The id goes in under "extra_user_id", the key that onCreate and onStart read back with a
     * default of 0.
     */
    public static Intent createIntent(Context context, long userId) {
        return new Intent(context, UserProfileActivity.class).putExtra("extra_user_id", userId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        displayBackArrow(toolbar);
        // Injection must happen before onStart, which uses presenter and requester; the click
        // lambdas read their fields only when tapped.
        ActivityComponents.get(this).inject(this);
        // A missing extra gives 0, and that value is what gets compared with
        // UserDetails.getUserId() below.
        long userId = getIntent().getLongExtra("extra_user_id", 0);
        findViewById(R.id.follow_button).setOnClickListener(v -> presenter.toggleFollow());
        findViewById(R.id.like_button).setOnClickListener(v -> presenter.toggleLike());
        // The two lists differ only in the last argument: false opens followers, true opens
        // followings, both for the profile's own userId.
        findViewById(R.id.followers).setOnClickListener(v -> startActivity(FollowListActivity.createIntent(this, userId, false)));
        findViewById(R.id.followings).setOnClickListener(v -> startActivity(FollowListActivity.createIntent(this, userId, true)));
        // Only the own profile gets a click on the picture; for anyone else the image has no
        // listener set here.
        if (userId == UserDetails.getUserId()) {
            findViewById(R.id.image).setOnClickListener(v -> imagePicker.pick(this));
        }
    }

    /** Shows the profile as the server holds it now, also when the user comes back to it. */
    @Override
    protected void onStart() {
        super.onStart();
        // Read again from the Intent, because onStart runs on every return to the screen and needs
        // the id each time.
        long userId = getIntent().getLongExtra("extra_user_id", 0);
        if (userId == UserDetails.getUserId()) {
            // the own header shows the stored details, with the counts as the server has them
            presenter.subscriptions.add(ViewUtils.applySchedulers(requester.getProfile(userId)).subscribe(model -> {
                // The counts go into UserDetails before bind is called, and the error branch binds
                // with null as well, so the own header appears even when the request fails.
                UserDetails.setFollowCounts(model.followers, model.followings, model.numberOfLikes);
                presenter.bind(this, null);
            }, error -> presenter.bind(this, null)));
        } else {
            // Another user's header is bound only once a model arrives, wrapped in a new
            // ProfileHeaderItem each time.
            presenter.subscriptions.add(ViewUtils.subscribe(ViewUtils.applySchedulers(requester.getProfile(userId)),
                    model -> presenter.bind(this, new ProfileHeaderItem(model))));
        }
    }

    /** A picked picture is uploaded, then shown in the header through UserProfileBus. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker matches the result to its own request; onCancel does nothing, so the current
        // picture stays.
        imagePicker.onActivityResult(requestCode, resultCode, data, new ImagePicker.Callback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onImageSelected(Bitmap bitmap) {
                // The resized bitmap, not the picked one, is both uploaded and later shown.
                Bitmap resized = BitmapResizer.resize(bitmap);
                // picture and the bus change only after the upload emits, and observeOnMain
                // delivers that on the main thread, where the views can be touched.
                presenter.subscriptions.add(ViewUtils.subscribe(ViewUtils.observeOnMain(userProfileImageInteractor.imageUploader.upload(resized)), fileName -> {
                    picture = resized;
                    UserProfileBus.publish(resized);
                }));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clears the presenter's subscriptions, which hold the profile requests and uploads this
        // screen started, before the Activity goes away.
        presenter.subscriptions.clear();
        super.onDestroy();
    }

    /**
     * GONE rather than INVISIBLE, so a hidden view also gives up its space in the layout.
     */
    private void setVisible(int id, boolean visible) {
        findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setText(int id, CharSequence text) {
        ((TextView) findViewById(id)).setText(text);
    }

    @Override
    public void hideGenderImage() {
        setVisible(R.id.gender_image, false);
    }

    @Override
    public void setGenderImage(int genderRes) {
        setVisible(R.id.gender_image, true);
        ((ImageView) findViewById(R.id.gender_image)).setImageResource(genderRes);
    }

    @Override
    public void loadImage(String imageUrl, int placeholderResId) {
        // After a successful upload, picture wins over whatever URL the presenter passes,
        // including on every later bind from onStart.
        if (picture != null) {
            setImage(picture);
            return;
        }
        // Loads at ImageSize.PROFILE_PICTURE_THUMB_220_220 and shows placeholderResId until the
        // image arrives.
        imageLoader.load(imageUrl, ImageSize.PROFILE_PICTURE_THUMB_220_220).placeholder(placeholderResId).transform()
                .into(findViewById(R.id.image));
    }

    @Override
    public void setImage(Bitmap bitmap) {
        ((ImageView) findViewById(R.id.image)).setImageBitmap(bitmap);
    }

    @Override
    public void setName(String name) {
        setText(R.id.name, name);
    }

    @Override
    public void setLocation(String text) {
        setText(R.id.location, text);
    }

    @Override
    public void hideFollowCounts() {
        setVisible(R.id.follow_counts, false);
    }

    /**
     * Makes the follow_counts block visible again; it is the reverse of hideFollowCounts.
     */
    @Override
    public void showFollowing() {
        setVisible(R.id.follow_counts, true);
    }

    @Override
    public void setNumberOfFollowers(long followers) {
        // The count fills the format argument of the string resource; for example, 12 goes into
        // social_followers_count.
        setText(R.id.followers, getString(R.string.social_followers_count, followers));
    }

    @Override
    public void setNumberOfFollowings(long followings) {
        setText(R.id.followings, getString(R.string.social_followings_count, followings));
    }

    @Override
    public void setNumberOfLikes(long likes) {
        setText(R.id.likes, getString(R.string.social_likes_count, likes));
    }

    @Override
    public void setFollowButtonText(int stringId) {
        // Takes a string resource id and resolves it here, while setLikeButtonText receives
        // finished text.
        setText(R.id.follow_button, getString(stringId));
    }

    @Override
    public void showFollowingStatus() {
        setVisible(R.id.following_status, true);
    }

    @Override
    public void hideFollowingStatus() {
        setVisible(R.id.following_status, false);
    }

    @Override
    public void showFollowIcon() {
        setVisible(R.id.follow_icon, true);
    }

    @Override
    public void hideFollowIcon() {
        setVisible(R.id.follow_icon, false);
    }

    @Override
    public void setLikeButtonText(String text) {
        setText(R.id.like_button, text);
    }

    @Override
    public void showLikeStatus() {
        setVisible(R.id.like_status, true);
    }

    @Override
    public void hideLikeStatus() {
        setVisible(R.id.like_status, false);
    }

    @Override
    public void showFollowButton() {
        setVisible(R.id.follow_button, true);
    }

    @Override
    public void hideFollowButton() {
        setVisible(R.id.follow_button, false);
    }

    @Override
    public void showProfileActions() {
        setVisible(R.id.profile_actions, true);
    }

    @Override
    public void hideProfileActions() {
        setVisible(R.id.profile_actions, false);
    }
}
