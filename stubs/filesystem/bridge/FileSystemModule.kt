// Stand-in for expo-file-system's FileSystem module: it only registers the bodies the tree holds
// (filesystem/bridge/FileSystemFunction) under the library's names, and holds the download tasks
// they cancel.
package filesystem.bridge

import expo.modules.filesystem.WatchOptions
import expo.modules.kotlin.functions.AsyncFunctionComponent
import expo.modules.kotlin.functions.SyncFunctionComponent
import expo.modules.kotlin.modules.ModuleDefinition
import expo.modules.kotlin.types.AnyType
import java.net.URI
import kotlin.reflect.typeOf
import modules.ModuleBase

class FileSystemModule : ModuleBase() {
  @JvmField val registry = OperationRegistry()

  @Suppress("UNCHECKED_CAST")
  override fun definition() = ModuleDefinition {
    Name("FileSystem")
    fun body(kind: Int) = FileSystemFunction(this@FileSystemModule, kind) as (Array<Any?>) -> Any?
    register(AsyncFunctionComponent("cancelDownloadAsync", arrayOf(AnyType { typeOf<String>() }), body(0)))
    register(SyncFunctionComponent("info", arrayOf(AnyType { typeOf<URI>() }), body(1)))
    register(SyncFunctionComponent("totalDiskSpace", emptyArray(), body(2)))
    register(SyncFunctionComponent("availableDiskSpace", emptyArray(), body(3)))
    register(SyncFunctionComponent("FileSystemWatcher", arrayOf(AnyType { typeOf<android.net.Uri>() }, AnyType { typeOf<WatchOptions>() }), body(4)))
  }
}

/** The download tasks that are running, by id. */
class OperationRegistry {
  @JvmField val operations = java.util.concurrent.ConcurrentHashMap<String, work.Operation>()
}
