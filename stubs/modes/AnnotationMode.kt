// The record introspection runtime (Expo's pika) under the names the generated descriptors use.
package modes

object AnnotationMode {
  @JvmField val DEFAULT: Map<String, Any?> = introspection.Types.NO_ARGUMENTS
}
