/*
 * A black layer whose alpha drives both how dark it looks and whether it takes touches. Any alpha
 * more than 1.0E-4 away from 0 makes it block gestures, consume touch events and turn a finger
 * lift into a click. It lays out no children and refuses to supply a view tag.
 */
package ui.dimming;

import touch.TouchHandler;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.facebook.react.uimanager.p_2;
import com.facebook.react.uimanager.w_2;
import com.facebook.react.uimanager.y_2;

public final class DimmingView extends ViewGroup implements w_2, y_2 {

    public final TouchHandler touchHandler;

    public DimmingView(Context context) {
        super(context);
        // The handler built with this view is kept as the listener until the view is detached.
        this.touchHandler = new TouchHandler(4);
        this.touchHandler.listener = null;
        this.touchHandler.listener = new TouchHandler(this, 3);
        setFocusable(false);
        // Opaque black; starting at alpha 0 leaves it invisible and not blocking gestures.
        setBackgroundColor(Color.BLACK);
        setAlpha(0.0f);
    }

    @Override
    public final int c(float touchX, float touchY) {
        throw new IllegalStateException("[RNScreens] DimmingView should never be asked for the view tag!");
    }

    @Override
    public final boolean e() {
        return getBlockGestures();
    }

    public final boolean getBlockGestures() {
        // Alpha 0.00005 counts as 0 and does not block, while alpha 0.3 blocks.
        return !(Math.abs(getAlpha() - 0.0f) <= 1.0E-4f);
    }

    @Override
    public p_2 getPointerEvents() {
        return this.touchHandler.getPointerEvents();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the listener on detach releases the handler that holds a reference to this
        // view.
        this.touchHandler.listener = null;
    }

    /**
     * Empty, so any children are never positioned.
     */
    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // A tap on a blocking layer becomes a click; the return value consumes events only while
        // blocking.
        if (getBlockGestures() && motionEvent != null && motionEvent.getActionMasked() == MotionEvent.ACTION_UP) {
            callOnClick();
        }
        return getBlockGestures();
    }
}
