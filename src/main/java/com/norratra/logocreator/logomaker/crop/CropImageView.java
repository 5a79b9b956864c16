/*
 * Keeps the crop window in bitmap pixels and maps it to the screen only when needed. scale() and
 * toView() fit the bitmap centred in the view, and onDraw paints the bitmap, dimmed bands and a
 * border from them. onTouchEvent divides finger steps by the same scale to get back to bitmap
 * pixels. The setters rebuild the window through resetCrop, and getCroppedImage copies the pixels
 * under it; all of this needs a bitmap first, and touch also needs a laid-out view.
 */
package com.norratra.logocreator.logomaker.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap fitted in the view with a crop window over it. With a fixed aspect ratio the
 * window is the largest centred one of that ratio; otherwise a drag near a corner resizes it. A
 * drag inside moves it. The window is kept in bitmap coordinates, so the crop works before layout.
 */
public class CropImageView extends View {
    /**
     * Null until setImageBitmap; while null nothing is drawn, touches are refused and
     * getCroppedImage returns null.
     */
    private Bitmap bitmap;
    private int aspectX = 1, aspectY = 1;
    private boolean fixedAspectRatio = true;
    /**
     * Bitmap pixels, kept inside the bitmap by resetCrop and by the clamps in onTouchEvent.
     */
    private final RectF crop = new RectF();
    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint();
    /**
     * In view pixels; it also sets the smallest window side, twice this radius on screen.
     */
    private final float touchRadius;
    // 0: no drag, 1: move, 2: resize by the corner cornerLeft/cornerTop
    private int dragMode;
    /**
     * Which edges a resize moves, fixed on ACTION_DOWN for the whole drag.
     */
    private boolean cornerLeft, cornerTop;
    /**
     * Previous touch in view pixels, so each ACTION_MOVE applies only the step since the last
     * event.
     */
    private float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchRadius = 24 * density;
        // Alpha 0x99 of 0xFF, about 60% black over the area outside the window.
        dimPaint.setColor(0x99000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        resetCrop();
    }

    public void setAspectRatio(int aspectX, int aspectY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        // In free mode the user's window is kept; the ratio still shapes the window built by the
        // next setImageBitmap or setFixedAspectRatio(true).
        if (fixedAspectRatio) {
            resetCrop();
        }
    }

    public void setFixedAspectRatio(boolean fixed) {
        fixedAspectRatio = fixed;
        // Turning the fixed ratio off keeps the current window as the start for corner resizing.
        if (fixed) {
            resetCrop();
        }
    }

    /**
     * The part of the original bitmap under the crop window.
     */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        // Rounds to whole pixels and clips to the bitmap, at least 1x1: crop.left 99.6 and width
        // 400.4 on a 480-wide bitmap give left 100 and width min(400, 380) = 380.
        int left = Math.max(0, Math.round(crop.left));
        int top = Math.max(0, Math.round(crop.top));
        int width = Math.max(1, Math.min(Math.round(crop.width()), bitmap.getWidth() - left));
        int height = Math.max(1, Math.min(Math.round(crop.height()), bitmap.getHeight() - top));
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    private void resetCrop() {
        if (bitmap != null) {
            float bw = bitmap.getWidth(), bh = bitmap.getHeight();
            // Tries the full width first, then the full height: a 1000x600 bitmap at 1:1 gives h =
            // 1000 > 600, so the window is 600x600 at (200, 0).
            float w = bw, h = bw * aspectY / aspectX;
            if (h > bh) {
                h = bh;
                w = bh * aspectX / aspectY;
            }
            crop.set((bw - w) / 2, (bh - h) / 2, (bw + w) / 2, (bh + h) / 2);
        }
        invalidate();
    }

    private float scale() {
        // Fit-inside scale, e.g. min(1080/1000, 1920/600) = 1.08; it is 0 before layout, which is
        // why onTouchEvent checks the size first.
        return Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
    }

    /** The crop window (or the whole bitmap) in view coordinates. */
    private RectF toView(RectF r) {
        float s = scale();
        // Centres the scaled bitmap: at scale 1.08 a 1000x600 bitmap fills 1080 wide and dy =
        // (1920 - 648) / 2 = 636.
        float dx = (getWidth() - bitmap.getWidth() * s) / 2, dy = (getHeight() - bitmap.getHeight() * s) / 2;
        return new RectF(dx + r.left * s, dy + r.top * s, dx + r.right * s, dy + r.bottom * s);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        RectF image = toView(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()));
        RectF window = toView(crop);
        canvas.drawBitmap(bitmap, null, image, null);
        // Top and bottom bands span the full width; the side bands run only between the window's
        // top and bottom, so no area is darkened twice.
        canvas.drawRect(image.left, image.top, image.right, window.top, dimPaint);
        canvas.drawRect(image.left, window.bottom, image.right, image.bottom, dimPaint);
        canvas.drawRect(image.left, window.top, window.left, window.bottom, dimPaint);
        canvas.drawRect(window.right, window.top, image.right, window.bottom, dimPaint);
        canvas.drawRect(window, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                RectF window = toView(crop);
                // The nearer vertical and horizontal edges are chosen separately, and together
                // they name the nearest corner.
                cornerLeft = Math.abs(x - window.left) < Math.abs(x - window.right);
                cornerTop = Math.abs(y - window.top) < Math.abs(y - window.bottom);
                float cornerX = cornerLeft ? window.left : window.right;
                float cornerY = cornerTop ? window.top : window.bottom;
                // Corners resize only in free mode and within touchRadius; otherwise a touch
                // inside the window moves it and one outside starts no drag.
                if (!fixedAspectRatio && Math.hypot(x - cornerX, y - cornerY) < touchRadius) {
                    dragMode = 2;
                } else {
                    dragMode = window.contains(x, y) ? 1 : 0;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float s = scale();
                // View pixels to bitmap pixels: a 54 px finger step at scale 1.08 moves the window
                // 50 bitmap pixels.
                float dx = (x - lastX) / s, dy = (y - lastY) / s;
                float bw = bitmap.getWidth(), bh = bitmap.getHeight();
                if (dragMode == 1) {
                    // The step is clamped so the window stays inside: with left 200 and right 800
                    // on a 1000-wide bitmap, dx stays within [-200, 200].
                    dx = Math.max(-crop.left, Math.min(dx, bw - crop.right));
                    dy = Math.max(-crop.top, Math.min(dy, bh - crop.bottom));
                    crop.offset(dx, dy);
                } else if (dragMode == 2) {
                    // Smallest side in bitmap pixels, e.g. 2 * 72 / 1.08 ≈ 133; each moved edge
                    // stays inside the bitmap and at least this far from the opposite edge.
                    float min = 2 * touchRadius / s;
                    if (cornerLeft) {
                        crop.left = Math.max(0, Math.min(crop.left + dx, crop.right - min));
                    } else {
                        crop.right = Math.min(bw, Math.max(crop.right + dx, crop.left + min));
                    }
                    if (cornerTop) {
                        crop.top = Math.max(0, Math.min(crop.top + dy, crop.bottom - min));
                    } else {
                        crop.bottom = Math.min(bh, Math.max(crop.bottom + dy, crop.top + min));
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Moves after the gesture ends change nothing until the next ACTION_DOWN.
                dragMode = 0;
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
