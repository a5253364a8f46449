// Expo's optimized-record class marker under the name the generated descriptors use.
package Q7

typealias K_2 = expo.modules.kotlin.types.OptimizedRecord
