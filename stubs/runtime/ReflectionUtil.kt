// Kotlin's Reflection under the name the tree uses; hands on to kotlin-stdlib.
package runtime

import kotlin.jvm.internal.Reflection
import kotlin.reflect.KClass

object ReflectionUtil {
  @JvmStatic fun classOf(type: Class<*>): KClass<*> = Reflection.getOrCreateKotlinClass(type)

  @JvmStatic fun typeOf(type: Class<*>): kotlin.reflect.KType = Reflection.typeOf(type)

  @JvmStatic fun genericTypeOf(type: Class<*>, argument: kotlin.reflect.KTypeProjection): kotlin.reflect.KType = Reflection.typeOf(type, argument)
}
