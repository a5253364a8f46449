/*
 * Adapts a no-argument Kotlin function into a view click listener, calling it on each tap and
 * ignoring the clicked view.
 */
package app.bookkeeping;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class CallbackClickListener implements View.OnClickListener {
    public final int kind;
    public final Function0 callback;

    /**
     * BookkeepingOverlay passes kind 0 for its buttons.
     */
    public CallbackClickListener(Function0 callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        // Every kind invokes the callback exactly once.
        switch (this.kind) {
            case 0:
                this.callback.invoke();
                return;
            case 1:
                this.callback.invoke();
                return;
            case 2:
                this.callback.invoke();
                return;
            default:
                this.callback.invoke();
                return;
        }
    }
}
