// The record introspection runtime (Expo's pika) under the names the generated descriptors use.
package params

typealias ParamInfo = introspection.ParamInfo
