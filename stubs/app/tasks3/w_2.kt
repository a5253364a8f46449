// AndroidX biometric and React Native types the merged MediaHelpers names; no job runs them.
package app.tasks3

object w_2 {
  @JvmStatic fun a(signature: java.security.Signature) = android.hardware.biometrics.BiometricPrompt.CryptoObject(signature)
  @JvmStatic fun b(cipher: javax.crypto.Cipher) = android.hardware.biometrics.BiometricPrompt.CryptoObject(cipher)
  @JvmStatic fun c(mac: javax.crypto.Mac) = android.hardware.biometrics.BiometricPrompt.CryptoObject(mac)
}
