/*
 * A broadcast receiver that, on any broadcast, registers its owner service again with
 * ServiceRegistry under the type ServiceRegistry reports for it.
 */
package receivers

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.overlay.ServiceRegistry

/**
 * Hears that the app's launcher icon changed. Kind 3 belongs to a registered keep-alive service
 * (`owner`) and posts its foreground notification again, which draws the launcher icon.
 */
class LauncherIconReceiver(@JvmField val kind: Int, @JvmField val owner: Any) : BroadcastReceiver() {
  override fun onReceive(context: Context, intent: Intent) {
    // owner must be a Service; anything else throws ClassCastException here.
    val service = owner as Service
    // When typeOf returns null, nothing is registered.
    ServiceRegistry.typeOf(service)?.let { ServiceRegistry.instance.register(service, it) }
  }
}
