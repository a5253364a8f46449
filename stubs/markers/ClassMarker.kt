// Expo's optimized-record class marker under the name the generated descriptors use.
package markers

typealias RecordMarker = expo.modules.kotlin.types.OptimizedRecord
