// AndroidX ContextCompat.registerReceiver and ContentResolver's Bundle query, as the tree calls them.
package compat

import android.content.BroadcastReceiver
import android.content.ContentResolver
import android.content.Context
import android.content.IntentFilter
import android.database.Cursor
import android.net.Uri
import android.os.Bundle

object ReceiverCompat {
  /** Registers a receiver for the app's own broadcasts (not exported, API 33+). */
  @JvmStatic fun register(context: Context, receiver: BroadcastReceiver, filter: IntentFilter) {
    // This overload needs API 26, which ContextCompat works around on older levels.
    context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
  }

  @JvmStatic fun queryWithBundle(resolver: ContentResolver, uri: Uri, projection: Array<String>, queryArgs: Bundle): Cursor? =
    resolver.query(uri, projection, queryArgs, null)
}
