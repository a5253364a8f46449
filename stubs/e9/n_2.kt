// Kotlin's Ref.BooleanRef, IntRef and FloatRef under the short names the tree uses (`j` = element).
package e9

class n_2 {
  @JvmField var j = false
}

class p_2 {
  @JvmField var j = 0
}

class o_2 {
  @JvmField var j = 0f
}
