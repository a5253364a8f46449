/*
 * Turns on the screenshot-watch preference and then closes itself, asking for image read access
 * first if it is missing. If ScreenshotWatchState already reports the permission, the flag is
 * saved and a success toast is shown at once. Otherwise the system permission request is started,
 * and onRequestPermissionsResult stores whether access was granted, shows a success or fallback
 * message, and finishes.
 */
package expo.modules.floatingoverlay

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.widget.Toast

import app.overlay.ScreenshotWatchState

class ScreenshotWatchPermissionActivity: Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (ScreenshotWatchState.hasReadPermission(this)) {
            getSharedPreferences("zhichao_screenshot_watch", MODE_PRIVATE)
                .edit()
                .putBoolean("watch_enabled", true)
                .apply()
            Toast.makeText(this, "截图询问已开启，截屏后朵朵会先问你是否识别", Toast.LENGTH_LONG).show()
            finish()
            return
        }
        // From API 33 image access is asked for as READ_MEDIA_IMAGES and below it as
        // READ_EXTERNAL_STORAGE; 7342 is the request code that the callback checks.
        requestPermissions(
            arrayOf(if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE),
            7342
        )
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != 7342) return
        // An empty result array gives null here, which counts as denied, so the flag is stored as
        // false.
        val granted = grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED
        getSharedPreferences("zhichao_screenshot_watch", MODE_PRIVATE)
            .edit()
            .putBoolean("watch_enabled", granted)
            .apply()
        Toast.makeText(
            this,
            if (granted) "截图询问已开启，截屏后朵朵会先问你是否识别" else "未获得截图目录权限；手动记账仍可正常使用",
            Toast.LENGTH_LONG
        ).show()
        finish()
    }
}
