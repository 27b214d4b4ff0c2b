/*
 * Renders a profile header from a ProfileHeaderItem and turns follow and like taps into requests.
 * bind stores the view, builds an item for the signed-in user when none is given, renders it, and
 * subscribes the view to bitmaps from UserProfileBus. showItem is the single render path: it
 * stores the item, pushes name, image, location, counts and follow/like controls, and compares the
 * item's user id with UserDetails to pick own-profile or other-profile parts. toggleFollow and
 * toggleLike change the stored item and re-render it before sending the matching request, and they
 * collect their subscriptions in subscriptions. bind must run first, because every render and
 * toggle uses view and item.
 */
package velrato.android.virtuagym.structure.presentation.screen.profile.view.header.presenter;

import android.graphics.Bitmap;

import velrato.android.common.structure.data.api.response.ApiResponse;
import velrato.android.common.structure.data.logging.ErrorLogger;
import velrato.android.common.structure.domain.UserDetails;
import velrato.android.common.structure.domain.model.club.ClubFeatures;
import velrato.android.common.structure.domain.model.userprofile.UserDetailsModel;
import velrato.android.common.structure.presentation.resource.ResourceRetriever;
import velrato.android.virtuagym.Virtuagym;
import velrato.android.virtuagym.pro.drivenlifestylegroup.R;
import velrato.android.virtuagym.structure.presentation.navigation.Navigator;
import velrato.android.virtuagym.structure.presentation.screen.profile.UserProfileBus;
import velrato.android.virtuagym.structure.presentation.screen.profile.interactor.FollowInteractor;
import velrato.android.virtuagym.structure.presentation.screen.profile.interactor.FollowInteractor.FollowFunction;
import velrato.android.virtuagym.structure.presentation.screen.profile.interactor.FollowInteractor.UnfollowFunction;
import velrato.android.virtuagym.structure.presentation.screen.profile.interactor.LikeInteractor;
import velrato.android.virtuagym.structure.presentation.screen.profile.interactor.LikeInteractor.LikeFunction;
import velrato.android.virtuagym.structure.presentation.screen.profile.interactor.LikeInteractor.UnlikeFunction;
import velrato.android.virtuagym.structure.presentation.screen.profile.view.header.model.ProfileHeaderItem;

import javax.inject.Inject;

import rx.Single;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Core logic for the profile header.
 */

public final class ProfileHeaderPresenter {

    /**
     * Set by bind and null until then, so a render or toggle that runs earlier throws
     * NullPointerException.
     */
    private ProfileHeaderPresenter.View view;

    public ClubFeatures clubFeatures;
    public Navigator navigator;
    /**
     * The item currently shown. The toggles change this same object in place, so RefreshCallback
     * later re-renders the toggled state.
     */
    public ProfileHeaderItem item;

    @Inject
    public FollowInteractor followInteractor;
    @Inject
    public LikeInteractor likeInteractor;
    public UserDetails userDetails;
    public UserProfileBus userProfileBus;

    /**
     * Holds the bus subscription from bind and each request subscription from the toggles, so they
     * can all be unsubscribed together.
     */
    public final CompositeSubscription subscriptions = new CompositeSubscription();

    @Inject
    public ResourceRetriever resourceRetriever;

    @Inject
    public ProfileHeaderPresenter() {
    }

    public final void bind(ProfileHeaderPresenter.View view, ProfileHeaderItem profileHeaderItem) {
        this.view = view;

        // With no item, a model is built from the signed-in user's UserDetails and the stored
        // country and city preferences, with fixed literals for the other arguments. Its first
        // argument is the current user's id, so showItem treats it as the own profile.
        if (profileHeaderItem == null) {
            UserDetailsModel userDetailsModel = new UserDetailsModel(
                    UserDetails.getUserId(),
                    false,
                    UserDetails.getFirstName(),
                    UserDetails.getLastName(),
                    "",
                    Virtuagym.prefs.isMetric(),
                    UserDetails.getGender().getInitial(),
                    (int) UserDetails.getLikes(),
                    true,
                    Virtuagym.prefs.getString("profile.country", ""),
                    Virtuagym.prefs.getString("profile.city", ""),
                    0L,
                    0L,
                    0L,
                    0L,
                    false,
                    false
            );
            showItem(new ProfileHeaderItem(userDetailsModel));
        } else {
            showItem(profileHeaderItem);
        }

        // Bitmaps published on UserProfileBus reach view.setImage through ImageCallback. Each call
        // to bind adds one more such subscription.
        subscriptions.add(UserProfileBus.subscribe(new ImageCallback(view)));
    }

