// Stand-in for a library adapter over a FloatCallback.
package app.adapter

import app.common.FloatCallback

class FloatCallbackAdapter(val callback: FloatCallback)
