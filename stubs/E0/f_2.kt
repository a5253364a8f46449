// Kotlin's NoWhenBranchMatchedException under the short name the tree uses.
package E0

class f_2(val kind: Int) : RuntimeException()
