// Stand-in for react-native-keyboard-controller's pre-draw binding of an edit text.
package app.input

class PreDrawBinding(@JvmField val editText: Any?, @JvmField val listener: Any?)
