// Stand-in for Expo's JSI decorators object; no JS runtime is part of this build.
package expo.modules.kotlin.jni.decorators

class JSDecoratorsBridgingObject(val deallocator: Any?)
