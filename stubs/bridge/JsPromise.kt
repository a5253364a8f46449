// Expo's Promise under the name the tree uses.
package bridge

interface JsPromise : expo.modules.kotlin.Promise
