// Library type TaskRunner's merged kinds cast to (AndroidX fragment and customview, Material, React Native, expo-notifications); no job runs those kinds.
package expo.modules.notifications.notifications.handling;

public class SingleNotificationHandlerTask { public static void a(SingleNotificationHandlerTask task) {} }
