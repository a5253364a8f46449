/*
 * Editor action listener that submits a follow-up question from its EditText through
 * FloatingOverlayController.submitFollowUp, passing the stored text and continuation flag.
 */
package app.overlay;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

public final class EditorSubmitListener implements TextView.OnEditorActionListener {
    public final EditText editText;
    public final FloatingOverlayController controller;
    public final Context context;
    public final String text;
    public final boolean continuation;

    public EditorSubmitListener(EditText editText, FloatingOverlayController floatingOverlayController, Context context, String text, boolean continuation) {
        this.editText = editText;
        this.controller = floatingOverlayController;
        this.context = context;
        this.text = text;
        this.continuation = continuation;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // 4 is EditorInfo.IME_ACTION_SEND. Any other action returns false, so the view's default
        // handling still runs, while true marks the send as consumed.
        if (actionId != 4) {
            return false;
        }
        FloatingOverlayController.submitFollowUp(this.editText, this.controller, this.context, this.text, this.continuation);
        return true;
    }
}
