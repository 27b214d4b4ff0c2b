/*
 * Every value is stored as text in one private preferences file that all instances share. The
 * typed setters convert their value with String.valueOf and write it through setString. The typed
 * getters read that text through getString and parse it, so a missing key gives the default. The
 * named getters only read fixed keys through those getters. The selected metrics are the only
 * value kept as a string set.
 */
package velrato.android.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import velrato.android.common.structure.data.time.Timestamp;

/**
 * The app's settings, kept in SharedPreferences as text, so that a value reads back as whatever
 * type its reader asks for. Keys are grouped by prefix: "profile." for the
 * user, "primary_club." for the club the user belongs to, "app." for the installation.
 */
public class AppSettings {
    public static final String API_BASE_URL = "app.api_base_url";
    private static final String DEFAULT_API_BASE_URL = "https://api.velrato.example/";

    private final SharedPreferences preferences;

    public AppSettings(Context context) {
        preferences = context.getSharedPreferences("velrato", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        String value = getString(key);
        // Text that is not a whole number, such as "2.5" or "true", makes parseInt throw
        // NumberFormatException to the caller.
        return value == null ? defaultValue : Integer.parseInt(value);
    }

    public long getLong(String key) {
        String value = getString(key);
        // A missing key gives 0, because this is the only getter without a caller-chosen default;
        // isLoggedIn relies on that 0.
        return value == null ? 0L : Long.parseLong(value);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = getString(key);
        // parseBoolean gives true only for "true" in any letter case, so stored text such as "1"
        // reads as false, not as the default.
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public void setString(String key, String value) {
        // apply changes the in-memory value at once and writes the file in the background, so a
        // read right after this call sees the new text.
        preferences.edit().putString(key, value).apply();
    }

    public void setInt(String key, int value) {
        setString(key, String.valueOf(value));
    }

    public void setLong(String key, long value) {
        setString(key, String.valueOf(value));
    }

    public void setBoolean(String key, boolean value) {
        setString(key, String.valueOf(value));
    }

    public boolean isLoggedIn() {
        return getLong("profile.user_id") > 0;
    }

    public boolean isClubMember() {
        return getBoolean("primary_club.member", false);
    }

    public String getApiBaseUrl() {
        return getString(API_BASE_URL, DEFAULT_API_BASE_URL);
    }

    /** Set when the plan changed elsewhere and the plan tab should load it again. */
    public boolean shouldRefreshPlan() {
        return getBoolean("app.refresh_plan", false);
    }

    /** Metric (kg, cm) or imperial (lbs, in) units. */
    /** Whether the user weighs in kilograms rather than pounds. */
    public boolean isMetric() {
        // Only the exact text "LBS" means pounds; a missing value or any other text counts as
        // kilograms.
        return !"LBS".equals(getString("profile.weight_unit"));
    }

    public boolean isProUser() {
        return getBoolean("profile.pro", false);
    }

    /** The birthday stored as profile.birthdate (dd-MM-yyyy), or null. */
    public Timestamp getBirthdate() {
        try {
            String birthdate = getString("profile.birthdate");
            // Locale.ENGLISH keeps the parse independent of the device language, and the day is
            // taken at midnight in the default time zone.
            return birthdate == null ? null : Timestamp.fromMillis(new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).parse(birthdate).getTime());
        } catch (ParseException e) {
            return null;
        }
    }

    /** The body metrics the user follows in the progress tracker. */
    public Set<String> getSelectedMetrics() {
        // Returns a copy, so the caller may change it without altering the set the preferences
        // object holds.
        return new HashSet<>(preferences.getStringSet("usersettings.selected_metrics", new HashSet<>()));
    }

    public void setSelectedMetrics(Set<String> metrics) {
        preferences.edit().putStringSet("usersettings.selected_metrics", metrics).apply();
    }

    public long getPrimaryClubId() {
        return getLong("primary_club.id");
    }

    /** The user chose to see the body composition in the progress tracker. */
    public boolean isBodyCompositionEnabled() {
        return getBoolean("usersettings.body_composition", false);
    }

    public boolean isMale() {
        // With no gender stored, the default "FEMALE" applies, so isMale is true only when exactly
        // "MALE" was stored.
        return "MALE".equals(getString("profile.gender", "FEMALE"));
    }

    /** Whether plans may be copied into the user's own plans. */
    public boolean isPromoEnabled() {
        return getBoolean("app.promo_enabled", false);
    }
}
