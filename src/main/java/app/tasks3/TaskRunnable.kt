/*
 * Dispatches by kind: 0 resets a fingerprint indicator to state 1 with a string resource, 1 runs a
 * CallbackTask, and any other kind polls recent usage events for a FocusGuardService, reposting
 * itself every 3000 ms until focusEndTime passes. Target must match each kind's cast.
 */
package app.tasks3

import android.util.Log
import com.syvato.zhichao.FocusGuardService
import tasks.CallbackTask

// Runs one of several small jobs, picked by kind, against the given target.
class TaskRunnable(val kind: Int, val target: Any?) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val fingerprintFragment = target as FingerprintFragment
                val context = fingerprintFragment.context
                // Without a context the string cannot be loaded, so the indicator stays unchanged.
                if (context == null) {
                    Log.w("FingerprintFragment", "Not resetting the dialog. Context is null.")
                } else {
                    fingerprintFragment.indicator.setState(1)
                    fingerprintFragment.indicator.setMessage(context.getString(2131886193))
                }
            }

            1 -> {
                (target as CallbackTask).execute()
            }

            else -> {
                val now = System.currentTimeMillis()
                val service = target as FocusGuardService
                // Returning without reposting ends the polling loop.
                if (now >= service.focusEndTime) {
                    service.stopSelf()
                } else {
                    try {
                        val usm =
                            service.getSystemService(android.content.Context.USAGE_STATS_SERVICE) as android.app.usage.UsageStatsManager
                        // Looks back 10 seconds; the last MOVE_TO_FOREGROUND event in that window
                        // wins.
                        val events = usm.queryEvents(now - 10000, now)
                        val event = android.app.usage.UsageEvents.Event()
                        var foreground: String? = null
                        while (events.hasNextEvent()) {
                            events.getNextEvent(event)
                            if (event.eventType == android.app.usage.UsageEvents.Event.MOVE_TO_FOREGROUND) {
                                foreground = event.packageName
                            }
                        }
                        if (foreground != null) {
                            // Own and whitelisted packages clear statusText, so a later switch to
                            // a blocked app counts as new.
                            if (foreground == service.packageName || service.whitelist.contains(
                                    foreground
                                )
                            ) {
                                service.statusText = ""
                            } else if (foreground != service.statusText || now - service.lastTime >= 30000L) {
                                service.statusText = foreground
                                service.lastTime = now
                                service.showBlockedNotification()
                            }
                        }
                    } catch (e: Exception) {
                    }
                    // Reposts even after an exception, keeping the poll alive.
                    service.handler.postDelayed(this, 3000)
                }
            }
        }
    }
}
