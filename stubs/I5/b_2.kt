// AndroidX biometric and React Native types the merged MediaHelpers names; no job runs them.
package I5

interface b_2