    /**
     * Package-private so RefreshCallback can re-render after a like request. The item is stored
     * before any view call, so a later toggle acts on the item shown last.
     */
    final void showItem(ProfileHeaderItem profileHeaderItem) {
        item = profileHeaderItem;

        updateProfileImage(profileHeaderItem);
        updateName(profileHeaderItem);
        updateLocation(profileHeaderItem);

        // The gender icon appears only on the own profile. It comes from the signed-in user's
        // UserDetails, not from the item.
        if (profileHeaderItem.details.userId == UserDetails.getUserId()) {
            updateGenderImage();
        } else {
            view.hideGenderImage();
        }

        updateFollowerCounts(profileHeaderItem);

        updateFollowSection(profileHeaderItem);
        updateLikeSection(profileHeaderItem);
        updateOwnProfileButtons(profileHeaderItem);
    }

    private void updateGenderImage() {
        view.setGenderImage(UserDetails.getGender().getDrawableResId());
    }

    private final void updateProfileImage(ProfileHeaderItem profileHeaderItem) {
        // The placeholder follows the signed-in user's stored gender preference, not the viewed
        // profile's. A male signed-in user therefore sees the male default image on every profile.
        int placeholderResId = Virtuagym.prefs.isMale() ? R.drawable.img_profile_default_male : R.drawable.img_profile_default_female;
        view.loadImage(profileHeaderItem.details.imageUrl, placeholderResId);
    }

    private final void updateName(ProfileHeaderItem profileHeaderItem) {
        view.setName(profileHeaderItem.details.name);
    }

    private final void updateLocation(ProfileHeaderItem profileHeaderItem) {
        view.setLocation(profileHeaderItem.getLocation());
    }

    private final void updateFollowerCounts(ProfileHeaderItem profileHeaderItem) {
        // Counts appear only on the own profile and only when following is not disabled for the
        // club. The values are read from UserDetails rather than from the item. In every other
        // case the counts are hidden.
        if (profileHeaderItem.details.userId == UserDetails.getUserId() && !ClubFeatures.isFollowingDisabled()) {
            view.setNumberOfFollowers(UserDetails.getNumberOfFollowers());
            view.setNumberOfFollowings(UserDetails.getNumberOfFollowings());
            view.setNumberOfLikes(UserDetails.getLikes());
            view.showFollowing();
            return;
        }
        view.hideFollowCounts();
    }

    private final void updateFollowSection(ProfileHeaderItem profileHeaderItem) {
        updateFollowButtonText(profileHeaderItem);
        updateFollowStatusVisibility(profileHeaderItem);
        updateFollowButtonVisibility(profileHeaderItem);
    }

    private final void updateFollowButtonVisibility(ProfileHeaderItem profileHeaderItem) {
        if (profileHeaderItem.details.canFollow) {
            view.showFollowIcon();
            return;
        }
        view.hideFollowIcon();
    }

    private final void updateFollowStatusVisibility(ProfileHeaderItem profileHeaderItem) {
        if (profileHeaderItem.details.following) {
            view.showFollowingStatus();
            return;
        }
        view.hideFollowingStatus();
    }

    /**
     * The button offers the opposite of the current state: a followed user gets the unfollow
     * label, any other user gets the follow label.
     */
    private final void updateFollowButtonText(ProfileHeaderItem profileHeaderItem) {
        int stringId;
        if (profileHeaderItem.details.following) {
            stringId = R.string.social_user_profile_unfollow;
        } else {
            stringId = R.string.social_user_profile_follow;
        }
        view.setFollowButtonText(stringId);
    }

    private final void updateLikeSection(ProfileHeaderItem profileHeaderItem) {
        updateLikeButtonText(profileHeaderItem);
        updateLikeButtonVisibility(profileHeaderItem);
        updateFollowIcon(profileHeaderItem);
    }

    /**
     * A liked profile uses a formatted resource with the count as its argument. Otherwise the
     * count, a space and the thumbs-up string are joined; for 12 likes that gives "12 " followed
     * by that string.
     */
    private final void updateLikeButtonText(ProfileHeaderItem profileHeaderItem) {
        String likeButtonText;
        if (profileHeaderItem.details.liked) {
            likeButtonText = resourceRetriever.getString(R.string.social_user_profile_thumbs_up_amount, profileHeaderItem.details.numberOfLikes);
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(profileHeaderItem.details.numberOfLikes);
            stringBuilder.append(" ");
            stringBuilder.append(resourceRetriever.getString(R.string.social_user_profile_thumbs_up));
            likeButtonText = stringBuilder.toString();
        }
        view.setLikeButtonText(likeButtonText);
    }

