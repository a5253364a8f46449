// React Native's feature flag the merged activity delegate reads.
package app.factory;

public final class FeatureFlags { public static boolean isEnabled() { return false; } }
