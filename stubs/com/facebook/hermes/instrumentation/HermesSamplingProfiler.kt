// Stand-in for Hermes' sampling profiler. No JS engine runs here: a dump writes a trace with no
// samples.
package com.facebook.hermes.instrumentation

import java.io.File

object HermesSamplingProfiler {
  @JvmStatic var enabled = false
    private set

  @JvmStatic fun enable() {
    enabled = true
  }

  @JvmStatic fun disable() {
    enabled = false
  }

  @JvmStatic fun dumpSampledTraceToFile(path: String) {
    File(path).writeText("{\"traceEvents\":[]}")
  }
}
