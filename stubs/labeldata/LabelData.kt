// Stand-in for the label data label.CachedLabel draws.
package labeldata

class LabelData(val text: CharSequence)
