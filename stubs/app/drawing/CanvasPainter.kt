// Stand-in for a library view that draws itself on a canvas.
package app.drawing

import android.graphics.Canvas

class CanvasPainter {
  companion object {
    @JvmStatic fun draw(painter: CanvasPainter, canvas: Canvas) {}
  }
}
