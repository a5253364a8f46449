// expo-print's print block, as the merged PrintSuspendLambda names it: hands the document to the
// system's print service from the current activity (the document is the blank page of PrintModule).
package app.dispatch2

import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.PrintManager
import app.print.bridge.PrintModule
import expo.modules.kotlin.exception.CodedException
import expo.modules.print.PrintOptions
import kotlinx.coroutines.CoroutineScope

/**
 * This stub ignores options, continuation and kind and always prints the one-page blank document,
 * while expo-print prints the HTML or file named in the options.
 */
class CoroutineTask(val options: PrintOptions, val module: PrintModule, continuation: Any?, kind: Int) : suspend (CoroutineScope) -> Any? {
  override suspend fun invoke(scope: CoroutineScope): Any? {
    val activity = module.appContext.currentActivity ?: throw CodedException("E_NO_ACTIVITY", "No current activity to print from", null)
    val adapter = object : PrintDocumentAdapter() {
      override fun onLayout(old: PrintAttributes?, new: PrintAttributes?, cancel: CancellationSignal?, callback: LayoutResultCallback, extras: Bundle?) =
        callback.onLayoutFinished(PrintDocumentInfo.Builder("document.pdf").setPageCount(1).build(), true)

      override fun onWrite(pages: Array<out PageRange>?, destination: ParcelFileDescriptor, cancel: CancellationSignal?, callback: WriteResultCallback) {
        ParcelFileDescriptor.AutoCloseOutputStream(destination).use { it.write(PrintModule.BLANK_PDF) }
        callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
      }
    }
    return activity.getSystemService(PrintManager::class.java).print("Document", adapter, null)
  }
}
