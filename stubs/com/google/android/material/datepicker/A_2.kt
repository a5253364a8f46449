// Stand-ins for Material's date-picker text-input validator (A_2) and its date utilities (D_2)
// under the short names the tree uses.
package com.google.android.material.datepicker

import com.google.android.material.textfield.TextInputLayout
import java.text.DateFormat
import java.util.Calendar

class A_2(@JvmField val j: TextInputLayout, @JvmField val l: DateFormat) {
  @JvmField val s = j
  @JvmField val r = Validity()

  class Validity {
    fun a() {}
  }
}

object D_2 {
  @JvmStatic fun d(): Calendar = Calendar.getInstance()
}
