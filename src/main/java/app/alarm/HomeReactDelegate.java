/*
 * Replaces ReactActivityDelegate's activity callbacks with bodies that do nothing beyond Kotlin
 * null checks on some parameters, so the lifecycle, permission, result and key events that the
 * host ReactActivity forwards never reach the base class. Those null checks throw
 * NullPointerException when the named argument is null. Every method that returns a boolean
 * returns false, which tells the caller the event was not handled.
 */
package app.alarm;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.facebook.react.ReactActivityDelegate;
import kotlin.jvm.internal.Intrinsics;

public final class HomeReactDelegate extends ReactActivityDelegate {
    public HomeReactDelegate(com.facebook.react.ReactActivity host, String mainComponentName) {
        super(host, mainComponentName);
    }

    /**
     * Because super.onCreate is not called, the base delegate's own setup for the host activity
     * never runs through this class.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Intrinsics.checkNotNullParameter(newConfig, "newConfig");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public void onUserLeaveHint() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Returning false tells the host activity that this delegate did not handle the new intent.
     */
    @Override
    public boolean onNewIntent(Intent intent) {
        return false;
    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode, M2.m_2 listener) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        return false;
    }
}
