// Stand-in for expo-print's print job: the document URL it writes and how it reports a failure.
package app.print.bridge

import android.content.Context
import android.print.PrintDocumentAdapter
import app.print.error.PrintFailure
import java.lang.ref.WeakReference

class PrintJob(@JvmField val url: String, @JvmField val contextRef: WeakReference<Context>, @JvmField val jobId: String?) {
  companion object {
    @JvmStatic fun reportFailure(callback: PrintDocumentAdapter.WriteResultCallback, failure: PrintFailure, jobId: String?) {
      callback.onWriteFailed(failure.message)
    }
  }
}
