// Stand-in for Expo's AnyType as the converters see it: a raw type descriptor, and the Kotlin type
// when one can be had.
package app.types

class TypeDescriptor(val type: typeinfo.TypeDescriptor, @Suppress("UNUSED_PARAMETER") kTypeProvider: () -> Any?)
