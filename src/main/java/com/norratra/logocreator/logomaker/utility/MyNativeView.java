/*
 * Hides itself when built and again in destored, which also drops its children, so the slot takes
 * no space.
 */
package com.norratra.logocreator.logomaker.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The native-ad slot. No native ad is loaded into it here, so it stays hidden and empty.
 */
public class MyNativeView extends FrameLayout {

    public MyNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(View.GONE);
    }

    /**
     * Removes whatever the slot holds and hides it.
     */
    public void destored() {
        removeAllViews();
        setVisibility(View.GONE);
    }
}
