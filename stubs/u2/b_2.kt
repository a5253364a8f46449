// Stand-in for React Native's MapBuffer data types.
package u2

enum class b_2 { BOOL, INT, DOUBLE, STRING, MAP, LONG }
