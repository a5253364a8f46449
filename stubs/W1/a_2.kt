// AndroidX biometric and React Native types the merged MediaHelpers names; no job runs them.
package W1

class a_2() {
  constructor(size: Int, flag: Byte) : this()

  @JvmField var k: Any? = null
  @JvmField var l: Any? = null
  @JvmField var m: Any? = null
  @JvmField var n: Any? = null
}
