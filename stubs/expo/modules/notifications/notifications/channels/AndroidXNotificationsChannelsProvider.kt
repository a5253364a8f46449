// Stand-in for expo-notifications' channel provider factory.
package expo.modules.notifications.notifications.channels

class AndroidXNotificationsChannelsProvider {
  companion object {
    @JvmStatic fun a() = AndroidXNotificationsChannelsProvider()
  }
}
