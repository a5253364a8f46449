/*
 * Describes the four properties of GeocodeResponse by name and slot number (latitude 0, longitude
 * 1, accuracy 2, altitude 3), and reads or writes each one through a slot switch. The companion
 * builds one descriptor when the class initializes and hands the same accessor instance to every
 * property entry. A caller holding an entry passes that entry's slot to the get and set methods
 * below. The slot numbers in the entries and the when branches must stay in step. If only one side
 * is renumbered, slot 2 could read altitude instead of accuracy.
 */
package app.location.bindings

/** Property metadata and index-based accessors for [expo.modules.location.records.GeocodeResponse]. */
class GeocodeResponseDescriptor : N8.i {
  companion object {
    @JvmField
    val descriptor: N8.f_2 = GeocodeResponseDescriptor().let { accessor ->
      N8.f_2(
        expo.modules.location.records.GeocodeResponse::class.java,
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
            N8.p_2.g,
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
            N8.p_2.g,
            1,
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
            N8.p_2.f,
            2,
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
            3,
            accessor
          )
        ),
        N8.e_2.b
      )
    }
  }

  /**
   * obj is cast on each call, so a null or foreign object throws instead of returning null. Any
   * slot outside 0..3 throws IndexOutOfBoundsException with the slot number as its message.
   */
  override fun `__pika$PropertyGet`(obj: Any?, index: Int): Any? {
    return when(index) {
      0 -> (obj as expo.modules.location.records.GeocodeResponse).latitude
      1 -> (obj as expo.modules.location.records.GeocodeResponse).longitude
      2 -> (obj as expo.modules.location.records.GeocodeResponse).accuracy
      3 -> (obj as expo.modules.location.records.GeocodeResponse).altitude
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  override fun `__pika$PropertySet`(obj: Any, index: Int, `value`: Any?): Unit {
    when(index) {
      // latitude and longitude are cast to non-null Double, so a null value throws here. accuracy
      // (Float?) and altitude (Double?) accept null.
      0 -> (obj as expo.modules.location.records.GeocodeResponse).latitude = value as Double
      1 -> (obj as expo.modules.location.records.GeocodeResponse).longitude = value as Double
      2 -> (obj as expo.modules.location.records.GeocodeResponse).accuracy = value as Float?
      3 -> (obj as expo.modules.location.records.GeocodeResponse).altitude = value as Double?
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }
}
