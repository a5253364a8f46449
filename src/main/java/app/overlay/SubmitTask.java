/*
 * A Kotlin Function0 that calls FloatingOverlayController.submitFollowUp with the stored EditText,
 * controller, context, text and continuation flag, then returns Unit. This is the same call
 * EditorSubmitListener makes on a send action.
 */
package app.overlay;

import android.content.Context;
import android.widget.EditText;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SubmitTask implements Function0 {
    public final EditText editText;
    public final FloatingOverlayController controller;
    public final Context context;
    public final String text;
    public final boolean continuation;

    public SubmitTask(EditText editText, FloatingOverlayController floatingOverlayController, Context context, String text, boolean continuation) {
        this.editText = editText;
        this.controller = floatingOverlayController;
        this.context = context;
        this.text = text;
        this.continuation = continuation;
    }

    @Override
    public final Object invoke() {
        boolean continuation = this.continuation;
        FloatingOverlayController.submitFollowUp(this.editText, this.controller, this.context, text, continuation);
        return Unit.INSTANCE;
    }
}
