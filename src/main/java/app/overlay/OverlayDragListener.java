/*
 * Handles touches on an overlay window so it can be dragged. On down it records the window's
 * position and the raw touch point. On move it shifts the window by the finger's travel and keeps
 * it on screen. On up it counts the gesture as a click only when the finger never moved more than
 * 8 px from the touch-down point. The start and touch values sit in Ref holders passed into the
 * constructor, so they persist from one event to the next.
 */
package app.overlay;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.facebook.react.bridge.ReactApplicationContext;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.RangesKt;

public final class OverlayDragListener implements View.OnTouchListener {
    public final WindowManager.LayoutParams params;
    public final LinearLayout rootView;
    public final Ref.BooleanRef dragged;
    public final Ref.FloatRef touchDownX;
    public final Ref.FloatRef touchDownY;
    public final Ref.IntRef startX;
    public final Ref.IntRef startY;
    public final ReactApplicationContext reactContext;
    public final FloatingOverlayController owner;
    public final WindowManager windowManager;

    public OverlayDragListener(Ref.IntRef intRef, WindowManager.LayoutParams layoutParams, Ref.IntRef intRef2, Ref.FloatRef floatRef, Ref.FloatRef floatRef2, Ref.BooleanRef boolRef, FloatingOverlayController owner, ReactApplicationContext reactApplicationContext, WindowManager windowManager, LinearLayout linearLayout) {
        this.startX = intRef;
        this.params = layoutParams;
        this.startY = intRef2;
        this.touchDownX = floatRef;
        this.touchDownY = floatRef2;
        this.dragged = boolRef;
        this.owner = owner;
        this.reactContext = reactApplicationContext;
        this.windowManager = windowManager;
        this.rootView = linearLayout;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Action 0 is ACTION_DOWN, 2 is ACTION_MOVE and 1 is ACTION_UP.
        if (motionEvent.getAction() == 0) {
            this.startX.element = this.params.x;
            this.startY.element = this.params.y;
            this.touchDownX.element = motionEvent.getRawX();
            this.touchDownY.element = motionEvent.getRawY();
            // Resets the drag flag so each gesture starts as a possible click.
            this.dragged.element = false;
        } else if (motionEvent.getAction() == 2) {
            int rawX = (int) (motionEvent.getRawX() - this.touchDownX.element);
            int rawY = (int) (motionEvent.getRawY() - this.touchDownY.element);
            // A move of more than 8 px on either axis marks the gesture as a drag, and the flag
            // stays set until the next down.
            if (Math.abs(rawX) > 8 || Math.abs(rawY) > 8) {
                this.dragged.element = true;
            }
            int width = view.getWidth();
            // The bounds use the larger of the view's measured size and 132 by 44 dp, so even an
            // unmeasured view keeps at least that much inside the screen; for example, a 1080 px
            // screen and a 300 px wide view give a maximum x of 780.
            int minWidth = Math.max(width, FloatingOverlayController.dpToPx(this.reactContext, 132));
            int minHeight = Math.max(view.getHeight(), FloatingOverlayController.dpToPx(this.reactContext, 44));
            // The new position is the start plus the delta, coerced into 0 and the bound above.
            params.x = RangesKt.coerceIn(this.startX.element + rawX, 0, Math.max(0, FloatingOverlayController.getScreenWidth(this.windowManager, this.reactContext) - minWidth));
            params.y = RangesKt.coerceIn(this.startY.element + rawY, 0, Math.max(0, FloatingOverlayController.getScreenHeight(this.windowManager, this.reactContext) - minHeight));
            // Any error from updateViewLayout is swallowed, so the move event is still consumed.
            try {
                this.windowManager.updateViewLayout(this.rootView, this.params);
            } catch (Throwable th) {
            }
        } else if (motionEvent.getAction() == 1) {
            // Only a gesture that never passed the threshold becomes a click.
            if (!this.dragged.element) {
                view.performClick();
            }
        } else {
            // Other actions, such as cancel, are left unconsumed.
            return false;
        }
        return true;
    }
}
