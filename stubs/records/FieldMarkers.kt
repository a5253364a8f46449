// Expo's record field annotation under the names the generated descriptors use.
package records

typealias RecordField = expo.modules.kotlin.records.Field
typealias RecordModel = expo.modules.kotlin.records.Record
