// Expo's optimized-record class marker under the name the generated descriptors use.
package core

typealias ModuleOwner = expo.modules.kotlin.types.OptimizedRecord
