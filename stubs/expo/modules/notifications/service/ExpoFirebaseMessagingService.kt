// Stand-in for expo-notifications' Firebase messaging service; Firebase is not part of this build.
package expo.modules.notifications.service

class ExpoFirebaseMessagingService {
  companion object {
    /** The service's lazily made delegate; there is none here. */
    @JvmStatic fun b(service: ExpoFirebaseMessagingService): Any? = null
  }
}
