// Stand-in for React Native's DefaultSoLoader: its native library is not part of this build.
package startup

object FocusHolder {
  /**
   * Does nothing here, unlike React Native's DefaultSoLoader, which loads native libraries.
   */
  fun initialize() {}
}
