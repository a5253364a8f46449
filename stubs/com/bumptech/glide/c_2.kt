// Kotlin's closeFinally outline under the short name the tree uses, merged by R8 with the
// zip-entry decisions' base class (the int is the merged class's id).
package com.bumptech.glide

import java.io.Closeable

open class c_2(@JvmField val id: Int) {
  companion object {
    @JvmStatic fun c(closeable: Closeable?, cause: Throwable?) = io.CloseableUtil.closeFinally(closeable, cause)
  }
}
