// Stand-in for the Google Mobile Ads SDK 19.x: InterstitialAd. It never shows an ad: every
// loadAd is reported to the listener (the one set when the report runs) as onAdFailedToLoad,
// posted on the main looper, and isLoaded() stays false.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
        // Nothing to set up: no ad is ever fetched.
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The SDK throws IllegalStateException here if no ad unit ID was set; this stub has no such
     * check.
     */
    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        });
    }

    public boolean isLoaded() {
        return false;
    }

    /** With no ad loaded the SDK shows nothing. */
    public void show() {
    }
}
