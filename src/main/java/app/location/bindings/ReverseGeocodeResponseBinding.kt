/*
 * Describes the ReverseGeocodeResponse record as twelve indexed string properties and reads or
 * writes them by that index. The descriptor built in the initializer lists the properties in index
 * order, each with a ReadAccess annotation and with this object as its accessor. A caller holding
 * a property descriptor passes its index to the getter or setter, which casts the target to
 * ReverseGeocodeResponse and picks the field with a when branch. Every field is a string, and only
 * isoCountryCode is non-null.
 */
package app.location.bindings

import types.PrimitiveTypes
import modules.ModuleOwner
import annotations.Annotation2
import descriptors.PropertyAccessor
import descriptors.ClassDescriptor
import descriptors.PropertyDescriptor
import descriptors.TypeFactories
import descriptors.DescriptorConstants
import app.records.ReadAccess
import expo.modules.location.records.ReverseGeocodeResponse

public object ReverseGeocodeResponseBinding : PropertyAccessor {
  // Property indices here match the branches of the accessors below.
  @JvmField
  val descriptor: ClassDescriptor = run {
    val ownerClass = ModuleOwner::class.java
    val platform = PrimitiveTypes.PLATFORM
    val classAnnotations = arrayOf(Annotation2(ownerClass, 16, platform))
    // This nullable string type is shared by eleven of the twelve properties, and only
    // isoCountryCode gets the non-null STRING type below.
    val stringType = TypeFactories.NULLABLE_STRING
    val cityAnnotations = arrayOf(Annotation2(ReadAccess::class.java, 16, platform))
    val cityProperty = PropertyDescriptor("city", cityAnnotations, stringType, 0, this)
    val districtAnnotations = arrayOf(Annotation2(ReadAccess::class.java, 16, platform))
    val districtProperty = PropertyDescriptor("district", districtAnnotations, stringType, 1, this)
    val streetNumberAnnotations = arrayOf(Annotation2(ReadAccess::class.java, 16, platform))
    val streetNumberProperty = PropertyDescriptor("streetNumber", streetNumberAnnotations, stringType, 2, this)
    val streetAnnotations = arrayOf(Annotation2(ReadAccess::class.java, 16, platform))
    val streetProperty = PropertyDescriptor("street", streetAnnotations, stringType, 3, this)
    val regionAnnotations = arrayOf(Annotation2(ReadAccess::class.java, 16, platform))
    val regionProperty = PropertyDescriptor("region", regionAnnotations, stringType, 4, this)
    val subregionAnnotations = arrayOf(Annotation2(ReadAccess::class.java, 16, platform))
    val subregionProperty = PropertyDescriptor("subregion", subregionAnnotations, stringType, 5, this)
    val countryAnnotations = arrayOf(Annotation2(ReadAccess::class.java, 16, platform))
    val countryProperty = PropertyDescriptor("country", countryAnnotations, stringType, 6, this)
    val postalCodeAnnotations = arrayOf(Annotation2(ReadAccess::class.java, 16, platform))
    val postalCodeProperty = PropertyDescriptor("postalCode", postalCodeAnnotations, stringType, 7, this)
    val nameAnnotations = arrayOf(Annotation2(ReadAccess::class.java, 16, platform))
    val nameProperty = PropertyDescriptor("name", nameAnnotations, stringType, 8, this)
    // The non-null type here matches the non-null String cast in setter branch 9, so the
    // descriptor type and that cast must change together.
    val isoCountryCodeType = TypeFactories.STRING
    val isoCountryCodeAnnotations = arrayOf(Annotation2(ReadAccess::class.java, 16, platform))
    val isoCountryCodeProperty = PropertyDescriptor("isoCountryCode", isoCountryCodeAnnotations, isoCountryCodeType, 9, this)
    val timezoneAnnotations = arrayOf(Annotation2(ReadAccess::class.java, 16, platform))
    val timezoneProperty = PropertyDescriptor("timezone", timezoneAnnotations, stringType, 10, this)
    val formattedAddressAnnotations = arrayOf(Annotation2(ReadAccess::class.java, 16, platform))
    val formattedAddressProperty = PropertyDescriptor("formattedAddress", formattedAddressAnnotations, stringType, 11, this)
    // This order fixes positions 0 to 11, and each position must equal its descriptor's index:
    // name is at position 8 and is read and written by branch 8.
    val properties = arrayOf(
      cityProperty,
      districtProperty,
      streetNumberProperty,
      streetProperty,
      regionProperty,
      subregionProperty,
      countryProperty,
      postalCodeProperty,
      nameProperty,
      isoCountryCodeProperty,
      timezoneProperty,
      formattedAddressProperty,
    )
    // Like ReverseGeocodeLocation, this record passes EMPTY_PARAMS rather than a ParamInfo array.
    ClassDescriptor(
      ReverseGeocodeResponse::class.java,
      classAnnotations,
      properties,
      DescriptorConstants.EMPTY_PARAMS,
    )
  }

  /**
   * The getter returns the field as Any? and passes null through for the nullable fields. An index
   * such as 12 or -1 throws with that number as its message, and a valid index on a null or
   * wrong-typed obj fails the cast before any field is read.
   */
  override fun `__pika$PropertyGet`(obj: Any?, iIndex: Int): Any? = when (iIndex) {
    0 -> (obj as ReverseGeocodeResponse).city
    1 -> (obj as ReverseGeocodeResponse).district
    2 -> (obj as ReverseGeocodeResponse).streetNumber
    3 -> (obj as ReverseGeocodeResponse).street
    4 -> (obj as ReverseGeocodeResponse).region
    5 -> (obj as ReverseGeocodeResponse).subregion
    6 -> (obj as ReverseGeocodeResponse).country
    7 -> (obj as ReverseGeocodeResponse).postalCode
    8 -> (obj as ReverseGeocodeResponse).name
    9 -> (obj as ReverseGeocodeResponse).isoCountryCode
    10 -> (obj as ReverseGeocodeResponse).timezone
    11 -> (obj as ReverseGeocodeResponse).formattedAddress
    else -> throw IndexOutOfBoundsException(iIndex.toString())
  }

  /**
   * Every branch except 9 accepts null, and setting isoCountryCode to null fails its String cast.
   * A non-String value, such as a number, fails the cast in any branch. The object is changed in
   * place and nothing is returned.
   */
  override fun `__pika$PropertySet`(obj: Any, iIndex: Int, value: Any?) {
    when (iIndex) {
      0 -> (obj as ReverseGeocodeResponse).city = (value as String?)
      1 -> (obj as ReverseGeocodeResponse).district = (value as String?)
      2 -> (obj as ReverseGeocodeResponse).streetNumber = (value as String?)
      3 -> (obj as ReverseGeocodeResponse).street = (value as String?)
      4 -> (obj as ReverseGeocodeResponse).region = (value as String?)
      5 -> (obj as ReverseGeocodeResponse).subregion = (value as String?)
      6 -> (obj as ReverseGeocodeResponse).country = (value as String?)
      7 -> (obj as ReverseGeocodeResponse).postalCode = (value as String?)
      8 -> (obj as ReverseGeocodeResponse).name = (value as String?)
      9 -> (obj as ReverseGeocodeResponse).isoCountryCode = (value as String)
      10 -> (obj as ReverseGeocodeResponse).timezone = (value as String?)
      11 -> (obj as ReverseGeocodeResponse).formattedAddress = (value as String?)
      else -> throw IndexOutOfBoundsException(iIndex.toString())
    }
  }
}
