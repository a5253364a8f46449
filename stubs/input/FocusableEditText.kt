// Stand-in for React Native's ReactEditText; requestInputFocus is its focus request from JS.
package input

import android.content.Context
import android.widget.EditText

open class FocusableEditText(context: Context) : EditText(context) {
  fun requestInputFocus() {
    requestFocus()
  }
}
