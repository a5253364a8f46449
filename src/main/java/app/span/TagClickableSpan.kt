/*
 * Clickable span with a fixed React tag. A click hands a ViewTagEvent for that tag, with value 1,
 * to the context's dispatcher, and drawing changes only the background colour.
 */
package app.span

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.event.ViewTagEvent
import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.S_2

class TagClickableSpan(
  val reactTag: Int,
) : ClickableSpan(), TextSpan {
  var hasBackground = false
  var backgroundColor: Int = Color.TRANSPARENT

  override fun onClick(widget: View) {
    val reactContext = widget.context as ReactContext
    val dispatcher = S_2.f(reactContext)

    val event =
      ViewTagEvent(
        S_2.i(reactContext),
        reactTag,
        1,
      )

    dispatcher.b(event)
  }

  override fun updateDrawState(ds: TextPaint) {
    // Without a background the paint is left untouched, so no default link styling such as
    // underline or link colour is applied.
    if (this.hasBackground) {
      ds.bgColor = backgroundColor
    }
  }
}
