// The record introspection runtime (Expo's pika) under the names the generated descriptors use.
package primitives

object PrimitiveTypes {
  @JvmField val DEFAULT: Map<String, Any?> = introspection.Types.NO_ARGUMENTS
}
