// AndroidX biometric and React Native types the merged MediaHelpers names; no job runs them.
package o3

enum class d_2 { Repeat, NoRepeat, Round, Space }
