// Stand-in for React Native's ReactActivity, under the name MainActivity uses (o2.h_2 elsewhere).
package react

typealias BaseReactActivity = o2.h_2
