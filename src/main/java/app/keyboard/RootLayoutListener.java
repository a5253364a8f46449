/*
 * Forwards every global layout pass of the observed view tree to the owning InsetsController,
 * passing the container it was built with. It keeps firing on each pass until it is removed from
 * the ViewTreeObserver.
 */
package app.keyboard;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import insets.InsetsController;

public final class RootLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final InsetsController owner;
    public final ViewGroup container;

    public RootLayoutListener(InsetsController insetsController, ViewGroup viewGroup) {
        this.owner = insetsController;
        this.container = viewGroup;
    }

    @Override
    public final void onGlobalLayout() {
        owner.handleRootLayout(this.container);
    }
}
