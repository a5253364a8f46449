/*
 * Click listener whose behaviour is chosen by kind: 0 dismisses the bookkeeping overlay, 1 and 2
 * raise a NullPointerException through throw null, and any other kind does nothing.
 */
package app.bookkeeping;

import android.view.View;

import ui.ClickOwner;

public final class CloseClickListener implements View.OnClickListener {
    public final int kind;

    private final void noOp(View view) {
    }

    public CloseClickListener(int kind) {
        this.kind = kind;
    }

    /**
     * The owner argument is not stored.
     */
    public CloseClickListener(ClickOwner owner, int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                BookkeepingOverlay.dismiss();
                return;
            case 1:
                throw null;
            case 2:
                throw null;
            default:
                return;
        }
    }
}
