// Stand-in for sherpa-onnx's offline TTS (a native VITS engine that can't run here): it checks the
// pack's files, reports the sample rate and speaker count the model declares, and synthesizes
// silence whose length follows the text.
package com.k2fsa.sherpa.onnx

import android.content.res.AssetManager
import java.io.File

class OfflineTtsVitsModelConfig {
  var model: String = ""
  var lexicon: String = ""
  var tokens: String = ""
  var dataDir: String = ""
}

class OfflineTtsModelConfig {
  var vits: OfflineTtsVitsModelConfig = OfflineTtsVitsModelConfig()
  var numThreads: Int = 1
  var debug: Boolean = false
  var provider: String = "cpu"
}

class OfflineTtsConfig {
  var model: OfflineTtsModelConfig = OfflineTtsModelConfig()
  var ruleFsts: String = ""
}

class OfflineTts(assetManager: AssetManager?, val config: OfflineTtsConfig) {
  private val sampleRate: Int
  private val numSpeakers: Int

  init {
    val vits = config.model.vits
    // The AssetManager argument is ignored: every path is checked as a file on disk, where
    // sherpa-onnx reads from the assets when a manager is given.
    for (path in listOf(vits.model, vits.lexicon, vits.tokens) + config.ruleFsts.split(',').filter { it.isNotEmpty() }) {
      require(File(path).isFile) { "cannot open $path" }
    }
    // A VITS model carries "sample_rate" and "n_speakers" in its metadata; read as key=value lines.
    val metadata = File(vits.model).readLines().mapNotNull { line ->
      line.split('=', limit = 2).takeIf { it.size == 2 }?.let { it[0].trim() to it[1].trim() }
    }.toMap()
    sampleRate = metadata["sample_rate"]?.toIntOrNull() ?: 22050
    numSpeakers = metadata["n_speakers"]?.toIntOrNull() ?: 1
  }

  private var freed = false

  fun sampleRate(): Int = sampleRate

  fun numSpeakers(): Int = numSpeakers

  /** Hands the audio to callback in chunks of 0.1 s, 0.2 s of silence per character at speed 1; a 0 answer stops it. */
  fun generateWithCallback(text: String, sid: Int, speed: Float, callback: (FloatArray) -> Int) {
    check(!freed) { "engine freed" }
    var remaining = (text.length * sampleRate * 0.2 / speed).toLong()
    while (remaining > 0) {
      val chunk = minOf(remaining, sampleRate / 10L).toInt()
      remaining -= chunk
      if (callback(FloatArray(chunk)) == 0) return
    }
  }

  fun free() {
    freed = true
  }
}
