// Stand-in for Expo's record annotations and Record interface.
package expo.modules.kotlin.records

/** A record property that takes the JS object's value under key (the property name by default). */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD, AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER)
annotation class Field(val key: String = "")

/** A record property the JS object must give. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD, AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER)
annotation class Required

/** A class whose instances are made from JS objects, field by field. */
interface Record
