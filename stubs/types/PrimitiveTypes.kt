// The record introspection runtime (Expo's pika) under the names the generated descriptors use.
package types

object PrimitiveTypes {
  @JvmField val PLATFORM: Map<String, Any?> = introspection.Types.NO_ARGUMENTS
  @JvmField val EMPTY: Map<String, Any?> = introspection.Types.NO_ARGUMENTS
  @JvmField val DEFAULT: Map<String, Any?> = introspection.Types.NO_ARGUMENTS
}
