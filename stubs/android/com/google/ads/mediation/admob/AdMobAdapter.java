// Stand-in for the Google Mobile Ads SDK 19.x: AdMobAdapter. The app only uses its class as the
// key of a request's network extras ("npa" = non-personalised ads).
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
