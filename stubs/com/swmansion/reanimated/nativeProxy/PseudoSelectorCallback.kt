// Stand-in for react-native-reanimated's pseudo-selector callback.
package com.swmansion.reanimated.nativeProxy

interface PseudoSelectorCallback
