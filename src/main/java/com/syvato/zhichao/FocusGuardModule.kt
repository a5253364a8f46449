/*
 * Backs a focus mode. It reports and opens the usage-access setting, lists launchable apps so the
 * user can build a whitelist, and starts or stops FocusGuardService. start passes the end time and
 * the whitelisted package names to the service as intent extras, and only does so after usage
 * access is confirmed. Failures in start, stop and openUsageAccessSettings resolve false, while a
 * failure to list apps rejects.
 */
package com.syvato.zhichao

import app.db.ForegroundApp
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import app.notify.NotificationHelper
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray

class FocusGuardModule(private val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String = "FocusGuard"

    @ReactMethod
    fun hasUsageAccess(promise: Promise) {
        promise.resolve(ForegroundApp.hasUsageAccess(reactContext))
    }

    @ReactMethod
    fun listLaunchableApps(promise: Promise) {
        try {
            val packageManager = reactContext.packageManager
            val launcherIntent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            // MATCH_ALL requests every launcher activity rather than a filtered set of matches.
            val resolveInfoList = packageManager.queryIntentActivities(
                launcherIntent,
                PackageManager.MATCH_ALL
            )
            val apps = Arguments.createArray()
            val seenPackages = mutableSetOf<String>()
            for (resolveInfo in resolveInfoList) {
                val packageName = resolveInfo.activityInfo.packageName
                // The app leaves itself out. A failed add means the package was already seen, so a
                // package with several launcher activities appears once, labeled from its first
                // activity.
                if (packageName == reactContext.packageName || !seenPackages.add(packageName)) {
                    continue
                }
                val app = Arguments.createMap()
                app.putString("packageName", packageName)
                app.putString(
                    "label",
                    resolveInfo.loadLabel(packageManager)?.toString() ?: packageName
                )
                apps.pushMap(app)
            }
            promise.resolve(apps)
        } catch (error: Exception) {
            promise.reject("focus_guard_list_failed", error)
        }
    }

    @ReactMethod
    fun openUsageAccessSettings(promise: Promise) {
        try {
            val intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            reactContext.startActivity(intent)
            promise.resolve(true)
        } catch (_: Exception) {
            // Resolves false when the settings screen can't be opened.
            promise.resolve(false)
        }
    }

    @ReactMethod
    fun start(endAt: Double, whitelist: ReadableArray, promise: Promise) {
        // Without usage access the service is not started, and the caller gets false.
        if (!ForegroundApp.hasUsageAccess(reactContext)) {
            promise.resolve(false)
            return
        }
        try {
            val packages = ArrayList<String>()
            for (index in 0 until whitelist.size()) {
                // Null entries in the JS array are skipped.
                val packageName = whitelist.getString(index)
                if (packageName != null) packages.add(packageName)
            }
            val intent = Intent(reactContext, FocusGuardService::class.java)
            // The service receives the end time under "endAt" and the package list under
            // "whitelist". endAt arrives as a Double, and toLong drops any fraction.
            intent.putExtra("endAt", endAt.toLong())
            intent.putStringArrayListExtra("whitelist", packages)
            NotificationHelper.startForegroundServiceFromRn(reactContext, intent)
            promise.resolve(true)
        } catch (_: Exception) {
            promise.resolve(false)
        }
    }

    @ReactMethod
    fun stop(promise: Promise) {
        try {
            // stopService's return value is ignored, so this resolves true even when the service
            // wasn't running.
            reactContext.stopService(Intent(reactContext, FocusGuardService::class.java))
            promise.resolve(true)
        } catch (_: Exception) {
            promise.resolve(false)
        }
    }
}
