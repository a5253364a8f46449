/*
 * Relays back-key, outside-touch, press and configuration events from a LinearLayout to callbacks
 * held in its two public function fields, with kind, fixed at construction, choosing the handling.
 * Kind 0 treats onBackPressed as an OutsideTouchHandler and onTouchChanged as a
 * SnoozeResultHandler. Kind 1 consumes back-key releases and notifies an OverlayCallback after
 * configuration changes. Every kind other than 0 sends outside touches to onBackPressed as a plain
 * Function0.
 */
package app.overlay;

import android.content.Context;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class OverlayContainer extends LinearLayout {
    /**
     * Kind 0 casts this to SnoozeResultHandler and kind 1 casts it to OverlayCallback, so it must
     * be null or of the type its kind expects, or the cast throws ClassCastException.
     */
    public Function onTouchChanged;
    /**
     * Kinds other than 0 invoke this as a Function0, while kind 0 casts it to OutsideTouchHandler.
     */
    public Function0 onBackPressed;
    public final int kind;

    public OverlayContainer(Context context, int kind) {
        super(context);
        this.kind = kind;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (this.kind) {
            case 1:
                Intrinsics.checkNotNullParameter(event, "event");
                // Key code 4 is KEYCODE_BACK and action 1 is ACTION_UP. The matching press-down
                // goes to super, and the release is consumed even when no callback is set.
                if (event.getKeyCode() == 4 && event.getAction() == 1) {
                    Function0 onBack = this.onBackPressed;
                    if (onBack != null) {
                        onBack.invoke();
                    }
                    return true;
                } else {
                    return super.dispatchKeyEvent(event);
                }
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(event, "event");
                // Action 4 is ACTION_OUTSIDE, which is consumed here and never reaches super.
                if (event.getAction() == 4) {
                    OutsideTouchHandler outsideHandler = (OutsideTouchHandler) this.onBackPressed;
                    if (outsideHandler != null) {
                        outsideHandler.invoke();
                    }
                } else {
                    // Masked action 0 (DOWN) reports true, while 1 (UP) and 3 (CANCEL) report
                    // false, so a cancelled gesture also clears the pressed state. The event then
                    // reaches super either way.
                    switch (event.getActionMasked()) {
                        case 0:
                            SnoozeResultHandler snoozeHandler = (SnoozeResultHandler) this.onTouchChanged;
                            if (snoozeHandler != null) {
                                snoozeHandler.invoke(Boolean.TRUE);
                            }
                            break;
                        case 1:
                        case 3:
                            SnoozeResultHandler snoozeHandler2 = (SnoozeResultHandler) this.onTouchChanged;
                            if (snoozeHandler2 != null) {
                                snoozeHandler2.invoke(Boolean.FALSE);
                            }
                            break;
                    }
                    return super.dispatchTouchEvent(event);
                }
                return true;
            default:
                Intrinsics.checkNotNullParameter(event, "event");
                if (event.getAction() == 4) {
                    Function0 onBack2 = this.onBackPressed;
                    if (onBack2 != null) {
                        onBack2.invoke();
                    }
                } else {
                    return super.dispatchTouchEvent(event);
                }
                return true;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        switch (this.kind) {
            case 1:
                Intrinsics.checkNotNullParameter(newConfig, "newConfig");
                super.onConfigurationChanged(newConfig);
                OverlayCallback overlayCallback = (OverlayCallback) this.onTouchChanged;
                if (overlayCallback != null) {
                    overlayCallback.invoke();
                    return;
                }
                return;
            default:
                // Kinds other than 1 skip both the parameter check and the callback.
                super.onConfigurationChanged(newConfig);
                return;
        }
    }
}
