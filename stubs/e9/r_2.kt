// Kotlin's Reflection.typeOf under the short name the tree uses.
package e9

import kotlin.jvm.internal.Reflection
import kotlin.reflect.KType
import kotlin.reflect.KTypeProjection

object r_2 {
  @JvmStatic fun e(type: Class<*>): KType = Reflection.typeOf(type)

  @JvmStatic fun f(type: Class<*>, argument: KTypeProjection): KType = Reflection.typeOf(type, argument)
}
