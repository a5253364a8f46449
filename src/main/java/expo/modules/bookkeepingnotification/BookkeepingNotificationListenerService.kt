package expo.modules.bookkeepingnotification

import android.service.notification.NotificationListenerService

/** Reads payment notifications for the bookkeeping assistant. */
class BookkeepingNotificationListenerService : NotificationListenerService()
