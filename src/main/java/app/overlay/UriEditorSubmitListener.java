/*
 * Editor action listener that, on a send action, submits the screenshot question for the stored
 * URI with the final flag true. DeferredAction makes the same call for kind 1.
 */
package app.overlay;

import android.content.Context;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import kotlin.jvm.internal.Ref;

public final class UriEditorSubmitListener implements TextView.OnEditorActionListener {
    /**
     * The BooleanRef is passed by reference, so a value written through it by one holder is seen
     * by all the others.
     */
    public final Ref.BooleanRef session;
    public final EditText editText;
    public final FloatingOverlayController controller;
    public final Context context;
    public final Uri uri;

    public UriEditorSubmitListener(Ref.BooleanRef boolRef, EditText editText, FloatingOverlayController floatingOverlayController, Context context, Uri uri) {
        this.session = boolRef;
        this.editText = editText;
        this.controller = floatingOverlayController;
        this.context = context;
        this.uri = uri;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // 4 is EditorInfo.IME_ACTION_SEND. Other actions return false and are left to the default
        // handling.
        if (actionId != 4) {
            return false;
        }
        FloatingOverlayController.submitScreenshotQuestion(this.session, this.editText, this.controller, this.context, this.uri, true);
        return true;
    }
}
