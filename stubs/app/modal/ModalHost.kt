// Stand-in for React Native's modal host view.
package app.modal

class ModalHost {
  var requestCloseListener: Any? = null
}
