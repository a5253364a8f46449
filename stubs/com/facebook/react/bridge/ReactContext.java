// Stand-in for React Native's ReactContext: the app's context as modules see it, with the activity
// that is current while it is resumed and the native modules its host made.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.Collection;

public class ReactContext extends ContextWrapper {
    private WeakReference<Activity> currentActivity;
    private Collection<Object> nativeModules;

    public ReactContext(Context base) {
        super(base);
    }

    /** A JS module; no JS runtime is part of this build, so there is none. */
    public <T extends JavaScriptModule> T getJSModule(Class<T> type) {
        return null;
    }

    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    /** What React Native's host does when an activity resumes. */
    public void onHostResume(Activity activity) {
        // Only records the activity; React Native's ReactContext also moves its lifecycle state
        // and tells its lifecycle listeners on resume.
        currentActivity = activity == null ? null : new WeakReference<>(activity);
    }

    /** What React Native's host does when the activity pauses. */
    public void onHostPause() {
        currentActivity = null;
    }

    /** The new architecture: there is no bridge and no catalyst instance. */
    public boolean isBridgeless() {
        return true;
    }

    public CatalystInstance getCatalystInstance() {
        return null;
    }

    /** The native modules the host made for this context. */
    public Collection<Object> getNativeModules() {
        return nativeModules;
    }

    public void initializeWithModules(Collection<Object> modules) {
        nativeModules = modules;
    }

    public void runOnUiQueueThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
