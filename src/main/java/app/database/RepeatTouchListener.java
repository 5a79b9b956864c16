/*
 * Turns press-and-hold on a view into repeated clicks: touch down fires one click at once, then
 * after initialDelay ms a click every interval ms until lift or cancel. An indicator image is
 * shown on touch down and hidden on lift. onTouch and the repeat runnable share the handler and
 * pressedView.
 */
package app.database;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class RepeatTouchListener implements View.OnTouchListener {
    private final View.OnClickListener clickListener;
    private View pressedView;
    private ImageView indicatorView;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that builds the
     * listener.
     */
    private Handler handler = new Handler();
    private int initialDelay;
    private final int interval;
    private Runnable repeatRunnable = new Runnable() {

        @Override
        public void run() {
            // Reposts before clicking so the next tick is timed from the start of this one, not
            // from when onClick returns.
            handler.postDelayed(this, interval);
            clickListener.onClick(pressedView);
        }
    };

    public RepeatTouchListener(int initialDelay, int interval,ImageView indicatorView, View.OnClickListener clickListener) {
        if (clickListener == null)
            throw new IllegalArgumentException("null runnable");
        if (initialDelay < 0 || interval < 0)
            throw new IllegalArgumentException("negative interval");
        this.initialDelay = initialDelay;
        this.interval = interval;
        this.clickListener = clickListener;
        this.indicatorView = indicatorView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            // Returning true keeps the gesture coming here, so UP and CANCEL are delivered.
            case MotionEvent.ACTION_DOWN:
                if(indicatorView.getVisibility() == View.GONE) {
                    indicatorView.setVisibility(View.VISIBLE);
                }
                // Clears any pending repeat so a second down cannot start a second chain.
                handler.removeCallbacks(repeatRunnable);
                handler.postDelayed(repeatRunnable, initialDelay);
                pressedView = view;
                view.setPressed(true);
                clickListener.onClick(view);
                return true;

            case MotionEvent.ACTION_UP:
                // No break: a lift hides the indicator and then runs the cancel steps below; a
                // cancel alone leaves the indicator visible.
                indicatorView.setVisibility(View.GONE);
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(repeatRunnable);
                pressedView.setPressed(false);
                pressedView = null;
                return true;
        }

        return false;

    }
}
