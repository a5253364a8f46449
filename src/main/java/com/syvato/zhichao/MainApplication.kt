/*
 * Starts the app only when its signing certificate is trusted; otherwise onCreate returns before
 * any native or React setup. On the trusted path it picks the release channel, loads native
 * libraries and applies feature flag overrides for that channel. It then marks EntryPointState
 * loaded, initializes FocusHolder and calls onCreate on the application lifecycle listeners of
 * every registered package. That listener list is built once and cached in
 * FontScaleKey.lifecycleListeners, so onConfigurationChanged forwards to the same instances.
 */
package com.syvato.zhichao

import flags.DefaultFeatureFlags
import flags.FeatureFlagOverrides
import modules.PackageRegistry
import app.notify.FontScaleKey
import react.ReactAppHost
import release.ReleaseChannel
import security.loadSigningCertificates
import security.signatureInfo
import startup.EntryPointState
import startup.FocusHolder

import android.app.Application
import android.content.res.Configuration

import app.runner.DispatchingSupplier
import com.facebook.react.ReactHost
import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsCxxInterop
import com.facebook.react.soloader.OpenSourceMergedSoMapping
import com.facebook.soloader.SoLoader

import java.io.IOException

class MainApplication : Application(), ReactAppHost {
  /**
   * The host is built lazily on first access, not during onCreate, by the app's host builder,
   * which adds the app's own NativeModulePackage to the library packages.
   */
  override val reactHost: ReactHost by lazy {
    // Case ids above 27 reach the builder.
    DispatchingSupplier(28, this).invoke() as ReactHost
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    // Does nothing when signatureInfo is null or untrusted, so listeners only see changes in a
    // trusted process.
    signatureInfo?.takeIf { it.trusted }?.let {
      val listeners =
        FontScaleKey.lifecycleListeners
          ?: PackageRegistry.packages()
            .flatMap { pkg -> pkg.createApplicationLifecycleListeners(this) }
            .also { FontScaleKey.lifecycleListeners = it }
      for (listener in listeners) {
        listener.onConfigurationChanged(newConfig)
      }
    }
  }

  override fun onCreate() {
    super.onCreate()
    val signature = loadSigningCertificates(this)
    if (!signature.trusted) return

    val releaseChannel =
      try {
        // "stable".uppercase() is "STABLE"; a name missing from the enum falls back to STABLE.
        ReleaseChannel.valueOf("stable".uppercase())
      } catch (e: IllegalArgumentException) {
        ReleaseChannel.STABLE
      }

    EntryPointState.releaseChannel = releaseChannel

    try {
      // Load the native libraries.
      SoLoader.init(this, OpenSourceMergedSoMapping)
    } catch (e: IOException) {
      // A failed native load aborts startup instead of continuing without the libraries.
      throw RuntimeException(e)
    }

    // Apply the feature flag overrides for the release channel.
    when (EntryPointState.releaseChannel.ordinal) {
      // Channel ordinals 0–2 each pick an override set; any other ordinal throws.
      0 -> ReactNativeFeatureFlagsCxxInterop.override(DefaultFeatureFlags(0))
      1 -> ReactNativeFeatureFlagsCxxInterop.override(FeatureFlagOverrides(0))
      2 -> ReactNativeFeatureFlagsCxxInterop.override(FeatureFlagOverrides(1))
      else -> throw NoWhenBranchMatchedException()
    }

    EntryPointState.loaded = true

    FocusHolder.initialize()

    // Whichever of onCreate and onConfigurationChanged runs first builds the list; the other
    // reuses it.
    val listeners =
      FontScaleKey.lifecycleListeners
        ?: PackageRegistry.packages()
          .flatMap { pkg -> pkg.createApplicationLifecycleListeners(this) }
          .also { FontScaleKey.lifecycleListeners = it }
    for (listener in listeners) {
      listener.onCreate(this)
    }
  }

  companion object {
    /** The host builder's flags: none. */
    const val NO_FLAGS = 0
  }
}
