/*
 * Removes the service's overlay view each time it is invoked as a callback.
 */
package app.overlay

import expo.modules.floatingoverlay.DodoRhythmService

/** A touch outside the rhythm notice: the notice goes away. */
class OutsideTouchHandler(private val service: DodoRhythmService) : () -> Unit {
  override fun invoke() = service.removeOverlayView()
}
