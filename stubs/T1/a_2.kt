// The record introspection runtime (Expo's pika) under the names the generated descriptors use.
package T1

typealias a_2 = introspection.AnnotationDescriptor
