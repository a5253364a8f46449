// Expo's optimized-record class marker under the name the generated descriptors use.
package records

typealias RecordMarker = expo.modules.kotlin.types.OptimizedRecord
