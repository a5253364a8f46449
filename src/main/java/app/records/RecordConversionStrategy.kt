/*
 * Builds a record object from either a plain Kotlin map or a React Native ReadableMap, picking one
 * of two property-discovery modes by strategyKind. Kind 0 walks a list of PropertyBinding items,
 * each carrying its key, type, converter, setter and required flag. Kind 1 walks a map from
 * ReflectedProperty to PropertyInfo and resolves keys from the annotation. Both modes get their
 * property metadata from lazyProperties, which delegates to MultiTask. For each conversion they
 * create a fresh instance, check each key's presence, convert the raw value and assign it. A
 * missing required key raises MissingFieldException, and a missing optional key leaves the field
 * as create() set it.
 */
package app.records

import app.calls.CallContext
import app.conversion.SortedItemComparator
import app.converters.OverlayContainer
import app.exceptions.FieldCastException
import app.exceptions.MissingFieldException
import app.failures.ModuleException
import app.properties.ReflectedProperty
import app.reflection.ClassLookup
import app.tasks.MultiTask
import app.types.TypeDescriptor
import com.facebook.react.bridge.ReadableMap
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.exception.UnexpectedException

class RecordConversionStrategy(converterProvider: OverlayContainer, typeDescriptor: TypeDescriptor, val strategyKind: Int) : SortedItemComparator(converterProvider, typeDescriptor) {
    /**
     * Kind 1 runs MultiTask case 2, which gives a Map of ReflectedProperty to PropertyInfo built
     * from the descriptor. Any other kind runs case 1 with this strategy, which gives a List of
     * PropertyBinding. The work runs on the first conversion only, and every later call on this
     * instance reuses it.
     */
    val lazyProperties = lazy { (if (strategyKind == 1) MultiTask(typeDescriptor, 2, converterProvider) else MultiTask(this, 1, converterProvider)).invoke() }

    override fun convertFromMap(map: Map<*, *>, callContext: CallContext, strict: Boolean): RecordObject {
        when (strategyKind) {
            0 -> {
                val t = instanceFactory(ClassLookup.classOf((this.descriptor as TypeDescriptor).type.javaType()))
                val objInstance = t.create()
                for (binding in (lazyProperties.value as List<PropertyBinding>)) {
                    val key = binding.name
                    val fieldType = binding.type
                    // A key that is present with a null value counts as present and goes to the
                    // converter; only a missing key triggers the required check.
                    if (!map.containsKey(key)) {
                        if (binding.required) {
                            throw MissingFieldException(key, 9)
                        }
                    } else {
                        var obj = map.get(key)
                        // Narrows numbers to the field's primitive Java type before conversion, so
                        // a Double 3.7 bound for an int field becomes 3 through toInt truncation.
                        // Only primitive class objects match, so a field of boxed Integer type
                        // receives the number unchanged.
                        if (obj is Number) {
                            obj = when (fieldType.type.javaType()) {
                                java.lang.Integer.TYPE -> (obj as Number).toInt()
                                java.lang.Long.TYPE -> (obj as Number).toLong()
                                java.lang.Float.TYPE -> (obj as Number).toFloat()
                                java.lang.Double.TYPE -> (obj as Number).toDouble()
                                else -> obj
                            }
                        }
                        try {
                            obj = binding.converter.convert(obj, callContext, strict)
                        } catch (e: Throwable) {
                            // Turns the failure into a CodedException. One that is already coded
                            // passes through, a ModuleException keeps its message and cause under
                            // ERR_UNSPECIFIED_ANDROID_EXCEPTION, and anything else is wrapped in
                            // UnexpectedException. FieldCastException then reports the field name,
                            // its type and the value after numeric narrowing.
                            val coded = if (e !is CodedException) {
                                if (e is ModuleException) CodedException("ERR_UNSPECIFIED_ANDROID_EXCEPTION", e.message, e.cause) else UnexpectedException(e)
                            } else {
                                e
                            }
                            throw FieldCastException(binding.name, fieldType, obj, coded)
                        }
                        // Runs only after a successful conversion, so a failing field leaves
                        // earlier fields set on an instance that is never returned.
                        binding.setter.invoke(objInstance, obj)
                    }
                }
                return objInstance as RecordObject
            }
            else -> {
                val objInstance2 = instanceFactory(ClassLookup.classOf((this.descriptor as TypeDescriptor).type.javaType())).create()
                for (entry in (lazyProperties.value as Map<*, *>).entries) {
                    val prop = entry.key as ReflectedProperty
                    val info = entry.value as PropertyInfo
                    // Uses the annotation's key when it is non-empty and the property name
                    // otherwise. Unlike kind 0, converter errors here propagate unwrapped and
                    // numbers are not narrowed.
                    val key = info.field.key.ifEmpty { prop.name }
                    if (!map.containsKey(key)) {
                        if (info.required) throw MissingFieldException(key, 9)
                    } else {
                        prop.set(objInstance2, info.converter.convert(map.get(key), callContext, strict))
                    }
                }
                return objInstance2 as RecordObject
            }
        }
    }

    override fun convertFromReadableMap(map: ReadableMap, callContext: CallContext, strict: Boolean): RecordObject {
        when (strategyKind) {
            0 -> {
                val typeDescriptor = this.descriptor as TypeDescriptor
                val obj = instanceFactory(ClassLookup.classOf(typeDescriptor.type.javaType())).create()
                for (binding in (lazyProperties.value as List<PropertyBinding>)) {
                    val key = binding.name
                    if (!map.hasKey(key)) {
                        if (binding.required) {
                            throw MissingFieldException(key, 9)
                        }
                    } else {
                        // getDynamic hands back a box that the finally block recycles, whether
                        // conversion succeeds or throws.
                        val anyBox = map.getDynamic(key)
                        try {
                            val value = try {
                                binding.converter.convert(anyBox, callContext, strict)
                            } catch (e: Throwable) {
                                val coded = if (e !is CodedException) {
                                    if (e is ModuleException) CodedException("ERR_UNSPECIFIED_ANDROID_EXCEPTION", e.message, e.cause) else UnexpectedException(e)
                                } else {
                                    e
                                }
                                // asAny is read inside the catch, before the finally block
                                // recycles the box, so the reported value can still be read.
                                throw FieldCastException(binding.name, binding.type, anyBox.asAny(), coded)
                            }
                            binding.setter.invoke(obj, value)
                        } finally {
                            anyBox.recycle()
                        }
                    }
                }
                return obj as RecordObject
            }
            else -> {
                val objInstance2 = instanceFactory(ClassLookup.classOf((this.descriptor as TypeDescriptor).type.javaType())).create()
                for (entry in (lazyProperties.value as Map<*, *>).entries) {
                    val prop = entry.key as ReflectedProperty
                    val info = entry.value as PropertyInfo
                    val key = info.field.key.ifEmpty { prop.name }
                    if (!map.hasKey(key)) {
                        if (info.required) throw MissingFieldException(key, 9)
                    } else {
                        // Same key rule as the plain map path, annotation key or else property
                        // name; the Dynamic goes straight to the converter.
                        prop.set(objInstance2, info.converter.convert(map.getDynamic(key), callContext, strict))
                    }
                }
                return objInstance2 as RecordObject
            }
        }
    }
}
