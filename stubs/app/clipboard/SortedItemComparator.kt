// Stand-in for expo-clipboard's ClipboardModule as its cache owner.
package app.clipboard

import android.content.Context

class SortedItemComparator(@JvmField val context: Context)
