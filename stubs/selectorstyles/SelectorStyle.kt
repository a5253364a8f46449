// Stand-in for react-native-reanimated's pseudo-selector style value.
package selectorstyles

class SelectorStyle
