/*
 * Bundles many small two-argument operations into one Function2, where the constructor's kind
 * picks the branch that runs on each call. Most branches cast p1 and p2 to the types they need, so
 * passing the wrong types throws a ClassCastException out of invoke. The branches do several kinds
 * of work: they fold and pick values, join strings, take the sign of a difference, read from a
 * ReadableMap through DynamicFromMap and apply window insets as margins. Others copy files and
 * start or stop a foreground service with a rounded-icon notification. The only state shared
 * between calls is the ServiceRegistry flag that branch 17 reads and sets.
 */
package app.dispatch3

import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Icon
import android.view.View
import android.widget.FrameLayout

import androidx.core.view.WindowInsetsCompat

import com.facebook.react.bridge.DynamicFromMap
import com.facebook.react.bridge.ReadableMap

import java.nio.file.Files
import java.nio.file.StandardCopyOption

import kotlin.math.sign

import app.overlay.ServiceRegistry
import dodo.pdf.LockEntry
import ya.o0_2

/**
 * kind is fixed at construction, and any value outside 0 to 19 falls to the else branch, which
 * behaves exactly like kind 20.
 */
class DispatchFunction(@JvmField val kind: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        0 -> {
            // The cast's result is unused; it only makes the call fail unless p2 is a non-null
            // T8.f_2.
            p2 as T8.f_2
            // When p2 is an o0_2, p1 is a count that defaults to 1 if it is not an Int, so 3 gives
            // 4 and null gives 2, but a count of 0 returns p2 itself; otherwise p1 passes through.
            if (p2 is o0_2) ((p1 as? Int) ?: 1).let { if (it == 0) p2 else it + 1 }
            else p1
        }
        1 -> {
            // The first o0_2 wins: (null, x) gives x when x is an o0_2, while (a, b) with both
            // o0_2 keeps a.
            if (p1 is o0_2 || p2 !is o0_2) p1
            else p2
        }
        2 -> p1
        // Yields the sign of the difference of the two b fields, so the result is only ever -1, 0
        // or 1.
        3 -> ((p1 as M2.j).b - (p2 as M2.j).b).sign
        // Joins the accumulator and the value with a comma: "" and 1 give "1", then "1" and 2 give
        // "1, 2"; a null p2 is written as "null".
        4 -> (p1 as String).let { if (it.isEmpty()) p2.toString() else "$it, $p2" }
        5 -> {
            p1 as T8.h_2
            val element = p2 as T8.f_2
            // Removes the element's key from p1 first, so a duplicate key is replaced rather than
            // kept twice.
            val minusKey = p1.u(element.key)
            val folded = if (minusKey == T8.i.j) element
            else {
                // If an entry is found under T8.d_2.j, it is pulled out and placed first in the
                // result; without one, the element simply wraps the rest.
                val interceptor = minusKey.E(T8.d_2.j) as T8.e_2?
                if (interceptor == null) T8.b_2(
                    element,
                    minusKey
                )
                else {
                    val left = minusKey.u(T8.d_2.j)
                    // When nothing else remains besides that entry, the result pairs it with the
                    // element and adds no third level.
                    if (left == T8.i.j) T8.b_2(interceptor, element)
                    else T8.b_2(interceptor, T8.b_2(element, left))
                }
            }
            folded
        }
        // p1 is ignored; a null p2 gets a fresh LockEntry, and every call adds one to its users
        // count before returning it.
        6 -> (p2 as LockEntry? ?: LockEntry()).also { it.users.incrementAndGet() }
        // Kinds 7 to 14 each pass the map and the key string to a different DynamicFromMap
        // function and return its result unchanged.
        7 -> DynamicFromMap.b(p1 as ReadableMap, p2 as String)
        8 -> DynamicFromMap.g(p1 as ReadableMap, p2 as String)
        9 -> DynamicFromMap.c(p1 as ReadableMap, p2 as String)
        10 -> DynamicFromMap.f(p1 as ReadableMap, p2 as String)
        11 -> DynamicFromMap.d(p1 as ReadableMap, p2 as String)
        12 -> DynamicFromMap.e(p1 as ReadableMap, p2 as String)
        13 -> DynamicFromMap.a(p1 as ReadableMap, p2 as String)
        14 -> DynamicFromMap.h(p1 as ReadableMap, p2 as String)
        15 -> {
            val rootView = p1 as View
            // This throws if the view's layout params are not FrameLayout.LayoutParams.
            val lp = rootView.layoutParams as FrameLayout.LayoutParams
            val insets = (p2 as WindowInsetsCompat).a.h(647)
            // setMargins takes left, top, right and bottom in that order, and receives the insets'
            // a, b, c and d in that order.
            lp.setMargins(insets.a, insets.b, insets.c, insets.d)
            WindowInsetsCompat.b
        }
        16 -> {
            // Without REPLACE_EXISTING an existing target would make Files.copy throw; any
            // IOException still escapes invoke.
            Files.copy(
                (p1 as h7.c_2).toPath(),
                (p2 as h7.c_2).toPath(),
                StandardCopyOption.REPLACE_EXISTING,
            )
            Unit
        }
        17 -> {
            val service = p1 as Service
            val content = p2 as String
            ServiceRegistry.prepare(service)
            // A missing launch intent leaves pendingIntent null, so the notification is built with
            // no content intent.
            val launchIntent = service.packageManager
                .getLaunchIntentForPackage(service.packageName)
            val pendingIntent = launchIntent?.let {
                // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later, and
                // FLAG_UPDATE_CURRENT refreshes an existing one that uses request code 0.
                android.app.PendingIntent.getActivity(
                    service, 0, it,
                    android.app.PendingIntent.FLAG_IMMUTABLE or
                        android.app.PendingIntent.FLAG_UPDATE_CURRENT,
                )
            }
            val builder = if (
                android.os.Build.VERSION.SDK_INT >=
                android.os.Build.VERSION_CODES.O
            ) {
                // Notification channels, and the constructor that takes a channel ID, exist only
                // from Android 8.0 (API 26).
                android.app.Notification.Builder(service, ServiceRegistry.CHANNEL_ID)
            } else {
                @Suppress("DEPRECATION")
                android.app.Notification.Builder(service).apply {
                    // Android 7 及以下没有 NotificationChannel，改用低优先级
                    @Suppress("DEPRECATION")
                    setPriority(android.app.Notification.PRIORITY_LOW)
                }
            }

            // 出现任何异常都退回应用图标
            val finalIcon = try {
                // 取应用 Launcher Activity 的图标，没有则用应用图标
                val launcherIntent = android.content.Intent(android.content.Intent.ACTION_MAIN)
                    .addCategory(android.content.Intent.CATEGORY_LAUNCHER)
                    .setPackage(service.packageName)
                // An icon value of 0 means the activity has no icon of its own, so the application
                // icon is used instead.
                val launcherResId = service.packageManager
                    .queryIntentActivities(launcherIntent, 0)
                    .firstOrNull()
                    ?.activityInfo
                    ?.icon
                    ?.takeIf { it != 0 }
                    ?: service.applicationInfo.icon

                // 绘制图标后裁成 27% 圆角的方形
                val sizePx = 192
                // A missing resource makes getDrawable throw, and the catch below turns that into
                // the application icon.
                val drawable = service.getDrawable(launcherResId)
                if (drawable == null) Icon.createWithResource(service, service.applicationInfo.icon)
                else {
                    val raw = Bitmap.createBitmap(
                        sizePx, sizePx, Bitmap.Config.ARGB_8888,
                    )
                    val rawCanvas = android.graphics.Canvas(raw)
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O &&
                        drawable is android.graphics.drawable.AdaptiveIconDrawable
                    ) {
                        e3.a_2.q(drawable)
                    } else {
                        drawable.setBounds(0, 0, sizePx, sizePx)
                    }
                    drawable.draw(rawCanvas)

                    // The mask is drawn with the paint's default mode before SRC_IN is set;
                    // reversing that order would lose the rounded shape.
                    val masked = Bitmap.createBitmap(
                        sizePx, sizePx, Bitmap.Config.ARGB_8888,
                    )
                    val maskedCanvas = android.graphics.Canvas(masked)
                    val paint = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG)
                    // For example, 192 × 0.27 gives a corner radius of 51.84 px.
                    val radius = sizePx * 0.27f
                    maskedCanvas.drawRoundRect(
                        /* left = */
                        0f,
                        /* top = */
                        0f,
                        /* right = */
                        sizePx.toFloat(),
                        /* bottom = */
                        sizePx.toFloat(),
                        /* rx = */
                        radius,
                        /* ry = */
                        radius,
                        paint,
                    )
                    paint.xfermode = android.graphics.PorterDuffXfermode(
                        android.graphics.PorterDuff.Mode.SRC_IN,
                    )
                    // With SRC_IN, the icon's pixels survive only where the rounded mask is
                    // opaque, so the corners come out transparent.
                    maskedCanvas.drawBitmap(raw, 0f, 0f, paint)
                    Icon.createWithBitmap(masked)
                }
            } catch (e: Throwable) {
                Icon.createWithResource(service, service.applicationInfo.icon)
            }

            // setOnlyAlertOnce keeps repeated calls with new content text from alerting again.
            val notification = builder
                .setSmallIcon(finalIcon)
                .setContentTitle("朵朵正在后台陪伴")
                .setContentText(content)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setCategory(android.app.Notification.CATEGORY_SERVICE)
                .setContentIntent(pendingIntent)
                .build()
            // Each call reuses the same ID, so a later call replaces the shown notification rather
            // than adding another.
            service.startForeground(40631, notification)
            // The flag is set only after a successful cancel, so a swallowed RuntimeException
            // leads to a retry on the next call.
            if (!ServiceRegistry.oldNotificationCancelled) {
                try {
                    val nm = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    nm.cancel(4312)
                    ServiceRegistry.oldNotificationCancelled = true
                } catch (e: RuntimeException) {
                }
            }
            Unit
        }
        // true removes the notification, while false detaches it so that it stays visible after
        // the service leaves the foreground.
        18 -> (p1 as Service).stopForeground(
            if (p2 as Boolean) android.app.Service.STOP_FOREGROUND_REMOVE
            else android.app.Service.STOP_FOREGROUND_DETACH,
        )
        19 -> p1
        20 -> (p1 as T8.h_2).k(p2 as T8.f_2)
        else -> (p1 as T8.h_2).k(p2 as T8.f_2)
    }
}
