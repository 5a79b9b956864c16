/*
 * Wraps a private SharedPreferences file holding flags for purchase, rating, display, personalised
 * ads and launch count. All writes use apply, so they are asynchronous and later reads in the same
 * process see them at once. Some setters take the key from the caller, so their values are read
 * back only when the caller passes the key the getter uses.
 */
package com.norratra.logocreator.Purchase;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's purchase, rating and launch flags, kept in one SharedPreferences file. Is_Purchased is
 * written only by InAppController from what billing reports.
 */
public class InAppDataBase {

    private static final String PURCHASED = "Is_Purchased";
    private final SharedPreferences prefs;

    /**
     * Every instance opens the same "InAppDataBase" file, so instances share all values.
     */
    private InAppDataBase(Context context) {
        prefs = context.getSharedPreferences("InAppDataBase", Context.MODE_PRIVATE);
    }

    /**
     * Returns a new wrapper on each call instead of caching one; all wrappers read the same
     * preferences.
     */
    public static InAppDataBase getInstance(Context context) {
        return new InAppDataBase(context);
    }

    public boolean Is_Purchased() {
        return prefs.getBoolean(PURCHASED, false);
    }

    /**
     * Package-private, so code outside this package can read the flag but not set it.
     */
    void setPurchased(boolean purchased) {
        prefs.edit().putBoolean(PURCHASED, purchased).apply();
    }

    /** Rated: the purchase dialog's Rate button ("isRated") or the share screen's store/feedback links ("feedBack"). */
    public boolean isRated() {
        // True if either key is true; both default to false.
        return prefs.getBoolean("isRated", false) || prefs.getBoolean("feedBack", false);
    }

    /**
     * Writes whatever key is given; only "isRated" and "feedBack" feed isRated.
     */
    public void setIsRated(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void setFeedBack(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean isDisplay() {
        return prefs.getBoolean("isDisplay", false);
    }

    public void setIsDisplay(boolean display) {
        prefs.edit().putBoolean("isDisplay", display).apply();
    }

    /** Whether the user agreed to personalised ads; until then ads are requested non-personalised. */
    public boolean isPersonalized() {
        return prefs.getBoolean("isPersonalized", false);
    }

    public void setRating(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /**
     * Reads only "launch_count"; a setLaunch call with any other key does not change it.
     */
    public int getLaunch() {
        return prefs.getInt("launch_count", 0);
    }

    /**
     * Stores count under the caller's key, so callers must pass "launch_count" for getLaunch to
     * see it.
     */
    public void setLaunch(String key, int count) {
        prefs.edit().putInt(key, count).apply();
    }

    /**
     * Writes a string under any key; no getter here reads strings back.
     */
    public void setData(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
