package velrato.android.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in SharedPreferences. Keys are grouped by prefix: "profile." for the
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
        return preferences.getInt(key, defaultValue);
    }

    public long getLong(String key) {
        return preferences.getLong(key, 0L);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void setString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void setInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void setLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void setBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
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
    public boolean isMetric() {
        return getBoolean("profile.metric", true);
    }

    public boolean isMale() {
        return "MALE".equals(getString("profile.gender", "FEMALE"));
    }
}
