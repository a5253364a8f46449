// expo-media-library helpers the merged MediaHelpers names; no job runs them.
package G8

class h_2(@JvmField val resolver: Any?, @JvmField val uri: Any?, @JvmField val projection: Array<String>, @JvmField val reader: Any?, @JvmField val continuation: Any?, @JvmField val mask: Int)
