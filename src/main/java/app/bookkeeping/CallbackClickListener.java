package app.bookkeeping;

import android.view.View;

import expo.modules.floatingoverlay.DodoRhythmService;

public final class CallbackClickListener implements View.OnClickListener {
    public final int kind;
    public final d9.a_2 callback;

    public CallbackClickListener(d9.a_2 clickHandler, int i) {
        this.kind = i;
        this.callback = clickHandler;
    }

    @Override
    public final void onClick(View view) {
        // Every kind invokes the callback exactly once. The extra static reads in kind 2 and the
        // default case do not change what is called.
        switch (this.kind) {
            case 0:
                this.callback.invoke();
                return;
            case 1:
                this.callback.invoke();
                return;
            case 2:
                d9.a_2 clickHandler = this.callback;
                boolean running = DodoRhythmService.running;
                clickHandler.invoke();
                return;
            default:
                d9.a_2 clickHandler2 = this.callback;
                clickHandler2.invoke();
                return;
        }
    }
}
