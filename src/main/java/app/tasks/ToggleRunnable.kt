package app.tasks

import app.overlay.ReceiptScheduler

/** Posted to a receipt scheduler: kind 6 tells it whether the companion bubble is up. */
class ToggleRunnable(@JvmField val scheduler: ReceiptScheduler, @JvmField val flag: Boolean, @JvmField val kind: Int) : Runnable {
  override fun run() {
    scheduler.companionShown = flag
  }
}
