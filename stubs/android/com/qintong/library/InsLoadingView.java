// Stand-in for InsLoadingView (com.qintong:insLoadingAnimation): the loading view the layouts
// show while content loads. Here a plain view that draws a ring in the middle.
package com.qintong.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class InsLoadingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * attrs only reach View; the library's own style attributes for the view are not read here.
     */
    public InsLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.rgb(225, 48, 108));
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = (Math.min(getWidth(), getHeight()) - paint.getStrokeWidth()) / 2f;
        if (radius > 0) canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
