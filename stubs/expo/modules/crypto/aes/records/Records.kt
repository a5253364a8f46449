// Stand-ins for expo-crypto's records: the properties their descriptors read and write.
package expo.modules.crypto.aes.records

class DecryptOptions : expo.modules.kotlin.records.Record, introspection.Introspectable {
  override fun getIntrospectionData() = app.crypto.properties.DecryptOptionsProperties.descriptor

  var output: expo.modules.crypto.aes.enums.DataFormat = expo.modules.crypto.aes.enums.DataFormat.BASE64
  var additionalData: expo.modules.kotlin.types.Either<ByteArray, String>? = null
}

class EncryptOptions : expo.modules.kotlin.records.Record, introspection.Introspectable {
  override fun getIntrospectionData() = app.crypto.properties.EncryptOptionsProperties.descriptor

  var nonce: expo.modules.kotlin.types.EitherOfThree<String, ByteArray, Int>? = null
  var tagLength: Int? = null
  var additionalData: expo.modules.kotlin.types.Either<ByteArray, String>? = null
}

class CiphertextOptions : expo.modules.kotlin.records.Record, introspection.Introspectable {
  override fun getIntrospectionData() = app.crypto.properties.CiphertextOptionsProperties.descriptor

  var includeTag: Boolean = false
  var outputFormat: expo.modules.crypto.aes.enums.DataFormat = expo.modules.crypto.aes.enums.DataFormat.BASE64
}

class SealedDataConfig : expo.modules.kotlin.records.Record, introspection.Introspectable {
  override fun getIntrospectionData() = app.crypto.properties.SealedDataConfigProperties.descriptor

  var ivLength: Int = 0
  var tagLength: Int = 0
}
