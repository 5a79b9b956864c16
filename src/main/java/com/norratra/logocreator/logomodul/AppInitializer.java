/*
 * Building one runs ApiConfig.init; the instance itself holds nothing.
 */
package com.norratra.logocreator.logomodul;

import android.content.Context;

/**
 * Start-up setup shared by BaseActivity screens: logo sizes and fonts.
 */
public class AppInitializer {

    public AppInitializer(Context context) {
        ApiConfig.init(context);
    }
}
