// Stand-in for Expo's NativeModulesProxy (the legacy module proxy).
package expo.modules.adapters.react

class NativeModulesProxy
