// Stand-in for React Native's ReactApplicationContext: the app's context as modules see it.
package com.facebook.react.bridge

import android.content.Context
import android.content.ContextWrapper

open class ReactApplicationContext(base: Context) : ContextWrapper(base)
