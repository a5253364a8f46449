// Kotlin's readText outline under the short name the tree uses.
package com.bumptech.glide

import java.io.Reader

object e_2 {
  @JvmStatic fun I(reader: Reader): String = reader.readText()
}
