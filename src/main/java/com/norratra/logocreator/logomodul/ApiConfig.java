/*
 * Static holder read across the app. init resets the logo sizes and preloads the two fonts. The
 * typeface getters cache each font on first use, and several alias getters hand out the same two
 * objects; the animation getters load a new Animation on every call. The URL fields are never
 * assigned in this class and stay null until set from outside.
 */
package com.norratra.logocreator.logomodul;

import android.content.Context;
import android.graphics.Typeface;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.norratra.logocreator.R;

/**
 * Web API addresses (set by MainActivity from the keys library), logo sizes, the two shipped fonts
 * and the image-container animations.
 */
public class ApiConfig {

    public static String apiUrl;
    public static String imageUrl;
    public static String logomakerUrl;
    public static String logoMakerUrl;
    public static String logoPhpUrl;
    /** InAppDataBase key of the sticker folder path. */
    public static String stickerDirKey = "sticker_dir";
    /** Index 0 is the default square logo. */
    public static LogoSize[] logoSizes = defaultSizes();
    /**
     * Null until first requested, then reused by every later call.
     */
    private static Typeface semiBold;
    private static Typeface medium;

    public static class LogoSize {
        public int width;
        public int height;

        LogoSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    private static LogoSize[] defaultSizes() {
        // A new array each time, so changes to logoSizes entries don't alter the default.
        return new LogoSize[]{new LogoSize(1080, 1080)};
    }

    public static void init(Context context) {
        loadLogoSizes(context);
        loadConfig(context);
    }

    public static void loadLogoSizes(Context context) {
        // Always the single default; the context is not used.
        logoSizes = defaultSizes();
    }

    /** Loads the fonts once, so the getters below reuse them. */
    public static void loadConfig(Context context) {
        getBoldTypeface(context);
        getMediumTypeface(context);
    }

    public static Typeface getBoldTypeface(Context context) {
        if (semiBold == null) {
            semiBold = Typeface.createFromAsset(context.getAssets(), "font/Montserrat-SemiBold.ttf");
        }
        return semiBold;
    }

    public static Typeface getMediumTypeface(Context context) {
        if (medium == null) {
            medium = Typeface.createFromAsset(context.getAssets(), "font/Montserrat-Medium.ttf");
        }
        return medium;
    }

    /**
     * Regular, button and message text share the medium face; headers use the semi-bold one.
     */
    public static Typeface getRegularTypeface(Context context) {
        return getMediumTypeface(context);
    }

    public static Typeface getButtonTypeface(Context context) {
        return getMediumTypeface(context);
    }

    public static Typeface loadMessageTypeface(Context context) {
        return getMediumTypeface(context);
    }

    public static Typeface loadHeaderTypeface(Context context) {
        return getBoldTypeface(context);
    }

    public static Typeface getHeaderTypeface(Context context) {
        return loadHeaderTypeface(context);
    }

    public static Animation loadAnimationIn(Context context) {
        // A new Animation object on each call, never shared between callers.
        return AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom);
    }

    public static Animation getSlideAnimation(Context context) {
        return loadAnimationIn(context);
    }

    public static Animation loadAnimationOut(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.slide_out_bottom);
    }
}
