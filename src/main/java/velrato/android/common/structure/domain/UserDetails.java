package velrato.android.common.structure.domain;

import javax.inject.Inject;

import velrato.android.common.structure.domain.model.bodymetricdefinition.BodyMetricDefinition;
import velrato.android.common.structure.data.Gender;
import velrato.android.virtuagym.Virtuagym;

/**
 * The logged-in user, as stored in the settings.
 */
public class UserDetails {

    @Inject
    public UserDetails() {
    }

    public static long getUserId() {
        return Virtuagym.prefs.getLong("profile.user_id");
    }

    public boolean hasHomeScreen() {
        return Virtuagym.prefs.getBoolean("primary_club.has_homescreen", false);
    }

    public boolean usesWebSchedule() {
        return Virtuagym.prefs.getBoolean("primary_club.uses_web_schedule", false);
    }

    /** The type of body metric the user last chose to follow, or null. */
    public static String getSelectedBodyMetricType() {
        return Virtuagym.prefs.getString("profile.selected_bodymetric");
    }

    public static void setSelectedBodyMetricDefinition(BodyMetricDefinition definition) {
        Virtuagym.prefs.setString("profile.selected_bodymetric", definition.getType());
    }

    public static long getPrimaryClubId() {
        return Virtuagym.prefs.getLong("primary_club.id");
    }

    public static Gender getGender() {
        return Gender.valueOf(Virtuagym.prefs.getString("profile.gender", Gender.FEMALE.name()));
    }

    public static String getFirstName() {
        return Virtuagym.prefs.getString("profile.firstname", "");
    }

    public static String getLastName() {
        return Virtuagym.prefs.getString("profile.lastname", "");
    }

    public static long getLikes() {
        return Virtuagym.prefs.getLong("profile.likes");
    }

    public static long getNumberOfFollowers() {
        return Virtuagym.prefs.getLong("profile.followers");
    }

    public static long getNumberOfFollowings() {
        return Virtuagym.prefs.getLong("profile.followings");
    }
}
