package com.privotix.android.library.activity.map.multimarker;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * FrameLayout that notifies a listener when it is touched and when the touch is released.
 *
 */
public class TouchableWrapper extends FrameLayout {

    // Maintains a references to the listener
    private OnTouchListener onTouchListener;

    public TouchableWrapper(Context context) {
        super(context);
    }

    public interface OnTouchListener {

        void onTouch();

        void onRelease();

    }

    public void setTouchListener(OnTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
    }

    // Notify target view when it is touched
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // Does we have a target?
        if (onTouchListener != null  && event != null) {

            // Only DOWN, UP and CANCEL are reported. MOVE is ignored; a cancelled gesture
            // is reported as a release so every onTouch gets a matching onRelease.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // User pressed the touch area
                    onTouchListener.onTouch();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // User released the touch area
                    onTouchListener.onRelease();
                    break;
            }

        }

        // The event is always passed on, so the wrapped map still gets every touch and gestures
        // keep working.
        return super.dispatchTouchEvent(event);
    }

}
