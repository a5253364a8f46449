/*
 * Runnable that runs one of several unrelated actions, chosen by the taskId given at construction.
 * The bookkeeping overlay uses 0 for its 20-second auto-dismiss and 1 to re-run dismiss on the
 * main thread. Other ids reach the focused input, the speech controller and a React marker. Id 4,
 * and any id below 0 or above 10, raise a NullPointerException through throw null; 10 does
 * nothing.
 */
package app.bookkeeping;

import android.widget.EditText;

import com.facebook.react.bridge.ReactMarker;
import com.facebook.react.bridge.ReactMarkerConstants;
import com.facebook.react.runtime.ReactHostImpl;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

import expo.modules.dodospeech.SpeechController;

import input.FocusableEditText;

import v2.FocusHolder;

import java.lang.ref.Reference;
import java.util.concurrent.atomic.AtomicInteger;

public final class PendingOverlayTask implements Runnable {
    public final int taskId;

    public PendingOverlayTask(int taskId) {
        this.taskId = taskId;
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0:
                BookkeepingOverlay.dismiss();
                return;
            case 1:
                BookkeepingOverlay.dismiss();
                return;
            case 2:
                // The focused input is held through a Reference and may already be cleared, in
                // which case nothing happens.
                Reference reference = FocusHolder.focusedInput;
                EditText editText = reference == null ? null : (EditText) reference.get();
                if (editText != null) {
                    // A FocusableEditText gets its own focus request; any other EditText uses the
                    // standard one.
                    if (editText instanceof FocusableEditText) {
                        ((FocusableEditText) editText).requestInputFocus();
                    } else {
                        editText.requestFocus();
                    }
                }
                return;
            case 3:
                int i = AlarmManagerSchedulerBroadcastReceiver.a;
                return;
            case 4:
                throw null;
            case 5:
                SpeechController.INSTANCE.onEngineInit(-1);
                return;
            case 6:
                SpeechController.INSTANCE.speakAudiobookSegment();
                return;
            case 7:
                SpeechController.INSTANCE.speakForegroundSegment();
                return;
            case 8:
                SpeechController.INSTANCE.postState();
                return;
            case 9:
                AtomicInteger atomicInteger = ReactHostImpl.y;
                // Logs the bridgeless loading end marker with instance key 1.
                ReactMarker.logMarker(ReactMarkerConstants.REACT_BRIDGELESS_LOADING_END, 1);
                return;
            case 10:
                return;
            default:
                throw null;
        }
    }

    /**
     * The extra argument is not kept.
     */
    public PendingOverlayTask(int taskId, Object obj) {
        this.taskId = taskId;
    }
}
