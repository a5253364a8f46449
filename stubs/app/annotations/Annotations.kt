// The record introspection runtime (Expo's pika) under the names the generated descriptors use.
package app.annotations

typealias AnnotationInfo = introspection.AnnotationDescriptor
typealias AnnotationDescriptor = introspection.AnnotationDescriptor
