// Kotlin's Reflection.getOrCreateKotlinClass under the name the converters use.
package app.reflection

import kotlin.reflect.KClass

object ClassLookup {
  @JvmStatic fun classOf(type: Class<*>?): KClass<*> = kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(type!!)
}
