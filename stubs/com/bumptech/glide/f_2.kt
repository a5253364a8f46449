// Kotlin's KTypeProjection.invariant under a short name the tree uses.
package com.bumptech.glide

import kotlin.reflect.KType
import kotlin.reflect.KTypeProjection

object f_2 {
  @JvmStatic fun p(type: KType): KTypeProjection = KTypeProjection.invariant(type)
}
