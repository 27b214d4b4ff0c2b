/*
 * Wraps a UserDetailsModel and changes it in place. The follow and like methods flip its flags and
 * keep numberOfLikes in step, so everyone holding the same model sees the change.
 */
package velrato.android.virtuagym.structure.presentation.screen.profile.view.header.model;

import android.text.TextUtils;

import velrato.android.common.structure.domain.model.userprofile.UserDetailsModel;

/**
 * What the profile header shows of a user, changed at once when the user follows or likes.
 */
public class ProfileHeaderItem {
    public final UserDetailsModel details;

    public ProfileHeaderItem(UserDetailsModel details) {
        this.details = details;
    }

    /** City and country, such as "Utrecht, Netherlands"; either alone when the other is unknown. */
    public String getLocation() {
        if (TextUtils.isEmpty(details.city)) {
            return details.country;
        }
        return TextUtils.isEmpty(details.country) ? details.city : details.city + ", " + details.country;
    }

    public void showFollowState() {
        details.following = true;
    }

    public void showUnfollowState() {
        details.following = false;
    }

    /**
     * The count moves by exactly one each way, so a like followed by an unlike takes 5 to 6 and
     * back to 5.
     */
    public void showLikeState() {
        details.liked = true;
        details.numberOfLikes++;
    }

    public void showUnlikeState() {
        details.liked = false;
        details.numberOfLikes--;
    }
}
