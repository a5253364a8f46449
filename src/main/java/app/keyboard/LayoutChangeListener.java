package app.keyboard;

import android.view.View;

import app.tasks2.TaskRunner;

/**
 * Layout-change listeners picked by kind. Kind 4 belongs to a rhythm notice
 * (app.overlay.FloatingNoticeView): once its scroll view is laid out, TaskRunner kind 15 brings the
 * expand button and the hint up to date.
 */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final int kind;
    public final Object target;

    public LayoutChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (kind == 4) {
            view.post(new TaskRunner(15, target));
        }
    }
}
