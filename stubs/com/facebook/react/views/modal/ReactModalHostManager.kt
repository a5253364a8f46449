// Stand-in for React Native's modal host manager.
package com.facebook.react.views.modal

import app.dialogs.ModalDialog
import app.modal.ModalHost
import com.facebook.react.uimanager.K_2
import com.facebook.react.uimanager.events.EventDispatcher

object ReactModalHostManager {
  @JvmStatic fun b(dispatcher: EventDispatcher, context: K_2, host: ModalHost, dialog: ModalDialog) {}
}
