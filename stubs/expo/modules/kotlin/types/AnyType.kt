// Stand-in for Expo's argument type: the Kotlin type a JS argument is converted to.
package expo.modules.kotlin.types

import kotlin.reflect.KType

class AnyType(private val typeProvider: () -> KType) {
  val kType: KType by lazy(typeProvider)
}
