// Kotlin's closeFinally outline under the short name the tree uses.
package com.bumptech.glide

import java.io.Closeable

object c_2 {
  @JvmStatic fun c(closeable: Closeable?, cause: Throwable?) = io.CloseableUtil.closeFinally(closeable, cause)
}
