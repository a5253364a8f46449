// React Native's ThemedReactContext under the short name the tree uses.
package com.facebook.react.uimanager

typealias K_2 = ThemedReactContext
