// Stand-in for React Native's experimental feature-flag overrides.
package flags

class DefaultFeatureFlags(val variant: Int)
