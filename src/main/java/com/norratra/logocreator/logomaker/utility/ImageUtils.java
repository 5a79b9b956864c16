/*
 * Size helpers: dp to pixels, and fitting a bitmap into a box.
 */
package com.norratra.logocreator.logomaker.utility;

import android.content.Context;
import android.graphics.Bitmap;

public class ImageUtils {

    public static int dpToPx(Context context, int dp) {
        // Rounded: 24 dp at density 2.625 gives 63 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Scales the bitmap to fit inside width x height, keeping its aspect ratio.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        // Fit-inside scale, which also enlarges small bitmaps: 2000x1000 into 500x500 gives 0.25,
        // so 500x250; max(1) keeps a very thin side from reaching 0.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
