package dodo.pdf;

import kotlin.Unit;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.c_2;

import kotlin.Pair;
import kotlin.jvm.functions.Function2;

import bridge.Promise;

import kotlin.text.Regex;

import io.CloseableUtil;
import kotlin.collections.MapsKt;

/** Handles the module's PDF calls: page rendering at two size limits, and document info. */
public final class PdfCommand implements Function2<Object[], Promise, Unit> {
  public final int kind;
  public final PdfRendererModule module;

  public PdfCommand(PdfRendererModule module, int kind) {
    this.kind = kind;
    this.module = module;
  }

  @Override
  public Unit invoke(Object[] args, Promise promise) {
    // Rendering kinds read args as source, cache key, file name, page index and target width.
    // Numbers are read through Number, so any boxed numeric type is accepted.
    switch (kind) {
      case 0:
        String source = (String) args[0];
        String cacheKey = (String) args[1];
        String fileName = (String) args[2];
        int pageIndex = ((Number) args[3]).intValue();
        int targetWidth = ((Number) args[4]).intValue();
        // Kind 0 uses the larger limits: 4096, 12,000,000 and 2.
        PdfRendererModule.renderPage(module, source, cacheKey, fileName, pageIndex, targetWidth, promise, 4096,
          12_000_000L, 2);
        return Unit.INSTANCE;
      case 1:
        String source3 = (String) args[0];
        // A null result rejects with ERR_CONTEXT_UNAVAILABLE before any descriptor is opened.
        if (module.getAppContext().b.f() == null) {
          promise.reject("ERR_CONTEXT_UNAVAILABLE", "应用上下文暂不可用", null);
        } else {
          try {
            Regex pattern = PdfRendererModule.CACHE_KEY_PATTERN;
            ParcelFileDescriptor descriptor = module.openPdfDescriptor(source3);
            try {
              PdfRenderer activityContext = new PdfRenderer(descriptor);
              try {
                // With no pages the call rejects, and page 0 is never opened.
                if (activityContext.getPageCount() <= 0) {
                  promise.reject("ERR_PDF_INVALID", "PDF 没有可浏览的页面", null);
                } else {
                  PdfRenderer.Page page = activityContext.openPage(0);
                  try {
                    promise.resolve(MapsKt.mapOf(new Pair<>("pageCount", Integer.valueOf(activityContext.getPageCount())), new Pair<>(
                      "firstPageWidth", Integer.valueOf(page.getWidth())), new Pair<>("firstPageHeight", Integer.valueOf(page.getHeight()))));
                  } catch (Throwable pageError) {
                    // On any error the page is closed first, then the renderer, then the
                    // descriptor; each error is rethrown to the next level.
                    CloseableUtil.closeFinally(page, pageError);
                    throw pageError;
                  }
                  CloseableUtil.closeFinally(page, null);
                }
              } catch (Throwable rendererError) {
                CloseableUtil.closeFinally(activityContext, rendererError);
                throw rendererError;
              }
              CloseableUtil.closeFinally(activityContext, null);
            } catch (Throwable descriptorError) {
              c_2.c(descriptor, descriptorError);
              throw descriptorError;
            }
            // The descriptor closes only after the renderer using it has closed.
            descriptor.close();
          } catch (Throwable error) {
            // Any failure while opening, reading or closing ends as a rejection, never as an
            // exception to the caller.
            PdfRendererModule.rejectWithError(promise, error);
          }
        }
        return Unit.INSTANCE;
      default:
        String source2 = (String) args[0];
        String cacheKey2 = (String) args[1];
        String fileName2 = (String) args[2];
        int pageIndex2 = ((Number) args[3]).intValue();
        int targetWidth3 = ((Number) args[4]).intValue();
        // Uses the smaller limits: 2048, 8,000,000 and 1.
        PdfRendererModule.renderPage(module, source2, cacheKey2, fileName2, pageIndex2, targetWidth3, promise, 2048,
          8_000_000L, 1);
        return Unit.INSTANCE;
    }
  }
}
