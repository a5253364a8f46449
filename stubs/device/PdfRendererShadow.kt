// Stand-in for the device's PDF renderer, a native part Robolectric does not run. The page count
// and page sizes (in points, as the platform gives them) are read from the PDF file itself: each
// page object's /MediaBox, else the one its /Pages tree gives. Pages are drawn blank.
package device

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import java.io.FileInputStream
import java.io.IOException
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow

@Implements(PdfRenderer::class)
class PdfRendererShadow {
  @RealObject private lateinit var renderer: PdfRenderer
  var pageSizes: List<Pair<Int, Int>> = emptyList()
  private var closed = false

  @Implementation
  protected fun __constructor__(input: ParcelFileDescriptor) {
    val text = String(FileInputStream(input.fileDescriptor).readBytes(), Charsets.ISO_8859_1)
    if (!text.startsWith("%PDF-")) throw IOException("file not in PDF format or corrupted")
    val objects = OBJECT.findAll(text).map { it.groupValues[1] }.toList()
    val inherited = objects.firstOrNull { PAGES.containsMatchIn(it) }?.let { MEDIA_BOX.find(it) }
    pageSizes = objects.filter { PAGE.containsMatchIn(it) }.map { page ->
      val box = (MEDIA_BOX.find(page) ?: inherited)?.groupValues?.drop(1)?.map { it.toDouble() }
      if (box == null) 612 to 792 else (box[2] - box[0]).toInt() to (box[3] - box[1]).toInt()
    }
  }

  @Implementation
  protected fun getPageCount(): Int = pageSizes.size

  @Implementation
  protected fun openPage(index: Int): PdfRenderer.Page {
    check(!closed) { "Already closed" }
    require(index in pageSizes.indices) { "Invalid page index" }
    return Shadow.newInstance(PdfRenderer.Page::class.java, arrayOf(PdfRenderer::class.java, Int::class.javaPrimitiveType),
      arrayOf(renderer, index))
  }

  @Implementation
  protected fun close() {
    closed = true
  }

  @Implements(PdfRenderer.Page::class)
  class PageShadow {
    private var index = 0
    private var size = 0 to 0

    @Implementation
    protected fun __constructor__(renderer: PdfRenderer, index: Int) {
      this.index = index
      size = Shadow.extract<PdfRendererShadow>(renderer).pageSizes[index]
    }

    @Implementation protected fun getIndex(): Int = index

    @Implementation protected fun getWidth(): Int = size.first

    @Implementation protected fun getHeight(): Int = size.second

    @Implementation
    protected fun render(destination: Bitmap, destClip: Rect?, transform: Matrix?, renderMode: Int) {
      require(destination.config == Bitmap.Config.ARGB_8888) { "Unsupported pixel format" }
    }

    @Implementation protected fun close() {}
  }

  companion object {
    private val OBJECT = Regex("""\d+\s+\d+\s+obj\b(.*?)endobj""", RegexOption.DOT_MATCHES_ALL)
    private val PAGES = Regex("""/Type\s*/Pages\b""")
    private val PAGE = Regex("""/Type\s*/Page(?![A-Za-z])""")
    private val MEDIA_BOX = Regex("""/MediaBox\s*\[\s*(-?[\d.]+)\s+(-?[\d.]+)\s+(-?[\d.]+)\s+(-?[\d.]+)\s*]""")
  }
}
