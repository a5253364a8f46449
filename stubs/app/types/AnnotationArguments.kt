// The record introspection runtime (Expo's pika) under the names the generated descriptors use.
package app.types

object AnnotationArguments {
  @JvmField val DEFAULT: Map<String, Any?> = introspection.Types.NO_ARGUMENTS
}

object PrimitiveTypes {
  @JvmField val DEFAULT: Map<String, Any?> = introspection.Types.NO_ARGUMENTS
}
