// Stand-in for expo-notifications' bundle helper: a Bundle as a plain map of its entries.
package expo.modules.notifications

import android.os.Bundle

@Suppress("DEPRECATION")
fun a(bundle: Bundle): Map<String, Any?> = bundle.keySet().associateWith { bundle.get(it) }
