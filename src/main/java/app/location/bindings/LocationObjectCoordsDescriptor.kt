/*
 * Gives LocationObjectCoords' seven coordinate properties fixed slots, from latitude at 0 through
 * speed at 6, in one descriptor built when the class initializes. The get and set switches route
 * each slot to the matching field. Every entry carries the same type tag, and every setter casts
 * to Double?, so any field can be cleared with null. To add a property, append an entry with slot
 * 7 and add that number to both when blocks. An entry without a matching branch throws
 * IndexOutOfBoundsException when read or written.
 */
package app.location.bindings

/** Property metadata and index-based accessors for [expo.modules.location.records.LocationObjectCoords]. */
class LocationObjectCoordsDescriptor : N8.i {
  companion object {
    @JvmField
    val descriptor: N8.f_2 = LocationObjectCoordsDescriptor().let { accessor ->
      N8.f_2(
        expo.modules.location.records.LocationObjectCoords::class.java,
        arrayOf(
          T1.a_2(
            Q7.K_2::class.java,
            16,
            emptyMap()
          )
        ),
        arrayOf(
          N8.h_2(
            "latitude",
            arrayOf(
              T1.a_2(
                J7.a_2::class.java,
                16,
                emptyMap()
              )
            ),
            N8.p_2.h,
            0,
            accessor
          ),
          N8.h_2(
            "longitude",
            arrayOf(
              T1.a_2(
                J7.a_2::class.java,
                16,
                emptyMap()
              )
            ),
            N8.p_2.h,
            1,
            accessor
          ),
          N8.h_2(
            "altitude",
            arrayOf(
              T1.a_2(
                J7.a_2::class.java,
                16,
                emptyMap()
              )
            ),
            N8.p_2.h,
            2,
            accessor
          ),
          N8.h_2(
            "accuracy",
            arrayOf(
              T1.a_2(
                J7.a_2::class.java,
                16,
                emptyMap()
              )
            ),
            N8.p_2.h,
            3,
            accessor
          ),
          N8.h_2(
            "altitudeAccuracy",
            arrayOf(
              T1.a_2(
                J7.a_2::class.java,
                16,
                emptyMap()
              )
            ),
            N8.p_2.h,
            4,
            accessor
          ),
          N8.h_2(
            "heading",
            arrayOf(
              T1.a_2(
                J7.a_2::class.java,
                16,
                emptyMap()
              )
            ),
            N8.p_2.h,
            5,
            accessor
          ),
          N8.h_2(
            "speed",
            arrayOf(
              T1.a_2(
                J7.a_2::class.java,
                16,
                emptyMap()
              )
            ),
            N8.p_2.h,
            6,
            accessor
          )
        ),
        arrayOf(
          m1.d_2(3)
        )
      )
    }
  }

  /**
   * Reading works by slot alone. Slot 3 returns accuracy, not altitude, because altitude sits at 2
   * in both the entry list and this switch.
   */
  override fun `__pika$PropertyGet`(obj: Any?, index: Int): Any? {
    return when(index) {
      0 -> (obj as expo.modules.location.records.LocationObjectCoords).latitude
      1 -> (obj as expo.modules.location.records.LocationObjectCoords).longitude
      2 -> (obj as expo.modules.location.records.LocationObjectCoords).altitude
      3 -> (obj as expo.modules.location.records.LocationObjectCoords).accuracy
      4 -> (obj as expo.modules.location.records.LocationObjectCoords).altitudeAccuracy
      5 -> (obj as expo.modules.location.records.LocationObjectCoords).heading
      6 -> (obj as expo.modules.location.records.LocationObjectCoords).speed
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  override fun `__pika$PropertySet`(obj: Any, index: Int, `value`: Any?): Unit {
    when(index) {
      // Setters cast without converting, so only a boxed Double or null is stored. Setting slot 5
      // with 90.0 stores heading = 90.0, while 90 as an Int or a Float throws ClassCastException.
      0 -> (obj as expo.modules.location.records.LocationObjectCoords).latitude = value as Double?
      1 -> (obj as expo.modules.location.records.LocationObjectCoords).longitude = value as Double?
      2 -> (obj as expo.modules.location.records.LocationObjectCoords).altitude = value as Double?
      3 -> (obj as expo.modules.location.records.LocationObjectCoords).accuracy = value as Double?
      4 -> (obj as expo.modules.location.records.LocationObjectCoords).altitudeAccuracy = value as Double?
      5 -> (obj as expo.modules.location.records.LocationObjectCoords).heading = value as Double?
      6 -> (obj as expo.modules.location.records.LocationObjectCoords).speed = value as Double?
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }
}
