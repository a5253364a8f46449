// Stand-in for React Native's modal host dialog.
package app.dialogs

class ModalDialog
