/*
 * Shows a toast with a chosen length and gravity, and logs the text at error level first when
 * isError is set.
 */
package com.norratra.logocreator.Purchase;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

public class AppNotification {

    /**
     * duration is a Toast length (1 = Toast.LENGTH_LONG), gravity a Gravity value. Errors are
     * also logged.
     */
    public static void buildToast(Activity ctx, String text, int duration, int gravity, boolean isError) {
        if (isError) {
            Log.e(AppNotification.class.getSimpleName(), text);
        }
        Toast toast = Toast.makeText(ctx, text, duration);
        // Zero x and y offsets place the toast flush against the chosen gravity edge.
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }
}
