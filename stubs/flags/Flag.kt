// The record introspection runtime (Expo's pika) under the names the generated descriptors use.
package flags

typealias Flag = introspection.ParamInfo
