// Stand-ins for a library text view that draws a cached label (no job here shows one).
package label

import labeldata.LabelData

class CachedLabel {
  var data: LabelData? = null
}
