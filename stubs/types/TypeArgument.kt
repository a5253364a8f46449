// Stand-in for the record introspection runtime's type descriptors (pika's PTypeArgument family).
package types

import introspection.ClassDescriptor
import kotlin.reflect.KVariance
import support.ValueHolder

/** The type of a record property. */
abstract class TypeArgument

/** A class type, with its record descriptor when the class is a record. */
open class ScalarType(
  @JvmField val classifier: ValueHolder,
  @JvmField val nullable: Boolean,
  @JvmField val introspection: ClassDescriptor?,
) : TypeArgument() {
  @JvmField val variance: KVariance = KVariance.INVARIANT
}

/** A class type with type arguments, such as List<String>. */
class GenericType(classifier: ValueHolder, nullable: Boolean, @JvmField val arguments: List<TypeArgument>) :
  ScalarType(classifier, nullable, null)

/** The star projection. */
object StarType : TypeArgument()
