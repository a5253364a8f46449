/*
 * Calls FocusLockModule's stop or start routine with a stored module, activity and promise. As
 * with the content URI runnable, the constructor's argument order sets the mode. (module,
 * activity, promise) gives mode 0 and stops. (module, promise, activity) gives mode 1 and starts.
 * Swapping the last two arguments reverses the action.
 */
package app.alarm;

import android.app.Activity;

import com.facebook.react.bridge.Promise;
import com.syvato.zhichao.FocusLockModule;

public final class FocusLockRunnable implements Runnable {
    public final int mode;
    public final FocusLockModule module;
    public final Activity activity;
    public final Promise promise;

    public FocusLockRunnable(FocusLockModule focusLockModule, Activity activity, Promise promise) {
        this.mode = 0;
        this.module = focusLockModule;
        this.activity = activity;
        this.promise = promise;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                FocusLockModule.stopOnUiThread(module, activity, promise);
                return;
            // Only mode 1 lands here, from the constructor that takes the promise before the
            // activity.
            default:
                FocusLockModule.startOnUiThread(module, activity, promise);
                return;
        }
    }

    public FocusLockRunnable(FocusLockModule focusLockModule, Promise promise, Activity activity) {
        this.mode = 1;
        this.module = focusLockModule;
        this.promise = promise;
        this.activity = activity;
    }
}
