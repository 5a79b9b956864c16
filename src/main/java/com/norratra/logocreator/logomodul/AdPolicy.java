/*
 * All three checks read one flag on every call: the purchase state in InAppDataBase for MyApp's
 * context, so a purchase counts from the next check.
 */
package com.norratra.logocreator.logomodul;

import com.norratra.logocreator.Purchase.InAppDataBase;
import com.norratra.logocreator.logomaker.main.MyApp;

/**
 * Ads follow the purchase state: shown only to users who have not purchased.
 */
public class AdPolicy {

    public static boolean isAdEnabled() {
        return !InAppDataBase.getInstance(MyApp.getInstance()).Is_Purchased();
    }

    public static boolean shouldShowAds() {
        return isAdEnabled();
    }

    public static boolean shouldShowInterstitial() {
        return isAdEnabled();
    }
}
