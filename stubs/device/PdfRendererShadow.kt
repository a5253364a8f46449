// Stand-in for the device's PDF renderer, a native part Robolectric does not run: it hands on to
// Apache PDFBox, which reads the document (page count, page sizes in points) and draws a page into
// the given Bitmap at the given transform. As on Android, one page is open at a time.
package device

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import java.awt.geom.AffineTransform
import java.awt.image.BufferedImage
import java.io.FileInputStream
import java.io.IOException
import org.apache.pdfbox.Loader
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.rendering.PDFRenderer
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow

@Implements(PdfRenderer::class)
class PdfRendererShadow {
  @RealObject private lateinit var renderer: PdfRenderer
  private lateinit var document: PDDocument
  private var openPage: PdfRenderer.Page? = null
  private var closed = false

  @Implementation
  protected fun __constructor__(input: ParcelFileDescriptor) {
    document = try {
      Loader.loadPDF(FileInputStream(input.fileDescriptor).readBytes())
    } catch (e: IOException) {
      throw IOException("file not in PDF format or corrupted", e)
    }
  }

  @Implementation
  protected fun getPageCount(): Int = document.numberOfPages

  @Implementation
  protected fun openPage(index: Int): PdfRenderer.Page {
    check(!closed) { "Already closed" }
    check(openPage == null) { "Current page not closed" }
    require(index in 0 until document.numberOfPages) { "Invalid page index" }
    return Shadow.newInstance(PdfRenderer.Page::class.java, arrayOf(PdfRenderer::class.java, Int::class.javaPrimitiveType),
      arrayOf(renderer, index)).also { openPage = it }
  }

  @Implementation
  protected fun close() {
    // Closes even with a page open or after an earlier close, unlike Android, which throws
    // IllegalStateException in both cases.
    closed = true
    document.close()
  }

  @Implements(PdfRenderer.Page::class)
  class PageShadow {
    private lateinit var owner: PdfRendererShadow
    private var index = 0

    @Implementation
    protected fun __constructor__(renderer: PdfRenderer, index: Int) {
      owner = Shadow.extract(renderer)
      this.index = index
    }

    private val box get() = owner.document.getPage(index).cropBox

    @Implementation protected fun getIndex(): Int = index

    @Implementation protected fun getWidth(): Int = box.width.toInt()

    @Implementation protected fun getHeight(): Int = box.height.toInt()

    @Implementation
    protected fun render(destination: Bitmap, destClip: Rect?, transform: Matrix?, renderMode: Int) {
      // Only the pixel format is checked, unlike Android, which also throws for an unknown render
      // mode, a clip outside the bitmap or a non-affine transform.
      require(destination.config == Bitmap.Config.ARGB_8888) { "Unsupported pixel format" }
      val width = destination.width
      val height = destination.height
      val pixels = IntArray(width * height)
      destination.getPixels(pixels, 0, width, 0, 0, width, height)
      val image = BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB)
      image.setRGB(0, 0, width, height, pixels, 0, width)
      val graphics = image.createGraphics()
      destClip?.let { graphics.clipRect(it.left, it.top, it.width(), it.height()) }
      // No transform fits the page to the whole bitmap.
      val m = FloatArray(9)
      (transform ?: Matrix().apply { setScale(width / box.width, height / box.height) }).getValues(m)
      graphics.transform(AffineTransform(m[Matrix.MSCALE_X], m[Matrix.MSKEW_Y], m[Matrix.MSKEW_X], m[Matrix.MSCALE_Y], m[Matrix.MTRANS_X], m[Matrix.MTRANS_Y]))
      PDFRenderer(owner.document).renderPageToGraphics(index, graphics)
      graphics.dispose()
      image.getRGB(0, 0, width, height, pixels, 0, width)
      destination.setPixels(pixels, 0, width, 0, 0, width, height)
    }

    @Implementation
    protected fun close() {
      owner.openPage = null
    }
  }
}
