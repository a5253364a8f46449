// Stand-in for AndroidX emoji2's font-request loader: the context it loads in.
package app.emoji

import android.content.Context

class EmojiInitializer(@JvmField val context: Context)
