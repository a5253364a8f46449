// Expo's Promise under the name the tree uses.
package bridge

interface Promise : expo.modules.kotlin.Promise
