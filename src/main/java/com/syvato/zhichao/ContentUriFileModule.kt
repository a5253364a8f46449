/*
 * Copies an app-private file to a content URI the user chose, and opens a saved document in a
 * viewer app. The bridge methods hand their arguments to ContentUriFileRunnable: a copy runs on a
 * new thread, and an open runs on the React UI queue thread. runCopyPrivateFile checks both URIs
 * and confirms the source lies inside one of the app's own storage directories before it opens the
 * destination, then streams the bytes. runOpenSavedDocument starts the intent built by
 * DocumentIntents and turns failures into fixed user-facing messages under two error codes.
 */
package com.syvato.zhichao

import Ta.DocumentIntents
import app.alarm.ContentUriFileRunnable
import android.content.ActivityNotFoundException
import android.net.Uri
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import java.io.File

class ContentUriFileModule(private val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String = "ContentUriFile"

    @ReactMethod
    fun copyPrivateFileToContentUri(
        sourceUriValue: String,
        destinationUriValue: String,
        promise: Promise
    ) {
        // File I/O blocks, so the copy is started on a new thread instead of the bridge thread.
        Thread(ContentUriFileRunnable(sourceUriValue, destinationUriValue, this, promise)).start()
    }

    @ReactMethod
    fun openSavedDocument(uriValue: String, mimeType: String, promise: Promise) {
        // The open is queued onto the UI queue thread rather than run on the bridge thread.
        reactContext.runOnUiQueueThread(ContentUriFileRunnable(this, uriValue, mimeType, promise))
    }

    companion object {
        /** Copies an app-private file to the content URI the user chose. */
        @JvmStatic
        fun runCopyPrivateFile(
            module: ContentUriFileModule,
            sourceUriValue: String,
            destinationUriValue: String,
            promise: Promise
        ) {
            val destinationUri = Uri.parse(destinationUriValue)
            // Every check happens inside this try, so each failed check rejects with the same code
            // and returns before the destination is opened.
            val input = try {
                val sourceUri = Uri.parse(sourceUriValue)
                require(sourceUri.scheme == "file") {
                    "Source must be an app-private file URI"
                }
                require(destinationUri.scheme == "content") {
                    "Destination must be a content URI"
                }
                // canonicalFile resolves ".." segments and symbolic links. A path such as
                // files/../../other therefore can't pass the prefix check below.
                val sourceFile = File(checkNotNull(sourceUri.path) { "Source file URI has no path" })
                    .canonicalFile
                // Only files inside the app's own storage directories may be copied out.
                val allowedRoots = listOfNotNull(
                    module.reactContext.filesDir,
                    module.reactContext.cacheDir,
                    module.reactContext.noBackupFilesDir,
                    module.reactContext.getExternalFilesDir(null),
                    module.reactContext.externalCacheDir
                ).map { root -> root.canonicalFile }
                // A source matches when it equals a root or starts with the root plus a separator.
                // A sibling such as ".../files2" therefore doesn't count as being under
                // ".../files".
                require(allowedRoots.any { root ->
                    sourceFile.path == root.path || sourceFile.path.startsWith(root.path + File.separator)
                }) { "Source file is outside app-private storage" }
                // Rejects directories, including a root itself, and paths that don't exist.
                require(sourceFile.isFile) { "Source file does not exist" }
                sourceFile.inputStream()
            } catch (error: Exception) {
                promise.reject("CONTENT_URI_COPY_FAILED", error.message, error)
                return
            }

            try {
                // use closes both the input and the output stream, even when the copy throws.
                input.use { source ->
                    module.reactContext.contentResolver.openOutputStream(destinationUri, "w")
                        .use { output ->
                            checkNotNull(output) { "Cannot open selected destination" }
                            source.copyTo(output)
                        }
                }
                promise.resolve(true)
            } catch (error: Exception) {
                promise.reject("CONTENT_URI_COPY_FAILED", error.message, error)
            }
        }

        /** Opens a saved document with a viewer app. */
        @JvmStatic
        fun runOpenSavedDocument(module: ContentUriFileModule, uriValue: String, mimeType: String, promise: Promise) {
            try {
                module.reactContext.startActivity(
                    DocumentIntents.createOpenIntent(module.reactContext, uriValue, mimeType)
                )
                promise.resolve(true)
            } catch (error: ActivityNotFoundException) {
                promise.reject(
                    "DOCUMENT_VIEWER_MISSING",
                    "没有找到可打开该格式的应用，请使用分享选择应用。",
                    error
                )
            } catch (error: Exception) {
                // Every other failure shares one code and message, so the JS side can tell a
                // failed open apart from a missing viewer.
                promise.reject(
                    "DOCUMENT_OPEN_FAILED",
                    "文件可能已移动、删除或访问权限失效，请重新保存后打开。",
                    error
                )
            }
        }
    }
}
