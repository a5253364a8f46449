// Stand-ins for AndroidX emoji2's font provider lookup: the provider found, its loader and the
// callback adapter (no font provider client is part of this build: a fetch finds no font).
package app.fonts

import app.config.RhythmConfigParser
import java.util.concurrent.ThreadPoolExecutor

class FontProviderRef(@JvmField val provider: Any)

interface FontProvider {
  fun load(callback: FontCallbackAdapter)
}

abstract class FontRequestWorker : FontProvider {
  @JvmField val lock = Any()
  @JvmField var executor: ThreadPoolExecutor? = null
  @JvmField var callback: RhythmConfigParser? = null
  @JvmField var context: android.content.Context? = null
  @JvmField var typefaceBuilder: app.typeface.TypefaceBuilder? = null

  abstract fun fetch(): FontInfo

  abstract fun finish()
}

class FontInfo(@JvmField val statusCode: Int, @JvmField val resultId: Int)

class FontCallbackAdapter(@JvmField val callback: RhythmConfigParser, @JvmField val executor: ThreadPoolExecutor)

/** The loader for one provider: load runs the fetch on the executor the caller set, as emoji2's does. */
class ProviderFontRequestWorker(context: android.content.Context, @JvmField val authority: String) : FontRequestWorker() {
  init { this.context = context }

  override fun load(callback: FontCallbackAdapter) {
    synchronized(lock) { this.callback = callback.callback }
    (executor ?: callback.executor).execute(app.dispatch.SwitchRunnable(18, this))
  }

  /**
   * Gives the same fixed result for every authority without asking any provider, whereas emoji2's
   * loader queries the font provider through FontsContractCompat.
   */
  override fun fetch(): FontInfo = FontInfo(1, 0)

  override fun finish() {}
}
