// Stand-in for Expo's marker of records described by generated descriptors.
package expo.modules.kotlin.types

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class OptimizedRecord
