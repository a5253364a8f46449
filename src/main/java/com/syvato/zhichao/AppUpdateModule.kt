/*
 * Lets JavaScript download an update APK through the system DownloadManager and later track or
 * remove it. startDownload accepts only HTTPS URLs, reduces the file name to a safe APK name and
 * enqueues the request. It returns the download id as a number. getDownloadStatus and
 * removeDownload take that id back, converted to a long, to query or delete the same download.
 * Each method settles its promise once, rejecting with its own error code on failure.
 */
package com.syvato.zhichao

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import java.util.regex.Pattern

class AppUpdateModule(
  private val reactContext: ReactApplicationContext,
) : ReactContextBaseJavaModule(reactContext) {
  companion object {
    private const val APK_MIME = "application/vnd.android.package-archive"
  }

  override fun getName(): String = "AppUpdate"

  @ReactMethod
  fun startDownload(url: String, fileName: String, title: String, promise: Promise) {
    try {
      val uri = Uri.parse(url)
      // Any scheme other than "https", including http or content, is rejected before a request is
      // built.
      if (uri.scheme != "https") {
        promise.reject("invalid_update_url", "Update downloads must use HTTPS")
        return
      }
      // Each disallowed character becomes "-" and the result is cut to 96 characters. For example,
      // "知潮 v2.apk" becomes "---v2.apk". The cut happens before the suffix check, so an over-long
      // name can lose ".apk" and be rejected.
      val safeName = Pattern.compile("[^A-Za-z0-9._-]").matcher(fileName)
        .replaceAll("-")
        .take(96)
      if (!safeName.endsWith(".apk", true)) {
        promise.reject("invalid_update_file", "Update file must be an APK")
        return
      }
      // The file is saved in the app's external files Downloads directory. It may download over
      // metered networks but not while roaming, and its notification stays visible after
      // completion.
      val request = DownloadManager.Request(uri)
        .setTitle(title.take(80))
        .setDescription("下载完成后可继续安装，下载期间知潮可以正常使用")
        .setMimeType(APK_MIME)
        .setAllowedOverMetered(true)
        .setAllowedOverRoaming(false)
        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        .setDestinationInExternalFilesDir(
          reactContext,
          Environment.DIRECTORY_DOWNLOADS,
          safeName,
        )
      val manager = reactContext.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
      // Converted to Double because that is the number type passed to JavaScript. Callers pass
      // this value back as downloadId.
      promise.resolve(manager.enqueue(request).toDouble())
    } catch (throwable: Exception) {
      promise.reject("update_download_failed", throwable)
    }
  }

  @ReactMethod
  fun removeDownload(downloadId: Double, promise: Promise) {
    try {
      val manager = reactContext.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
      // Resolves true only when at least one download row was removed; an unknown id resolves
      // false.
      promise.resolve(manager.remove(downloadId.toLong()) > 0)
    } catch (throwable: Exception) {
      promise.reject("update_remove_failed", throwable)
    }
  }

  @ReactMethod
  fun getDownloadStatus(downloadId: Double, promise: Promise) {
    val manager = reactContext.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    try {
      // The cursor is closed by use, even on the early return from inside the lambda.
      manager.query(DownloadManager.Query().setFilterById(downloadId.toLong())).use { cursor ->
        if (!cursor.moveToFirst()) {
          // An id with no row resolves with only status "missing" and no byte counts.
          promise.resolve(Arguments.createMap().apply { putString("status", "missing") })
          return
        }
        val status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
        val downloaded = cursor.getLong(
          cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR),
        )
        val total = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
        // The raw reason code is passed through as-is; its meaning depends on the status.
        val reason = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_REASON))
        promise.resolve(Arguments.createMap().apply {
          putString("status", statusName(status))
          putDouble("downloadedBytes", downloaded.toDouble())
          putDouble("totalBytes", total.toDouble())
          putInt("reason", reason)
        })
      }
    } catch (throwable: Exception) {
      promise.reject("update_status_failed", throwable)
    }
  }

  /**
   * Any status code not listed here maps to "unknown".
   */
  private fun statusName(status: Int): String = when (status) {
    DownloadManager.STATUS_PENDING -> "pending"
    DownloadManager.STATUS_RUNNING -> "running"
    DownloadManager.STATUS_PAUSED -> "paused"
    DownloadManager.STATUS_SUCCESSFUL -> "successful"
    DownloadManager.STATUS_FAILED -> "failed"
    else -> "unknown"
  }
}
