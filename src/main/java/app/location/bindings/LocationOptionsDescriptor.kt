/*
 * Connects LocationOptions' accuracy, distanceInterval, mayShowUserSettingsDialog and timeInterval
 * to slots 0 to 3 of one descriptor and to the switch-based accessors. Each of the four entries
 * uses a different type tag. The setters cast to the matching Kotlin types: Int, Int?, Boolean and
 * Long?. When a property's Kotlin type changes, both its entry tag and its setter cast need to
 * change with it.
 */
package app.location.bindings

/** Property metadata and index-based accessors for [expo.modules.location.records.LocationOptions]. */
class LocationOptionsDescriptor : N8.i {
  companion object {
    @JvmField
    val descriptor: N8.f_2 = LocationOptionsDescriptor().let { accessor ->
      N8.f_2(
        expo.modules.location.records.LocationOptions::class.java,
        arrayOf(
          T1.a_2(
            Q7.K_2::class.java,
            16,
            emptyMap()
          )
        ),
        arrayOf(
          N8.h_2(
            "accuracy",
            arrayOf(
              T1.a_2(
                J7.a_2::class.java,
                16,
                emptyMap()
              )
            ),
            N8.p_2.a,
            0,
            accessor
          ),
          N8.h_2(
            "distanceInterval",
            arrayOf(
              T1.a_2(
                J7.a_2::class.java,
                16,
                emptyMap()
              )
            ),
            N8.p_2.b,
            1,
            accessor
          ),
          N8.h_2(
            "mayShowUserSettingsDialog",
            arrayOf(
              T1.a_2(
                J7.a_2::class.java,
                16,
                emptyMap()
              )
            ),
            N8.p_2.k,
            2,
            accessor
          ),
          N8.h_2(
            "timeInterval",
            arrayOf(
              T1.a_2(
                J7.a_2::class.java,
                16,
                emptyMap()
              )
            ),
            N8.p_2.d,
            3,
            accessor
          )
        ),
        N8.e_2.b
      )
    }
  }

  /**
   * The return type is Any?, so the non-null accuracy and mayShowUserSettingsDialog come back
   * boxed as well.
   */
  override fun `__pika$PropertyGet`(obj: Any?, index: Int): Any? {
    return when(index) {
      0 -> (obj as expo.modules.location.records.LocationOptions).accuracy
      1 -> (obj as expo.modules.location.records.LocationOptions).distanceInterval
      2 -> (obj as expo.modules.location.records.LocationOptions).mayShowUserSettingsDialog
      3 -> (obj as expo.modules.location.records.LocationOptions).timeInterval
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  override fun `__pika$PropertySet`(obj: Any, index: Int, `value`: Any?): Unit {
    when(index) {
      // accuracy and mayShowUserSettingsDialog are non-null, so a null value throws at their
      // casts. distanceInterval and timeInterval accept null.
      0 -> (obj as expo.modules.location.records.LocationOptions).accuracy = value as Int
      1 -> (obj as expo.modules.location.records.LocationOptions).distanceInterval = value as Int?
      2 -> (obj as expo.modules.location.records.LocationOptions).mayShowUserSettingsDialog = value as Boolean
      // timeInterval needs a boxed Long. An Int such as 1000 throws ClassCastException even though
      // it would fit in a Long.
      3 -> (obj as expo.modules.location.records.LocationOptions).timeInterval = value as Long?
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }
}
