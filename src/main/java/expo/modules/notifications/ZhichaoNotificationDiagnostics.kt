/*
 * Records numbered stage marks for notification handling. Each mark is written to logcat and
 * handed, with the stored application context, to a DispatchTask on a single daemon writer thread.
 * bind stores the context and emits stage 0 once, received marks its entry stage and then a stage
 * chosen by the intent's type extra, and removal marks only cancel intents. bind, mark, received
 * and removal all return at once because enabled() returns false, and append has no such check.
 */
package expo.modules.notifications

import android.content.Context
import android.content.Intent
import android.os.Process
import android.os.SystemClock
import android.util.Log

import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

object ZhichaoNotificationDiagnostics {
  private const val maxMarks = 256
  private const val tag = "ZhichaoNotifyNative"
  private const val logDirectory = "zhichao-qa/notification-cancel"
  private const val logFile = "cancel-native-v1.log"
  private const val maxBytes = 64 * 1024L
  private const val maxLineBytes = 256
  private const val version = "v1"
  private const val typeKey = "type"
  private const val cancelType = "removeSelected"
  private const val stageReceiveEntry = 40

  private fun enabled(): Boolean = false
  private val count = AtomicInteger()
  private val bound = AtomicBoolean()
  private val writer by lazy {
    Executors.newSingleThreadExecutor(expo.modules.dodospeech.DodoThreadFactory(1))
  }

  /** The writer's thread, made by DodoThreadFactory kind 1. */
  @JvmStatic fun b(it: Runnable) = Thread(it, "ZhichaoNotifyQA").apply { isDaemon = true }

  fun createWriter() = writer
  @Volatile private var application: Context? = null

  fun bind(context: Context) {
    if (!enabled()) return
    try {
      application = context.applicationContext
      if (bound.compareAndSet(false, true)) mark(0)
    } catch (_: Exception) {}
  }

  fun mark(stage: Int) {
    if (!enabled()) return
    try {
      val seq = count.incrementAndGet()
      // The counter keeps rising past the cap, so at most 256 marks are emitted per process; for
      // example, the 257th call gets seq 257 and returns.
      if (seq > maxMarks) return
      val line = listOf(
          version,
          "stage=$stage",
          "seq=$seq",
          "pid=${Process.myPid()}",
          "elapsedMs=${SystemClock.elapsedRealtime()}",
          "thread=${Thread.currentThread().id}"
      ).joinToString(" ")
      try { Log.i(tag, line) } catch (_: Exception) {}
      // Nothing is queued until bind has stored a context, so marks made before bind reach logcat
      // only.
      application?.let { app -> writer.execute(webview.bridge.DispatchTask(app, 16, line)) }
    } catch (_: Exception) {}
  }

  fun received(context: Context, intent: Intent?) {
    if (!enabled()) return
    bind(context)
    mark(stageReceiveEntry)
    try {
      val type = intent?.getStringExtra(typeKey)
      // removeSelected maps to 51, getAllScheduled to 52, schedule to 53, any other string to 54,
      // and a missing extra or null intent to 55; 56 is used if reading the extra throws.
      when (type) {
        cancelType -> mark(51)
        "getAllScheduled" -> mark(52)
        "schedule" -> mark(53)
        null -> mark(55)
        else -> mark(54)
      }
    } catch (_: Exception) {
      mark(56)
    }
  }

  fun removal(intent: Intent, stage: Int) {
    if (!enabled()) return
    try { if (intent.getStringExtra(typeKey) == cancelType) mark(stage) } catch (_: Exception) {}
  }

  // Keeps the log inside the app's external files directory and caps line and file size.
  fun append(context: Context, line: String) {
    try {
      val root = context.getExternalFilesDir(null)?.canonicalFile ?: return
      val directory = File(root, logDirectory)
      // Rejects the directory if its resolved path, with symlinks followed, does not lie under
      // root.
      if (!directory.canonicalPath.startsWith(root.path + File.separator)) return
      if (!directory.isDirectory && !directory.mkdirs()) return
      val file = File(directory, logFile)
      // The file must sit directly in the resolved directory and, if it already exists, must be a
      // regular file.
      if (file.canonicalFile.parentFile != directory.canonicalFile || (file.exists() && !file.isFile)) return
      val bytes = "$line\n".toByteArray(Charsets.UTF_8)
      // An oversized line is dropped rather than cut, and writes stop once the file would pass 64
      // KiB; for example, at 65,500 bytes a 40-byte line is skipped because 65,540 exceeds 65,536.
      if (bytes.size > maxLineBytes || file.length() + bytes.size > maxBytes) return
      FileOutputStream(file, true).use { it.write(bytes) }
    } catch (_: Exception) {
    }
  }
}
