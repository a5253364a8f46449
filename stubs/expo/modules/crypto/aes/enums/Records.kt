// Stand-ins for expo-crypto's records: the properties their descriptors read and write.
package expo.modules.crypto.aes.enums

enum class DataFormat { BASE64, BYTES }
