/*
 * Answers true only when the controller's companion root exists and is attached to a window; a
 * null root gives false.
 */
package app.overlay

/** Tells a receipt scheduler whether the controller's companion bubble is on screen. */
class ReceiptScheduleCallback(@JvmField val controller: FloatingOverlayController, @JvmField val kind: Int) : () -> Boolean {
  override fun invoke(): Boolean = controller.companionRoot?.isAttachedToWindow == true
}
