/*
 * Builds colour filters from ColorMatrix arrays. adjustHue gives a 4 by 5 matrix that rotates the
 * RGB channels around the grey axis, with luminance weights 0.213, 0.715 and 0.072. Alpha passes
 * through unchanged and no channel gets an offset.
 */
package com.norratra.logocreator.contoller.module.view;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

public class ColorFilters {

    /**
     * Rotates the hue by value percent of the colour wheel (0..100 gives 0..360 degrees), keeping
     * the luminance (the W3C hueRotate matrix).
     */
    public static ColorFilter adjustHue(float value) {
        // Percent is mapped to degrees: value 25 gives 90 degrees, where cos is 0 and sin is 1.
        double angle = Math.toRadians(value * 3.6f);
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        // At value 0 (cos 1, sin 0) each diagonal entry is 1 and the rest are 0, so the filter
        // changes nothing. At value 50 the first entry is 0.213 - 0.787 = -0.574.
        float r = 0.213f, g = 0.715f, b = 0.072f;
        // The fourth row copies alpha and every fifth column is 0, so transparency is kept and no
        // constant is added.
        return new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                r + cos * (1 - r) - sin * r, g - cos * g - sin * g, b - cos * b + sin * (1 - b), 0, 0,
                r - cos * r + sin * 0.143f, g + cos * (1 - g) + sin * 0.140f, b - cos * b - sin * 0.283f, 0, 0,
                r - cos * r - sin * (1 - r), g - cos * g + sin * g, b + cos * (1 - b) + sin * b, 0, 0,
                0, 0, 0, 1, 0}));
    }
}
