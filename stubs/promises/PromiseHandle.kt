// Expo's Promise under the name the tree uses.
package promises

interface PromiseHandle : expo.modules.kotlin.Promise
