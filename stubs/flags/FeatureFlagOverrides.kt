// Stand-in for React Native's canary (0) and stable (1) feature-flag overrides.
package flags

class FeatureFlagOverrides(val variant: Int)
