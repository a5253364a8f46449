// Stand-ins for Firebase Messaging's instance (f_2, `d` = blocking token read) and its service
// (c_2); no job here uses push messages.
package com.google.firebase.messaging

import android.content.Intent

class f_2 {
  fun d(): String = throw java.io.IOException("SERVICE_NOT_AVAILABLE")
}

open class c_2 {
  open fun handleIntent(intent: Intent) {}
}
