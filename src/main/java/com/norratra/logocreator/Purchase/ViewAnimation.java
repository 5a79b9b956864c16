/*
 * Fades a view from fully opaque to transparent over 500 ms, optionally notifying an AnimListener
 * when the fade ends.
 */
package com.norratra.logocreator.Purchase;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class ViewAnimation {

    public static void fadeOut(View view) {
        fadeOut(view, null);
    }

    private static void fadeOut(View view, AnimListener animListener) {
        // Alpha is forced to 1 first so every fade starts opaque; setListener replaces any
        // listener already on the view's animator.
        view.setAlpha(1f);
        view.animate().setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animListener != null) animListener.onFinish();
                super.onAnimationEnd(animation);
            }
        }).alpha(0f);
    }

    public interface AnimListener {
        void onFinish();
    }

}
