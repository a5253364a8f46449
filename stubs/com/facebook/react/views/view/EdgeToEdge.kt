// Stand-in for React Native's edge-to-edge feature flag.
package com.facebook.react.views.view

/**
 * Always false here; React Native's can be set by updateEdgeToEdgeFeatureFlag.
 */
val isEdgeToEdgeFeatureFlagOn: Boolean = false
