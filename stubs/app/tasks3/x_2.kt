// AndroidX biometric and React Native types the merged MediaHelpers names; no job runs them.
package app.tasks3

object x_2 {
  @JvmStatic fun a(credential: android.security.identity.IdentityCredential) = android.hardware.biometrics.BiometricPrompt.CryptoObject(credential)
}
