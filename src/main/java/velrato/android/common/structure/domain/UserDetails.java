/*
 * Reads and writes the logged-in user's profile, settings and primary-club flags as keyed values
 * in Virtuagym.prefs, so an instance holds no state and its instance and static methods share one
 * store. Enum choices are stored by name() and read back with valueOf, falling back to FEMALE, KG
 * and KM when nothing is stored. Weight and its unit live in two keys that setWeight writes
 * together. setWeightUnit converts the current weight through UnitConverter before saving both.
 */
package velrato.android.common.structure.domain;

import javax.inject.Inject;

import velrato.android.common.structure.domain.model.bodymetricdefinition.BodyMetricDefinition;
import velrato.android.common.structure.data.Gender;
import velrato.android.common.structure.data.value.DistanceUnit;
import velrato.android.common.structure.data.value.Weight;
import velrato.android.common.structure.data.value.WeightUnit;
import velrato.android.common.structure.domain.model.user.UserWeight;
import velrato.android.common.structure.domain.conversion.UnitConverter;
import velrato.android.common.structure.data.time.Timestamp;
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
        return Virtuagym.prefs.getString("usersettings.selected_metric_1");
    }

    public static void setSelectedBodyMetricDefinition(BodyMetricDefinition definition) {
        // Writes the definition's type under the same key that getSelectedBodyMetricType reads.
        Virtuagym.prefs.setString("usersettings.selected_metric_1", definition.getType());
    }

    public static long getPrimaryClubId() {
        return Virtuagym.prefs.getLong("primary_club.id");
    }

    public static Gender getGender() {
        // valueOf throws IllegalArgumentException for stored text that isn't a constant name;
        // setGender writes name(), so values it stored read back as the same constant.
        return Gender.valueOf(Virtuagym.prefs.getString("profile.gender", Gender.FEMALE.name()));
    }

    public static void setGender(Gender gender) {
        Virtuagym.prefs.setString("profile.gender", gender.name());
    }

    public static WeightUnit getWeightUnit() {
        return WeightUnit.valueOf(Virtuagym.prefs.getString("profile.weight_unit", WeightUnit.KG.name()));
    }

    /** Stores the unit and converts the stored weight into it. */
    public static void setWeightUnit(WeightUnit unit) {
        // The weight is read in the old unit first and then converted: 80 KG with LBS stores
        // "176.4" and LBS. Asking for the unit already stored writes the same weight back.
        setWeight(UnitConverter.toUnit(getWeight(), unit));
    }

    public static Weight getWeight() {
        // The number is kept as text; with nothing stored it reads as 0 in the stored unit, and
        // text that isn't a number makes parseDouble throw NumberFormatException.
        return new Weight(Double.parseDouble(Virtuagym.prefs.getString("profile.weight", "0")), getWeightUnit());
    }

    /** Stores the weight and its unit. */
    public static void setWeight(Weight weight) {
        // String.valueOf writes a form that parseDouble reads back, e.g. 176.4 as "176.4" and 80
        // as "80.0".
        Virtuagym.prefs.setString("profile.weight", String.valueOf(weight.getValue()));
        Virtuagym.prefs.setString("profile.weight_unit", weight.getUnit().name());
    }

    public static DistanceUnit getDistanceUnit() {
        return DistanceUnit.valueOf(Virtuagym.prefs.getString("profile.distance_unit", DistanceUnit.KM.name()));
    }

    public static void setDistanceUnit(DistanceUnit unit) {
        Virtuagym.prefs.setString("profile.distance_unit", unit.name());
    }

    /** The height in centimetres. */
    public static void setHeight(int height) {
        Virtuagym.prefs.setInt("profile.height", height);
    }

    /** Set by the club when the user's height and weight are not shown. */
    public boolean hasHiddenBodyMetrics() {
        return Virtuagym.prefs.getBoolean("primary_club.hide_body_metrics", false);
    }

    public CharSequence getHeightDisplayValue() {
        // Shows the stored centimetres with a fixed " cm" suffix; with no height stored this is "0
        // cm".
        return Virtuagym.prefs.getInt("profile.height", 0) + " cm";
    }

    public boolean isCoach() {
        return Virtuagym.prefs.getBoolean("profile.is_coach", false);
    }

    /** The user as the one activities are planned for. */
    public UserWeight getUserWeight() {
        return new UserWeight(getUserId());
    }

    /** The path of the user's picture on the image server. */
    public static String getPicturePath() {
        // Empty text when no picture is stored.
        return Virtuagym.prefs.getString("profile.picture", "");
    }

    /** The stored birthday, or null when none is stored. */
    public static Timestamp getBirthday() {
        return Virtuagym.prefs.getBirthdate();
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

    /** Stores the counts of the user's profile as the server sent them. */
    public static void setFollowCounts(long followers, long followings, long likes) {
        Virtuagym.prefs.setLong("profile.followers", followers);
        Virtuagym.prefs.setLong("profile.followings", followings);
        Virtuagym.prefs.setLong("profile.likes", likes);
    }

    /** A user whose plan workouts are counted (see getRemainingWorkouts). */
    public boolean isLimited() {
        return Virtuagym.prefs.getBoolean("profile.limited", false);
    }

    public int getRemainingWorkouts() {
        // 0 when no count is stored.
        return Virtuagym.prefs.getInt("profile.remaining_workouts", 0);
    }

    public void setRemainingWorkouts(int remainingWorkouts) {
        Virtuagym.prefs.setInt("profile.remaining_workouts", remainingWorkouts);
    }
}
