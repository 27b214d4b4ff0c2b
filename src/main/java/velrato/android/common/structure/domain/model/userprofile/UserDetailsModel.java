/*
 * The profile of another user as the server describes it, with some fields mapped from different
 * JSON names.
 */
package velrato.android.common.structure.domain.model.userprofile;

import com.google.gson.annotations.SerializedName;

/**
 * A user's profile as the server sends it.
 */
public class UserDetailsModel {
    /**
     * Gson reads this field from the JSON name "id" instead of "userId".
     */
    @SerializedName("id")
    public long userId;
    public String name;
    public String imageUrl;
    public String gender;
    @SerializedName("likes")
    public int numberOfLikes;
    public String country;
    public String city;
    public boolean canFollow;
    public boolean online;
    public boolean following;
    public boolean liked;
    public long followers;
    public long followings;

    /**
     * The parameters metric, activities and memberSince are accepted but not stored.
     */
    public UserDetailsModel(long userId, boolean canFollow, String firstName, String lastName, String imageUrl,
                            boolean metric, String gender, int numberOfLikes, boolean online, String country,
                            String city, long followers, long followings, long activities, long memberSince,
                            boolean following, boolean liked) {
        this.userId = userId;
        this.canFollow = canFollow;
        // Joins the two names with a space: "Ann" and "Lee" give "Ann Lee". A null part appears as
        // the text "null".
        this.name = firstName + " " + lastName;
        this.imageUrl = imageUrl;
        this.gender = gender;
        this.numberOfLikes = numberOfLikes;
        this.online = online;
        this.country = country;
        this.city = city;
        this.following = following;
        this.liked = liked;
        this.followers = followers;
        this.followings = followings;
    }
}
