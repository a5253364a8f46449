/*
 * Handles a click on one quick-action button: the menu is collapsed back to the plain bubble, then
 * the app action for the stored key is opened.
 */
package app.overlay;

import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.facebook.react.bridge.ReactApplicationContext;

public final class QuickActionClickListener implements View.OnClickListener {
    public final ReactApplicationContext context;
    public final WindowManager.LayoutParams dragParams;
    public final ImageView imageView;
    public final OverlayContainer layout;
    public final FloatingOverlayController module;
    /**
     * The quick-action key that was switched on when the button was built; keys without a listed
     * case still reach this listener.
     */
    public final String type;
    public final WindowManager windowManager;

    public QuickActionClickListener(FloatingOverlayController module, OverlayContainer layout, ImageView imageView, WindowManager windowManager, WindowManager.LayoutParams layoutParams, ReactApplicationContext reactApplicationContext, String type) {
        this.module = module;
        this.layout = layout;
        this.imageView = imageView;
        this.windowManager = windowManager;
        this.dragParams = layoutParams;
        this.context = reactApplicationContext;
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        // The collapse runs first, so the overlay is back to the single bubble before the action
        // is opened.
        this.module.collapseBubble(this.layout, this.imageView, this.windowManager, this.dragParams, this.context);
        FloatingOverlayController.openAppQuickAction(this.context, this.type);
    }
}
