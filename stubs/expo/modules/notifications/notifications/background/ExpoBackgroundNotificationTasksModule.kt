// Stand-in for expo-notifications' background tasks module; its task manager is not part of this build.
package expo.modules.notifications.notifications.background

class ExpoBackgroundNotificationTasksModule {
  companion object {
    @JvmStatic fun a(module: ExpoBackgroundNotificationTasksModule): Any? = null
  }
}
