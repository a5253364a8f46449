// Stand-in for React Native's ReactApplicationContext: the application's React context.
package com.facebook.react.bridge

import android.content.Context

open class ReactApplicationContext(base: Context) : ReactContext(base)