    private final void updateLikeButtonVisibility(ProfileHeaderItem profileHeaderItem) {
        if (profileHeaderItem.details.liked) {
            view.showLikeStatus();
            return;
        }
        view.hideLikeStatus();
    }

    private final void updateFollowIcon(ProfileHeaderItem profileHeaderItem) {
        if (profileHeaderItem.details.canFollow) {
            view.showFollowButton();
            return;
        }
        view.hideFollowButton();
    }

    private final void updateOwnProfileButtons(ProfileHeaderItem profileHeaderItem) {
        // Profile actions are shown only when the item belongs to another user and canFollow is
        // true; the own profile always hides them.
        boolean isOtherUsersProfile = profileHeaderItem.details.userId != UserDetails.getUserId();
        if (isOtherUsersProfile && (profileHeaderItem.details.canFollow || profileHeaderItem.details.canFollow)) {
            view.showProfileActions();
            return;
        }
        view.hideProfileActions();
    }

    /**
     * The flipped state is stored and rendered before the request is sent, so the header changes
     * at once. The request's result goes to UnfollowCallback or FollowCallback, and its errors go
     * to ErrorLogger.
     */
    public final void toggleFollow() {
        if (item.details.following) {
            item.showUnfollowState();
            showItem(item);

            // The same item object that was just flipped supplies the user id and is passed to
            // UnfollowFunction.
            ProfileHeaderItem headerItem = item;
            // The interactor's requester builds the request, and the static handleResponse
            // combines it with the function before the subscription is made.
            Single<ApiResponse> request = followInteractor.userProfileRequester.unfollow(headerItem.details.userId);
            Subscription subscription = FollowInteractor.handleResponse(request, new UnfollowFunction(headerItem))
                    .subscribe(new UnfollowCallback(this), new ErrorLogger());
            subscriptions.add(subscription);
        } else {
            item.showFollowState();
            showItem(item);

            ProfileHeaderItem headerItem = item;
            Single<ApiResponse> request = followInteractor.userProfileRequester.follow(headerItem.details.userId);
            Subscription subscription = FollowInteractor.handleResponse(request, new FollowFunction(headerItem))
                    .subscribe(new FollowCallback(this), new ErrorLogger());
            subscriptions.add(subscription);
        }
    }

    /**
     * Like toggling follows the same order as toggleFollow. A successful unlike goes to
     * UnlikeCallback; a successful like goes to RefreshCallback, which re-renders the item and
     * publishes it on UserProfileBus.
     */
    public final void toggleLike() {
        if (item.details.liked) {
            item.showUnlikeState();
            showItem(item);

            ProfileHeaderItem headerItem = item;
            Single<ApiResponse> request = likeInteractor.userProfileRequester.unlike(headerItem.details.userId);
            Subscription subscription = LikeInteractor.handleResponse(request, new UnlikeFunction(headerItem))
                    .subscribe(new UnlikeCallback(this), new ErrorLogger());
            subscriptions.add(subscription);
        } else {
            item.showLikeState();
            showItem(item);

            ProfileHeaderItem headerItem = item;
            Single<ApiResponse> request = likeInteractor.userProfileRequester.like(headerItem.details.userId);
            Subscription subscription = LikeInteractor.handleResponse(request, new LikeFunction(headerItem))
                    .subscribe(new RefreshCallback(this), new ErrorLogger());
            subscriptions.add(subscription);
        }
    }

    /**
     * Static accessor used by RefreshCallback. It returns null until showItem has run once.
     */
    public static final ProfileHeaderItem getItem(ProfileHeaderPresenter presenter) {
        return presenter.item;
    }

    /**
     * Implemented by the header view. Each method makes one visual change; showItem's helpers call
     * all of them except setImage, which ImageCallback calls with bus bitmaps.
     */
    public interface View {

        void hideGenderImage();

        void loadImage(String imageUrl, int placeholderResId);

        void setName(String name);

        void setLocation(String text);

        void hideFollowCounts();

        void showFollowing();

        void setNumberOfFollowers(long followers);

        void setNumberOfFollowings(long followings);

        void setNumberOfLikes(long likes);

        /**
         * Takes a string resource id, while setLikeButtonText takes finished text.
         */
        void setFollowButtonText(int stringId);

        void showFollowingStatus();

        void hideFollowingStatus();

        void showFollowIcon();

        void hideFollowIcon();

        void setLikeButtonText(String text);

        void showLikeStatus();

        void hideLikeStatus();

        void showFollowButton();

        void hideFollowButton();

        void showProfileActions();

        void hideProfileActions();

        /**
         * Receives the drawable resource id of the signed-in user's gender.
         */
        void setGenderImage(int genderRes);

        void setImage(Bitmap bitmap);
    }
}
