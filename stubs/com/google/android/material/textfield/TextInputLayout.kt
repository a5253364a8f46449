// Stand-in for Material's TextInputLayout: the error text it shows.
package com.google.android.material.textfield

import android.content.Context
import android.widget.LinearLayout

class TextInputLayout(context: Context) : LinearLayout(context) {
  /**
   * Only stored here; Material's TextInputLayout also shows it under the field.
   */
  var error: CharSequence? = null

  /** The end icon view the merged code relays out. */
  @JvmField val n_3 = android.view.View(context)
}
