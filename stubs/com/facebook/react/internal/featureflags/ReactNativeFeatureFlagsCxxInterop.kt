// Stand-in for React Native's feature-flag bridge to native code; it keeps the last override.
package com.facebook.react.internal.featureflags

object ReactNativeFeatureFlagsCxxInterop {
  @JvmStatic var overrides: Any? = null
    private set

  @JvmStatic
  fun override(provider: Any) {
    // Only keeps the provider; React Native's passes it to native code.
    overrides = provider
  }
}
