// Stand-in for Expo's file permission service: what the app may do with a path. Its own data
// folders (files, cache) it may read and write; elsewhere what the file system allows.
package expo.modules.kotlin.services

import android.content.Context
import java.io.File
import java.util.EnumSet
import permissions.Permission

object FilePermissionService {
  /** getPathPermissions */
  @JvmStatic fun c(context: Context, path: String): EnumSet<Permission> {
    val file = File(path).canonicalFile
    val own = listOf(context.filesDir, context.cacheDir).any { file.path.startsWith(it.canonicalPath) }
    if (own) return EnumSet.of(Permission.READ, Permission.WRITE)
    return EnumSet.noneOf(Permission::class.java).apply {
      if (file.canRead()) add(Permission.READ)
      if (file.canWrite()) add(Permission.WRITE)
    }
  }
}
