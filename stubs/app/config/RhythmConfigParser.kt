// Stand-in for AndroidX emoji2's metadata-loader callback, under the name ActionRunnable kind 5 uses.
package app.config

interface RhythmConfigParser {
  fun onFailed(error: Throwable)

  fun onLoaded(metadata: app.insets.InsetsController) {}
}
