/*
 * Static helpers: a connectivity check, boolean writes to the private "Config" preferences, and
 * two rating flags. The rated flag comes from InAppDataBase, while the rate-later flag is read
 * from those preferences.
 */
package com.norratra.logocreator.logomaker.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norratra.logocreator.Purchase.InAppDataBase;

public class Config {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("Config", Context.MODE_PRIVATE);
    }

    public static boolean isNetworkAvailableContex(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No ConnectivityManager or no active network both count as offline.
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    public static void SaveBool(String key, boolean value, Context context) {
        // apply() writes in the background, but the new value is visible at once to later reads
        // such as loadBoolRateLater.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /** The one rating flag, InAppDataBase.isRated(). */
    public static boolean loadBoolRate(Context context) {
        return InAppDataBase.getInstance(context).isRated();
    }

    public static boolean loadBoolRateLater(Context context) {
        return prefs(context).getBoolean("flag_rate_later", false);
    }
}
