// Stand-in for Expo's type descriptors: the Java class of a converted type and, for a record, its
// descriptor.
package typeinfo

import introspection.ClassDescriptor
import introspection.Types

abstract class TypeDescriptor {
  abstract fun javaType(): Class<*>?

  fun introspection(): ClassDescriptor? = javaType()?.let { Types.descriptorOf(it) }
}

open class ClassTypeDescriptor(@JvmField val jClass: Class<*>, @JvmField val nullable: Boolean, @JvmField val variance: Any?) :
  TypeDescriptor() {
  override fun javaType(): Class<*> = jClass
}

class GenericTypeDescriptor(jClass: Class<*>, nullable: Boolean, variance: Any?, @JvmField val arguments: List<TypeDescriptor>) :
  ClassTypeDescriptor(jClass, nullable, variance)

object StarTypeDescriptor : TypeDescriptor() {
  override fun javaType(): Class<*>? = null
}
