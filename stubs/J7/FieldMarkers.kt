// Expo's record field annotation under the names the generated descriptors use.
package J7

typealias a_2 = expo.modules.kotlin.records.Field
