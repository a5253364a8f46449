package app.overlay

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.os.Build
import app.dispatch3.DispatchFunction

/** What a registered service keeps running, as its foreground notification says it. */
enum class ServiceType(@JvmField val description: String) {
  DESKTOP("桌面陪伴已开启，点按回到应用"),
  RHYTHM("朵朵节律提醒已开启"),
}

/**
 * Keeps the app's keep-alive services in the foreground under one notification (40631, built by
 * DispatchFunction kind 17) and takes it down again (kind 18) when a service unregisters.
 */
class ServiceRegistry {
  private val services = LinkedHashMap<Service, ServiceType>()

  @Synchronized
  fun register(service: Service, type: ServiceType) {
    services[service] = type
    DispatchFunction(17).invoke(service, type.description)
  }

  companion object {
    const val CHANNEL_ID = "floating_companion"

    @JvmField val instance = ServiceRegistry()

    /** Whether the notification an older version posted (4312) has been cancelled. */
    @JvmField var oldNotificationCancelled = false

    /** The type a service registered with, to post its notification again. */
    @JvmStatic
    fun typeOf(service: Service): ServiceType? = synchronized(instance) { instance.services[service] }

    @JvmStatic
    fun unregister(service: Service) {
      synchronized(instance) { instance.services.remove(service) }
      DispatchFunction(18).invoke(service, true)
    }

    /** Creates the quiet notification channel the foreground notification is posted on. */
    @JvmStatic
    fun prepare(context: Context) {
      if (Build.VERSION.SDK_INT < 26) return
      val channel = NotificationChannel(CHANNEL_ID, "桌面陪伴", NotificationManager.IMPORTANCE_LOW)
      context.getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
    }
  }
}
