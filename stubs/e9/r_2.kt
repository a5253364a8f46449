// Kotlin's Reflection.typeOf under the short name the tree uses.
package e9

import kotlin.jvm.internal.Reflection
import kotlin.reflect.KType
import kotlin.reflect.KTypeProjection

object r_2 {
  /** Reflection's factory: b(class) is the class, whose l() is its simple name. */
  @JvmField val a = Factory()

  class Factory {
    fun b(type: Class<*>) = ClassRef(type)
  }

  class ClassRef(private val type: Class<*>) {
    fun l(): String? = type.simpleName
  }

  @JvmStatic fun e(type: Class<*>): KType = Reflection.typeOf(type)

  @JvmStatic fun f(type: Class<*>, argument: KTypeProjection): KType = Reflection.typeOf(type, argument)
}
