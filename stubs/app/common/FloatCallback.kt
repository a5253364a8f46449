// Stand-in for a library callback of one float.
package app.common

fun interface FloatCallback {
  fun invoke(value: Float)
}
