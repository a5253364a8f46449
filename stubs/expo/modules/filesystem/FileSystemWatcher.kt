// Stand-in for expo-file-system's watcher object: it watches a folder for changes while it lives
// and keeps what it saw (the JS side that would hear them is not part of this build).
package expo.modules.filesystem

import android.net.Uri
import android.os.FileObserver
import expo.modules.kotlin.AppContext
import java.io.File

class FileSystemWatcher(val appContext: AppContext, val uri: Uri, val options: WatchOptions) {
  val path: File = File(requireNotNull(uri.path) { "not a file URI: $uri" })

  /** The changes seen so far, as (event, name). */
  val events = mutableListOf<Pair<Int, String?>>()

  private val observer = object : FileObserver(path, ALL_EVENTS) {
    override fun onEvent(event: Int, name: String?) {
      synchronized(events) { events += event to name }
    }
  }.also { it.startWatching() }

  fun stop() = observer.stopWatching()

  override fun toString() = "FileSystemWatcher(${path.path})"
}
