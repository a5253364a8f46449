/*
 * Exercises the PDF module through the same JS call path the app uses, against a real two-page PDF
 * that PDFBox writes into the app's files folder. Each test reads either the module's answer map
 * or its error code. It then checks the effects on disk: the JPEG written under the cache's
 * pdf-pages/<key>/<name> path, the file's modification time when a render is repeated, temp files
 * swept from the key's folder, and the module's static lock map emptying after a failed render.
 * JUnit makes a new instance for each test, so each test builds the lazy file and context again.
 */
package com.syvato.zhichao

import android.graphics.BitmapFactory
import android.graphics.Color
import dodo.pdf.PdfRendererModule
import java.io.File
import java.time.Duration
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.apache.pdfbox.pdmodel.font.PDType1Font
import org.apache.pdfbox.pdmodel.font.Standard14Fonts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowSystem
import org.robolectric.shadows.ShadowSystemClock

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PdfRendererTest {
  private val app get() = RuntimeEnvironment.getApplication()

  /**
   * Built on first access. The first page is US Letter (612 x 792 points) and the second is 842 x
   * 595 points, so the tests can check both the width cap and a landscape aspect ratio.
   */
  private val pdf by lazy {
    // Two pages with text, saved as PDFBox saves (compressed: the page objects sit in an object stream).
    File(app.filesDir, "two.pdf").apply {
      PDDocument().use { document ->
        for (size in listOf(PDRectangle.LETTER, PDRectangle(842f, 595f))) {
          val page = PDPage(size).also(document::addPage)
          PDPageContentStream(document, page).use {
            it.beginText()
            it.setFont(PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD), 120f)
            // The baseline sits 200 points below the top edge, so the 120-point glyphs land on the
            // page near its top-left corner.
            it.newLineAtOffset(40f, size.height - 200f)
            it.showText("PDF")
            it.endText()
          }
        }
        // Saving inside use writes the file before the document closes; this is the File from
        // apply.
        document.save(this)
      }
    }
  }

  private val context by lazy { hostAppContext() }

  /** Calls a function of the module as JS does, found in the module list the tree looks up. */
  private fun call(function: String, vararg args: Any?) = context.callAsJs("DodoPdfRenderer", function, *args)

  private fun pageFile(key: String, name: String) = File(app.cacheDir, "pdf-pages/$key/$name")

  @Test
  fun infoAnswersPageCountAndFirstPageSize() {
    val info = call("getDocumentInfo", pdf.path).value as Map<*, *>
    // Page count 2, and Letter's 612 x 792 points come back as ints.
    assertEquals(mapOf("pageCount" to 2, "firstPageWidth" to 612, "firstPageHeight" to 792), info)

    val text = File(app.filesDir, "note.txt").apply { writeText("hello") }
    assertEquals("ERR_PDF_INVALID", call("getDocumentInfo", "file://${text.path}").code)
  }

  @Test
  fun renderWritesCachedPageAndReusesIt() {
    val page = call("renderPage", pdf.path, "doc1", "p0.jpg", 0, 5000).value as Map<*, *>
    // Width 5000 is capped at twice the page's 612 points.
    assertEquals(1224, page["width"])
    // The height keeps the page's aspect: 1224 * 792 / 612 = 1584.
    assertEquals(1584, page["height"])
    val file = pageFile("doc1", "p0.jpg")
    assertTrue(PdfRendererModule.isValidCacheFile(file))
    // The page's text is drawn: the image is not blank.
    val image = BitmapFactory.decodeFile(file.path)
    // Samples every fourth pixel in both directions; any pixel with a red channel below 64 counts
    // as drawn text.
    assertTrue((0 until image.height step 4).any { y -> (0 until image.width step 4).any { x -> Color.red(image.getPixel(x, y)) < 64 } })
    // The modification time is set to a known value. The second identical call must leave it
    // unchanged, which shows the cached file is reused and not rewritten.
    file.setLastModified(1_000_000L)
    call("renderPage", pdf.path, "doc1", "p0.jpg", 0, 5000)
    assertEquals(1_000_000L, file.lastModified())

    val thumbnail = call("renderThumbnail", pdf.path, "doc1", "t1.jpg", 1, 300).value as Map<*, *>
    assertEquals(300, thumbnail["width"])
    // A 300-wide thumbnail of the 842 x 595 page: 300 * 595 / 842 = 211.98, which comes back as
    // 211, so the height is truncated.
    assertEquals(211, thumbnail["height"])
  }

  @Test
  fun targetSizeStaysUnderBothLimits() {
    // Under the pixel limit both sides shrink by the same factor.
    val target = PdfRendererModule.computeTargetSize(1000, 1000, 4096, 8, 12_000_000L)
    assertTrue(target.width.toLong() * target.height <= 12_000_000L)
    assertEquals(target.width, target.height)
  }

  @Test
  fun badKeysAreRejectedAndStaleTempsRemoved() {
    // A key with a parent-directory step and a name starting with a dot are both refused before
    // any rendering.
    assertEquals("ERR_INVALID_CACHE_KEY", call("renderPage", pdf.path, "../doc", "p0.jpg", 0, 500).code)
    assertEquals("ERR_INVALID_CACHE_KEY", call("renderPage", pdf.path, "doc2", ".hidden", 0, 500).code)

    // An empty name makes pageFile return the key's folder itself.
    val dir = pageFile("doc2", "").apply { mkdirs() }
    val fresh = File(dir, "new.tmp").apply { writeText("x") }
    // The app reads Robolectric's clock; it is set to the file system's.
    ShadowSystemClock.advanceBy(Duration.ofMillis(fresh.lastModified() - ShadowSystem.currentTimeMillis()))
    // old.tmp is back-dated an hour from fresh.tmp. The render removes only the old one, so the
    // file's age, not the .tmp suffix alone, decides what is swept.
    val stale = File(dir, "old.tmp").apply { writeText("x"); setLastModified(fresh.lastModified() - 3_600_000L) }
    call("renderThumbnail", pdf.path, "doc2", "t0.jpg", 0, 100)
    assertFalse(stale.exists())
    assertTrue(fresh.exists())
  }

  @Test
  fun lockIsReleasedAfterAFailure() {
    // Page index 5 of a two-page document fails with ERR_PDF_PAGE.
    assertEquals("ERR_PDF_PAGE", call("renderPage", pdf.path, "doc3", "p.jpg", 5, 500).code)
    // The render thread lets go of the lock just after it answers.
    val deadline = System.currentTimeMillis() + 2_000
    // Polls every 5 ms for up to 2 seconds, because the answer can arrive before the lock map
    // empties.
    while (PdfRendererModule.locks.isNotEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(5)
    assertTrue(PdfRendererModule.locks.isEmpty())
    // A render of page 0 under the same key now succeeds, so the lock was not left held.
    assertTrue(call("renderPage", pdf.path, "doc3", "p.jpg", 0, 500).value is Map<*, *>)
  }
}
