// Library type TaskRunner's merged kinds cast to (AndroidX fragment and customview, Material, React Native, expo-notifications); no job runs those kinds.
package fingerprint;

public class FingerprintFragment { public java.lang.ref.WeakReference<Object> hostRef; }
