// The record introspection runtime (Expo's pika) under the names the generated descriptors use.
package annotations

typealias AnnotationDescriptor = introspection.AnnotationDescriptor
typealias Annotation2 = introspection.AnnotationDescriptor
typealias AnnotationInfo = introspection.AnnotationDescriptor
typealias AnnotationEntry = introspection.AnnotationDescriptor
