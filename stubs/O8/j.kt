// Kotlin's Triple under the short name the tree uses: j, k and l are first, second and third.
package O8

class j(@JvmField val j: Any?, @JvmField val k: Any?, @JvmField val l: Any?)
