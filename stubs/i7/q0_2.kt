// Stand-in for a library table read by a lambda no job runs.
package i7

object q0_2 {
  @JvmField val O = LongArray(0)
}
