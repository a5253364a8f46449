// expo-media-library helpers the merged MediaHelpers names; no job runs them.
package e8

class r_2(@JvmField val context: Any?, @JvmField val selection: String, @JvmField val args: Array<String>, @JvmField val continuation: Any?, @JvmField val label: Int)
