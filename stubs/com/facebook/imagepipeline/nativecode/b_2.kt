// Stand-in for an R8-merged static-helper class (kotlin stdlib, kotlin-reflect and
// react-native-screens helpers) under its short name: the members the merged code calls.
package com.facebook.imagepipeline.nativecode

import android.content.Context
import callers.Caller
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import java.lang.reflect.Method

object b_2 {
  /** A required string of a props map. */
  @JvmStatic fun O(map: ReadableMap, key: String): String =
    requireNotNull(map.getString(key)) { "[RNScreens] $key is required" }

  /** An optional string of a props map. */
  @JvmStatic fun N(map: ReadableMap, key: String): String? =
    if (map.hasKey(key) && !map.isNull(key)) map.getString(key) else null

  /** An optional boolean of a props map. */
  @JvmStatic fun K(map: ReadableMap, key: String): Boolean? =
    if (map.hasKey(key) && !map.isNull(key)) map.getBoolean(key) else null

  /** An optional colour of a props map (a processed colour is a number). */
  @JvmStatic fun I(map: ReadableMap, context: Context, key: String): Int? =
    if (map.hasKey(key) && map.getType(key) == ReadableType.Number) map.getDouble(key).toLong().toInt() else null

  @JvmStatic fun F(map: ReadableMap, context: Context, key: String): Int? = I(map, context, key)

  /** The uri of a props map's icon. */
  @JvmStatic fun J(map: ReadableMap): String? =
    if (map.hasKey("icon") && !map.isNull("icon")) map.getMap("icon")?.let { N(it, "uri") } else null

  @JvmStatic fun T(declaration: Any?): Class<*>? = null

  @JvmStatic fun p(inlineClass: Class<*>, descriptor: Any?): Method =
    throw UnsupportedOperationException("kotlin-reflect internals are not part of this build")

  @JvmStatic fun h(caller: Caller, accessorDescriptor: Any?, flag: Boolean): Caller = caller

  @JvmStatic fun e(boundReceiver: Any?, descriptor: Any?): Any? = boundReceiver

  /** checkRadix */
  @JvmStatic fun c(radix: Int): Int {
    require(radix in Character.MIN_RADIX..Character.MAX_RADIX) { "radix $radix was not in valid range" }
    return radix
  }
}
