package id.co.pritedex.arinaspg.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide settings kept in one SharedPreferences file. Application.onCreate calls initInstance,
 * and every other caller goes through getInstance. Each getter returns the given default when the
 * key has never been written.
 */
public class PrefsUtil {

    private static final String PREFS_NAME = "arinaspg";

    private static PrefsUtil instance;

    private final SharedPreferences prefs;

    private PrefsUtil(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Replaces any earlier instance, so each new Application starts from its own preferences.
     */
    public static void initInstance(Context context) {
        instance = new PrefsUtil(context);
    }

    public static PrefsUtil getInstance() {
        return instance;
    }

    public boolean getBooleanState(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void setBooleanState(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public int getNumberState(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void setNumberState(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public String getStringState(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void setStringState(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
