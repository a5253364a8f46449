// Stand-in for Expo's JS typed array handle.
package expo.modules.kotlin.jni

class JavaScriptTypedArray
