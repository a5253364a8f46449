// Stand-ins for Expo core's trace and collection helpers.
package app.common

import android.os.Trace

object SharedHelpers {
  @JvmStatic fun beginSection(prefix: String, name: String) = Trace.beginSection(prefix + name)

  @JvmStatic fun unexpectedElement(iterator: Iterator<*>): IllegalArgumentException =
    IllegalArgumentException("unexpected element: ${iterator.next()}")
}
