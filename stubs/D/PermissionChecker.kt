// AndroidX's ContextCompat.checkSelfPermission under the short name the tree uses.
package D

import android.content.Context
import android.os.Process

object PermissionChecker {
  @JvmStatic fun checkPermission(context: Context, permission: String): Int =
    context.checkPermission(permission, Process.myPid(), Process.myUid())
}
