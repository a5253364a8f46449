// Stand-in for React Native's ReleaseLevel.
package release

enum class ReleaseChannel { EXPERIMENTAL, CANARY, STABLE }
