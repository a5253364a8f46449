/*
 * Each task is built with one page, its cache file, a target size, a scale and a quality. It
 * relies on PdfRendererModule helpers to check, write and resize. A cache hit returns a CachedPage
 * holding the decoded header size, and the render paths return whatever writePageCache returns.
 */
package dodo.pdf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.pdf.PdfRenderer;

import java.io.File;


import kotlin.text.Regex;
import kotlin.jvm.functions.Function0;
import kotlin.ExceptionsKt;

/**
 * Returns the cached page image when its bounds still decode; otherwise renders the page into the cache file,
 * retrying at a smaller size in RGB_565 after running out of memory.
 */
public final class PageRenderTask implements Function0 {
  public final File file;
  public final PdfRenderer.Page page;
  public final RenderTarget target;
  public final int scale;
  public final int quality;

  public PageRenderTask(PdfRendererModule module, File file, PdfRenderer.Page page, RenderTarget target,
                 int scale, int quality) {
    this.file = file;
    this.page = page;
    this.target = target;
    this.scale = scale;
    this.quality = quality;
  }

  @Override
  public final Object invoke() {
    Regex pattern = PdfRendererModule.CACHE_KEY_PATTERN;
    boolean exists = file.exists();
    CachedPage cached = null;
    // A file that is missing, empty or rejected by isValidCacheFile counts as a miss. An existing
    // but rejected file is deleted so the render starts fresh.
    if (exists && file.length() > 0L && PdfRendererModule.isValidCacheFile(file)) {
      BitmapFactory.Options options = new BitmapFactory.Options();
      // This decode reads only the header bounds and allocates no pixels. A non-positive size,
      // such as the -1 reported for an unreadable file, means the file gets deleted.
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeFile(file.getAbsolutePath(), options);
      int outWidth = options.outWidth;
      if (outWidth > 0) {
        int outHeight = options.outHeight;
        if (outHeight > 0) {
          cached = new CachedPage(outWidth, outHeight, file);
        } else {
          file.delete();
        }
      } else {
        file.delete();
      }
    } else if (file.exists()) {
      file.delete();
    }
    if (cached == null) {
      try {
        return PdfRendererModule.writePageCache(page, file, target, Bitmap.Config.ARGB_8888, quality);
      } catch (OutOfMemoryError firstOOM) {
        System.gc();
        // The retry size is recomputed from the page's own dimensions, the original target width
        // and the scale, with a 3,000,000 limit. RGB_565 also halves the bytes per pixel compared
        // with ARGB_8888.
        RenderTarget lowerTarget = PdfRendererModule.computeTargetSize(page.getWidth(), page.getHeight(), target.width, scale,
          3_000_000L);
        try {
          return PdfRendererModule.writePageCache(page, file, lowerTarget, Bitmap.Config.RGB_565, quality);
        } catch (Throwable secondError) {
          // If the retry fails too, the first OutOfMemoryError is attached as suppressed, so the
          // thrown error carries both failures.
          ExceptionsKt.addSuppressed(secondError, firstOOM);
          throw secondError;
        }
      }
    }
    return cached;
  }
}
