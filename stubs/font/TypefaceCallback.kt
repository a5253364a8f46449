// Stand-in for a font loader's callback (no job here loads a font).
package font

import android.graphics.Typeface

interface TypefaceCallback {
  fun deliverTypeface(typeface: Typeface)
}
