/*
 * Runs a background service that registers itself with ServiceRegistry as the desktop type,
 * listens for a launcher-icon-changed broadcast through LauncherIconReceiver, and logs lifecycle
 * events to ReminderStore. onCreate sets up the registration and the receiver, and onDestroy
 * removes them in reverse order. onStartCommand only logs, and its START_STICKY result asks the
 * system to recreate the service after it is killed.
 */
package expo.modules.floatingoverlay

import android.app.Service
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.IBinder

import receivers.LauncherIconReceiver

import compat.ReceiverCompat

import app.overlay.ReminderStore
import app.overlay.ServiceRegistry
import app.overlay.ServiceType

class FloatingCompanionService(): Service() {
    private val iconChangeReceiver = LauncherIconReceiver(3, this)

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        ServiceRegistry.instance.register(this, ServiceType.DESKTOP)
        val iconFilter = IntentFilter("com.syvato.zhichao.LAUNCHER_ICON_CHANGED")
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            ReceiverCompat.register(this, iconChangeReceiver, iconFilter)
        } else {
            registerReceiver(iconChangeReceiver, iconFilter)
        }
        // Only reads DodoRhythmService's static flag; the value is not used.
        DodoRhythmService.running
        ReminderStore.log(this, "floating_companion_created")
    }

    override fun onDestroy() {
        // unregisterReceiver throws if the receiver was never registered, so that failure is
        // swallowed to let the registry cleanup and super.onDestroy still run.
        runCatching {
            unregisterReceiver(iconChangeReceiver)
        }
        ServiceRegistry.unregister(this)
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Only reads DodoRhythmService's static flag; the value is not used.
        DodoRhythmService.running
        ReminderStore.log(this, "floating_companion_started")
        return START_STICKY
    }
}
