/*
 * Moves a view with a single-finger drag once it has been enabled with setActive, and reports
 * down, move and up to an optional listener. Each event's point is mapped through the view's
 * matrix and then offset by its left and top, which gives parent coordinates. The change from the
 * previous event's point shifts the view. lastX and lastY are updated after every handled event,
 * so the next move is measured from there.
 */
package draggable.view.android.touch.gesture.listener;

import android.view.MotionEvent;
import android.view.View;

/**
 * Drags the touched view with one finger: the view moves by the finger's movement measured in
 * its parent's coordinates (so its own rotation and scale don't skew the drag).
 */
public class StickerTouchHandler implements View.OnTouchListener {

    private boolean active;
    private TouchStateListener touchStateListener;
    private float lastX, lastY;

    public interface TouchStateListener {
        void onTouchDown2(View v);

        void onTouchUp2(View v);

        void onTouchMove2(View v);
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setTouchStateListener(TouchStateListener listener) {
        this.touchStateListener = listener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning false leaves the event to the view's own onTouchEvent.
        if (!active) {
            return false;
        }
        int action = event.getActionMasked();
        // After a second finger lifts, follow the finger that stays.
        int index = action == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
        float[] point = {event.getX(index), event.getY(index)};
        // getMatrix holds the translation, rotation and scale but not left/top, so adding left/top
        // yields parent coordinates. Because setX moves the view under the finger, local
        // coordinates alone would lag and shrink each step.
        view.getMatrix().mapPoints(point);
        float x = point[0] + view.getLeft();
        float y = point[1] + view.getTop();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (view.getParent() != null) {
                    // Stops the parent, such as a scrolling container, from taking over the
                    // gesture once it has started.
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (touchStateListener != null) {
                    touchStateListener.onTouchDown2(view);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // With two or more fingers the view stays put, yet lastX and lastY still follow
                // the tracked finger, so the drag resumes without a jump when the other finger
                // lifts.
                if (event.getPointerCount() == 1) {
                    view.setX(view.getX() + x - lastX);
                    view.setY(view.getY() + y - lastY);
                }
                if (touchStateListener != null) {
                    touchStateListener.onTouchMove2(view);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchStateListener != null) {
                    touchStateListener.onTouchUp2(view);
                }
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
