// Kotlin reflection's KProperty1 as the reflective record converter uses it.
package app.properties

import kotlin.reflect.KMutableProperty1
import kotlin.reflect.KProperty1
import kotlin.reflect.KType
import kotlin.reflect.jvm.javaField

/**
 * Wraps a KProperty1, setting read-only properties through their backing Java field.
 */
class ReflectedProperty(val property: KProperty1<*, *>) {
  val name: String get() = property.name

  fun annotations(): List<Annotation> = property.annotations + property.javaField?.annotations.orEmpty()

  fun returnType(): KType = property.returnType

  @Suppress("UNCHECKED_CAST")
  fun set(target: Any?, value: Any?) {
    val mutable = property as? KMutableProperty1<Any?, Any?>
    if (mutable != null) mutable.set(target, value)
    else property.javaField!!.apply { isAccessible = true }.set(target, value)
  }
}
