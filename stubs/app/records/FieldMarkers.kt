// Expo's record field annotation under the names the generated descriptors use.
package app.records

typealias ReadAccess = expo.modules.kotlin.records.Field
typealias WriteAccess = expo.modules.kotlin.records.Required
typealias Required = expo.modules.kotlin.records.Required
typealias Introspectable = expo.modules.kotlin.records.Record
