// API-level outlines under the short name the tree uses: Files.copy and the companion
// notification's Notification.Builder on its channel.
package f7

import android.app.Notification
import android.content.Context
import app.overlay.ServiceRegistry
import java.nio.file.CopyOption
import java.nio.file.Files
import java.nio.file.Path

object i {
  @JvmStatic fun D(source: Path, target: Path, options: Array<CopyOption>) {
    Files.copy(source, target, *options)
  }

  @JvmStatic fun d(context: Context): Notification.Builder = Notification.Builder(context, ServiceRegistry.CHANNEL_ID)
}
