// Expo's record field annotation under the names the generated descriptors use.
package fields

typealias FieldMarker = expo.modules.kotlin.records.Field
