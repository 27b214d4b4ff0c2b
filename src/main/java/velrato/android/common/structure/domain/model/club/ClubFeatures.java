/*
 * Answers questions about the primary club by reading stored preferences under the "primary_club."
 * prefix. Feature switches go through isEnabled and count as on when no value is stored. The
 * layout and profile flags read their own keys and count as off when no value is stored.
 */
package velrato.android.common.structure.domain.model.club;

import javax.inject.Inject;

import velrato.android.virtuagym.Virtuagym;

/**
 * The features the user's club has switched on, as stored in the settings.
 */
public class ClubFeatures {

    @Inject
    public ClubFeatures() {
    }

    /**
     * Builds the key from the name: "workouts" reads "primary_club.feature.workouts". A missing
     * value means enabled.
     */
    public static boolean isEnabled(String feature) {
        return Virtuagym.prefs.getBoolean("primary_club.feature." + feature, true);
    }

    public boolean isWorkoutsEnabled() {
        return isEnabled("workouts");
    }

    public boolean isActivitiesEnabled() {
        return isEnabled("activities");
    }

    public boolean isProgressEnabled() {
        return isEnabled("progress");
    }

    public boolean isBodyMetricsEnabled() {
        return isEnabled("bodymetrics");
    }

    public boolean isNutritionEnabled() {
        return isEnabled("nutrition");
    }

    public boolean isScheduleEnabled() {
        return isEnabled("schedule");
    }

    public boolean isCommunityEnabled() {
        return isEnabled("community");
    }

    public boolean isQrScanEnabled() {
        return isEnabled("qr_scan");
    }

    public boolean isClubMember() {
        return Virtuagym.prefs.isClubMember();
    }

    /** A club with its own home-screen background has its colour stored. */
    public static boolean hasHomescreenBackground() {
        // Any stored string counts, even an empty one; only a missing value gives false.
        return Virtuagym.prefs.getString("primary_club.homescreen_background_color", null) != null;
    }

    public static boolean isCompactLayout() {
        return Virtuagym.prefs.getBoolean("primary_club.compact_layout", false);
    }

    public static boolean isSingleClub() {
        return Virtuagym.prefs.getBoolean("primary_club.single_club", false);
    }

    public boolean hasChallenges() {
        return isEnabled("challenges");
    }

    public boolean showsEmptyState() {
        return Virtuagym.prefs.getBoolean("primary_club.shows_empty_state", false);
    }

    /** The club keeps its members' body data and privacy to itself. */
    public static boolean isRestrictedProfile() {
        // Reads its key directly with a default of false, so a missing value means not restricted,
        // unlike the isEnabled features.
        return Virtuagym.prefs.getBoolean("primary_club.feature.restricted_profile", false);
    }

    public boolean isCoachEnabled() {
        return isEnabled("coach");
    }

    public static boolean isFollowingDisabled() {
        // Negates isEnabled, so when no value is stored following is allowed and this returns
        // false.
        return !isEnabled("following");
    }
}
