// Stand-in for an Expo holder of the app context and a weakly held object.
package app.callbacks

import app.calls.CallContext
import java.lang.ref.WeakReference

class ContextReference(val context: CallContext, val reference: WeakReference<*>)
