/*
 * Bridges home-screen widgets to React Native as the "HomeWidget" module. Snapshot calls write or
 * clear the stored display data through HomeWidgetRegistry and then refresh every widget so they
 * redraw from it. requestPin asks the launcher to add a widget of a given kind with a rendered
 * preview. getPreview returns a file URI of a PNG preview, reusing a cached file while its key
 * still matches.
 */
package com.syvato.zhichao

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle

import app.alarm.HomeWidgetRegistry
import app.alarm.WidgetPreviewTask
import app.alarm.WidgetUpdater

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class HomeWidgetModule(
  private val reactContext: ReactApplicationContext,
) : ReactContextBaseJavaModule(reactContext) {
  override fun getName(): String = "HomeWidget"

  @ReactMethod
  fun updateSnapshot(
    json: String,
    merge: Boolean,
    promise: Promise,
  ) {
    try {
      // Inputs over 65,536 chars (64 × 1024 UTF-16 units) are refused with false before anything
      // is stored.
      if (json.length > 64 * 1024) {
        promise.resolve(false)
        return
      }
      val saved = HomeWidgetRegistry.saveSnapshot(reactContext, json, merge)
      if (saved) {
        HomeWidgetRegistry.refreshAllWidgets(reactContext)
      }
      promise.resolve(saved)
    } catch (_: Exception) {
      promise.resolve(false)
    }
  }

  @ReactMethod
  fun hasActiveWidgets(promise: Promise) {
    promise.resolve(HomeWidgetRegistry.hasAnyWidgets(reactContext))
  }

  @ReactMethod
  fun getActiveKinds(promise: Promise) {
    try {
      promise.resolve(Arguments.fromList(HomeWidgetRegistry.kindsWithWidgets(reactContext)))
    } catch (e: Exception) {
      promise.reject("widget_kinds_unavailable", "暂时无法读取桌面小组件", e)
    }
  }

  @ReactMethod
  fun clearSnapshot() {
    reactContext
      .getSharedPreferences("zhichao_home_widgets", Context.MODE_PRIVATE)
      .edit()
      .remove("display_snapshot_v1")
      .apply()
    // SharedPreferences.apply updates the in-memory values at once, so the refresh already sees
    // the key gone while the disk write is still pending.
    HomeWidgetRegistry.refreshAllWidgets(reactContext)
  }

  @ReactMethod
  fun requestPin(
    kind: String,
    promise: Promise,
  ) {
    // requestPinAppWidget needs API 26; older devices, unknown kinds and launchers without support
    // resolve false instead of rejecting.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      promise.resolve(false)
      return
    }

    val providerClass = HomeWidgetRegistry.providerForKind(kind)
    if (providerClass == null) {
      promise.resolve(false)
      return
    }

    val appWidgetManager = reactContext.getSystemService(AppWidgetManager::class.java)
    if (!appWidgetManager.isRequestPinAppWidgetSupported) {
      promise.resolve(false)
      return
    }

    val callbackIntent =
      Intent(reactContext, providerClass).setAction("com.syvato.zhichao.HOME_WIDGET_PINNED")
    val callbackFlags =
      PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    val callback =
      PendingIntent.getBroadcast(reactContext, kind.hashCode(), callbackIntent, callbackFlags)

    try {
      val (widthDp, heightDp) = WidgetUpdater.sizeForKind(kind)
      val preview = WidgetUpdater.buildRemoteViews(reactContext, kind, widthDp, heightDp)
      val previewExtras = Bundle().apply {
        putParcelable(AppWidgetManager.EXTRA_APPWIDGET_PREVIEW, preview)
      }
      // The boolean only says the launcher accepted the request; the user may still decline the
      // pin.
      promise.resolve(
        appWidgetManager.requestPinAppWidget(
          ComponentName(reactContext, providerClass),
          previewExtras,
          callback,
        ),
      )
    } catch (e: Exception) {
      promise.reject("widget_pin_failed", "系统添加面板暂时无法打开，请重试", e)
    }
  }

  @ReactMethod
  fun getPreview(
    kind: String,
    widthDp: Double,
    heightDp: Double,
    promise: Promise,
  ) {
    // Accepted sizes are 96–600 dp wide and 80–600 dp high; anything else rejects with
    // widget_preview_invalid.
    if (HomeWidgetRegistry.providerForKind(kind) == null ||
      !widthDp.isFinite() ||
      !heightDp.isFinite() ||
      widthDp !in 96.0..600.0 ||
      heightDp !in 80.0..600.0
    ) {
      promise.reject("widget_preview_invalid", "这个尺寸暂不支持预览")
      return
    }

    // toInt truncates, so 150.9 dp becomes 150 and shares a cache file with 150.0.
    val width = widthDp.toInt()
    val height = heightDp.toInt()
    val nightModeFlags =
      reactContext.resources.configuration.uiMode and
        Configuration.UI_MODE_NIGHT_MASK
    val fontScale = reactContext.resources.configuration.fontScale
    val day =
      SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(
        Date(),
      )
    val densityDpi =
      reactContext.resources.configuration.densityDpi
    val skinId = WidgetUpdater.petSkinId(reactContext)
    val cacheDir =
      File(
        reactContext.cacheDir,
        "home-widget-previews",
      )
    val skinKey = skinId ?: "no-skin"
    // The name changes with kind, size, night mode, font scale, density, day and skin, so a change
    // in any of them forces a new render. For example, night mode at 440 dpi gives
    // v8-<kind>-150-120-32-1.0-440-<day>-no-skin.png.
    val cacheFile =
      File(
        cacheDir,
        "v8-$kind-$width-$height-$nightModeFlags-${fontScale}-$densityDpi-$day-$skinKey.png",
      )
    // An empty file is treated as missing and rendered again.
    if (cacheFile.isFile && cacheFile.length() > 0) {
      promise.resolve(Uri.fromFile(cacheFile).toString())
      return
    }

    HomeWidgetRegistry.providerForKind(kind)?.let {
      WidgetUpdater.updateProvider(reactContext, it)
    }
    // On this path the promise is not settled here; it is handed to WidgetPreviewTask along with
    // the cache file.
    WidgetUpdater.mainHandler.post(
      WidgetPreviewTask(reactContext, skinId, width, height, kind, promise, cacheDir, cacheFile),
    )
  }

}
