// Stand-in for React Native's MapBuffer entry.
package u2

interface c_2 {
  fun getKey(): Int
  fun getType(): b_2
  fun a(): Long
  fun b(): Double
  fun c(): String
  fun d(): Int
  fun e(): Any
  fun f(): Boolean
}
