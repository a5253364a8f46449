// Stand-in for Hermes' sampling profiler. No JS engine runs here: a dump writes a trace with no
// samples.
package com.facebook.hermes.instrumentation

import java.io.File

object HermesSamplingProfiler {
  @JvmStatic fun enable() {}

  @JvmStatic fun disable() {}

  @JvmStatic fun dumpSampledTraceToFile(path: String) {
    File(path).writeText("{\"traceEvents\":[]}")
  }
}
