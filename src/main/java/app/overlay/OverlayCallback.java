/*
 * A callback whose kind selects its job. Kind 0 reacts to a configuration change by bumping the
 * controller's sessionEpoch and posting four ConfigChangeTasks at the DELAY_STEPS delays. Any
 * other kind collapses an open quick menu. Both paths return Unit.
 */
package app.overlay;

import android.os.Handler;
import android.view.WindowManager;
import android.widget.ImageView;

import com.facebook.react.bridge.ReactApplicationContext;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OverlayCallback implements Function0 {
    public final ReactApplicationContext context;
    public final WindowManager.LayoutParams dragParams;
    public final ImageView imageView;
    public final int kind;
    public final FloatingOverlayController controller;
    public final OverlayContainer layout;
    public final WindowManager windowManager;

    public OverlayCallback(FloatingOverlayController controller, OverlayContainer layout, ImageView imageView, WindowManager windowManager, WindowManager.LayoutParams layoutParams, ReactApplicationContext reactApplicationContext, int kind) {
        this.kind = kind;
        this.controller = controller;
        this.layout = layout;
        this.imageView = imageView;
        this.windowManager = windowManager;
        this.dragParams = layoutParams;
        this.context = reactApplicationContext;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                Handler handler = controller.mainHandler;
                // The epoch is incremented before it is captured, so tasks posted by earlier
                // changes no longer match and do nothing.
                controller.sessionEpoch++;
                long epoch = controller.sessionEpoch;
                long[] steps = FloatingOverlayController.DELAY_STEPS;
                int index = 0;
                // The first four DELAY_STEPS entries are read, so that array needs at least four
                // values. Every task carries the same epoch and rechecks the screen when it runs.
                while (index < 4) {
                    long delay = steps[index];
                    ConfigChangeTask configChangeTask = new ConfigChangeTask(epoch, controller, this.layout, this.imageView, this.windowManager, this.dragParams, this.context);
                    // A zero delay is posted immediately; any other delay uses postDelayed.
                    if (delay == 0) {
                        handler.post(configChangeTask);
                    } else {
                        handler.postDelayed(configChangeTask, delay);
                    }
                    index++;
                }
                return Unit.INSTANCE;
            default:
                FloatingOverlayController module = this.controller;
                if (module.dockState != PendingAction.NONE) {
                    module.collapseBubble(this.layout, this.imageView, this.windowManager, this.dragParams, this.context);
                }
                return Unit.INSTANCE;
        }
    }
}
