// Stand-in for React Native's ThemedReactContext under the short name the tree uses.
package com.facebook.react.uimanager

import android.content.Context
import android.content.ContextWrapper

open class K_2(base: Context) : ContextWrapper(base)
