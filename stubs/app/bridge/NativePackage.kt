// React Native's ReactPackage under the name the host builder uses.
package app.bridge

typealias NativePackage = o2.t_2
