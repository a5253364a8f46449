// Expo's optimized-record class marker under the name the generated descriptors use.
package records

typealias RecordMarker = expo.modules.kotlin.types.OptimizedRecord

/** Stand-in for a library record with a key. */
class Record(@JvmField val key: Any?)
