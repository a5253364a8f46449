/*
 * A single predicate class serves two uses chosen by kind. Both uses compare against one long
 * cutoff given at construction.
 */
package dodo.pdf;

import java.io.File;

import kotlin.jvm.functions.Function1;

import expo.modules.floatingoverlay.DodoRhythmService;

import kotlin.text.Regex;

import timing.TimeSpan;
import kotlin.text.StringsKt;

/**
 * Kind 0 matches ".tmp" files last modified before the cutoff; any other kind matches spans that contain the cutoff.
 */
public final class StaleFileFilter implements Function1 {
  public final int kind;
  public final long cutoffUri;

  public StaleFileFilter(long cutoffUri, int kind) {
    this.kind = kind;
    this.cutoffUri = cutoffUri;
  }

  @Override
  public final Object invoke(Object o) {
    switch (kind) {
      case 0: {
        File it = (File) o;
        Regex pattern = PdfRendererModule.CACHE_KEY_PATTERN;
        // Directories are excluded by isFile. The suffix check is case-sensitive, so ".TMP" does
        // not match. cutoffUri is compared with lastModified, which is in milliseconds since the
        // epoch.
        return it.isFile() &&
          StringsKt.endsWith(it.getName(), ".tmp", false) &&
          it.lastModified() < cutoffUri;
      }
      default: {
        TimeSpan span = (TimeSpan) o;
        boolean running = DodoRhythmService.running;
        // Both ends are inclusive, so a span from 100 to 200 matches cutoffs of 100 and of 200.
        return span.start <= cutoffUri && cutoffUri <= span.end;
      }
    }
  }
}
