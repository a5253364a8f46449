/*
 * Makes a run of text clickable by using spanIndex to look up a view tag in the widget's prepared
 * layout. On click, it hands a ViewTagEvent carrying that tag and the value 1 to the React
 * context's dispatcher.
 */
package app.span

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.event.ViewTagEvent
import app.text.PreparedLayoutView
import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.S_2
import com.facebook.react.views.text.PreparedLayout
import com.facebook.react.views.text.PreparedLayoutTextView

class IndexClickableSpan(
  val spanIndex: Int,
) : ClickableSpan(), TextSpan {
  override fun onClick(widget: View) {
    val reactContext = widget.context as ReactContext
    // Widgets of any other type give no layout, and the click is ignored.
    val preparedLayout: PreparedLayout =
      when (widget) {
        is PreparedLayoutTextView -> widget.preparedLayout
        is PreparedLayoutView -> widget.preparedLayout
        else -> null
      } ?: return
    val viewTagsArray = preparedLayout.d
    // spanIndex must lie within the tag array, or this throws.
    val tag = viewTagsArray[spanIndex]

    val dispatcher = S_2.f(reactContext)

    val event =
      ViewTagEvent(
        S_2.i(reactContext),
        tag,
        1,
      )

    dispatcher.b(event)
  }

  override fun updateDrawState(ds: TextPaint) {}
}
