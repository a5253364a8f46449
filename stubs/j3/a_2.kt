// Stand-in for React Native's view manager provider of the debugging overlay.
package j3

class a_2(@JvmField val kind: Int)
