// The record introspection runtime (Expo's pika) under the names the generated descriptors use.
package m1

typealias d_2 = introspection.ParamInfo
