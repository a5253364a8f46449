/*
 * Calls are dispatched on kind. Kind 0 and the default branch unpack the same five arguments
 * (source, cache key, file name, page index, target width) and pass them to renderPage. Kind 0
 * adds 4096, 12,000,000 and 2, while the default adds 2048, 8,000,000 and 1. Kind 1 opens the
 * source through the module and reads the page count and the first page's size. Every branch
 * returns Unit, and results reach the caller only through the promise.
 */
package dodo.pdf;

import kotlin.Unit;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;


import kotlin.Pair;
import kotlin.jvm.functions.Function2;

import bridge.Promise;


import kotlin.collections.MapsKt;
import kotlin.io.CloseableKt;
import kotlin.jdk7.AutoCloseableKt;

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
    switch (kind) {
      case 0:
        String source = (String) args[0];
        String cacheKey = (String) args[1];
        String fileName = (String) args[2];
        // The cast goes through Number so that any boxed numeric type is accepted. intValue
        // truncates, so 2.7 becomes 2.
        int pageIndex = ((Number) args[3]).intValue();
        int targetWidth = ((Number) args[4]).intValue();
        PdfRendererModule.renderPage(module, source, cacheKey, fileName, pageIndex, targetWidth, promise, 4096,
          12_000_000L, 2);
        return Unit.INSTANCE;
      case 1:
        String source3 = (String) args[0];
        // The context check runs before anything is opened, so a null result rejects with
        // ERR_CONTEXT_UNAVAILABLE and no file is touched.
        if (module.getAppContext().b.f() == null) {
          promise.reject("ERR_CONTEXT_UNAVAILABLE", "应用上下文暂不可用", null);
        } else {
          try {
            ParcelFileDescriptor descriptor = module.openPdfDescriptor(source3);
            try {
              // Descriptor, renderer and page are nested and closed in reverse order. Each catch
              // closes its own resource, passing the error along, and then rethrows it so the
              // outer handler sees the first failure.
              PdfRenderer renderer = new PdfRenderer(descriptor);
              try {
                // With zero pages, openPage(0) would throw, so the call rejects with
                // ERR_PDF_INVALID instead.
                if (renderer.getPageCount() <= 0) {
                  promise.reject("ERR_PDF_INVALID", "PDF 没有可浏览的页面", null);
                } else {
                  PdfRenderer.Page page = renderer.openPage(0);
                  try {
                    // Width and height come from page 0 only, so later pages may have other sizes.
                    promise.resolve(MapsKt.mapOf(new Pair<>("pageCount", Integer.valueOf(renderer.getPageCount())), new Pair<>(
                      "firstPageWidth", Integer.valueOf(page.getWidth())), new Pair<>("firstPageHeight", Integer.valueOf(page.getHeight()))));
                  } catch (Throwable pageError) {
                    AutoCloseableKt.closeFinally(page, pageError);
                    throw pageError;
                  }
                  AutoCloseableKt.closeFinally(page, null);
                }
              } catch (Throwable rendererError) {
                AutoCloseableKt.closeFinally(renderer, rendererError);
                throw rendererError;
              }
              AutoCloseableKt.closeFinally(renderer, null);
            } catch (Throwable descriptorError) {
              CloseableKt.closeFinally(descriptor, descriptorError);
              throw descriptorError;
            }
            descriptor.close();
          } catch (Throwable error) {
            // Failures in opening the descriptor, building the renderer or reading the page all
            // end up here and reject the promise instead of escaping.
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
        // Each value is lower than in kind 0: 2048 instead of 4096, 8,000,000 instead of
        // 12,000,000, and 1 instead of 2.
        PdfRendererModule.renderPage(module, source2, cacheKey2, fileName2, pageIndex2, targetWidth3, promise, 2048,
          8_000_000L, 1);
        return Unit.INSTANCE;
    }
  }
}
