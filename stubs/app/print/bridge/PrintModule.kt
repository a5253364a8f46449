// Stand-in for expo-print's module: it registers the tree's print bodies (PrintSuspendLambda) under
// expo-print's names. Printing goes to the system's print service; printing to a file has no HTML
// renderer here, so the PDF it writes is one blank page.
package app.print.bridge

import android.net.Uri
import android.util.Base64
import expo.modules.kotlin.functions.CoroutineFunctionComponent
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import expo.modules.print.FilePrintResult
import expo.modules.print.PrintOptions
import java.io.File
import java.util.UUID

class PrintModule : Module() {
  override fun definition() = ModuleDefinition {
    Name("ExpoPrint")
    register(CoroutineFunctionComponent("print", arrayOf(anyType<PrintOptions>()), PrintSuspendLambda(0, this@PrintModule)))
    register(CoroutineFunctionComponent("printToFileAsync", arrayOf(anyType<PrintOptions>()), PrintSuspendLambda(1, this@PrintModule)))
  }

  companion object {
    /** A one-page PDF with nothing drawn (no renderer here). */
    @JvmField val BLANK_PDF = ("%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n" +
      "2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n" +
      "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 612 792]>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n").toByteArray()

    /** printToFile: the document as a PDF in the cache folder's Print directory. */
    @JvmStatic fun print(module: PrintModule, options: PrintOptions): FilePrintResult {
      val context = requireNotNull(module.appContext.reactContext) { "no React context" }
      val file = File(File(context.cacheDir, "Print").apply { mkdirs() }, "${UUID.randomUUID()}.pdf")
      file.writeBytes(BLANK_PDF)
      // Only options.base64 is read, and the page count is fixed at 1 to match BLANK_PDF, whereas
      // expo-print reports the pages it rendered from the given HTML.
      return FilePrintResult().apply {
        uri = Uri.fromFile(file).toString()
        numberOfPages = 1
        base64 = if (options.base64) Base64.encodeToString(BLANK_PDF, Base64.NO_WRAP) else null
      }
    }
  }
}
