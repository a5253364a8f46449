/*
 * Binds LocationLastKnownOptions' maxAge (slot 0) and requiredAccuracy (slot 1) to the descriptor
 * and to the index switches below. Both entries carry the same type tag, the one every Double?
 * property in these files uses, and both setters accept null.
 */
package app.location.bindings

/** Property metadata and index-based accessors for [expo.modules.location.records.LocationLastKnownOptions]. */
class LocationLastKnownOptionsDescriptor : N8.i {
  companion object {
    @JvmField
    val descriptor: N8.f_2 = LocationLastKnownOptionsDescriptor().let { accessor ->
      N8.f_2(
        expo.modules.location.records.LocationLastKnownOptions::class.java,
        arrayOf(
          T1.a_2(
            Q7.K_2::class.java,
            16,
            emptyMap()
          )
        ),
        arrayOf(
          N8.h_2(
            "maxAge",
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
            "requiredAccuracy",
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
          )
        ),
        N8.e_2.b
      )
    }
  }

  /**
   * Slots other than 0 and 1 throw IndexOutOfBoundsException naming the slot.
   */
  override fun `__pika$PropertyGet`(obj: Any?, index: Int): Any? {
    return when(index) {
      0 -> (obj as expo.modules.location.records.LocationLastKnownOptions).maxAge
      1 -> (obj as expo.modules.location.records.LocationLastKnownOptions).requiredAccuracy
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  override fun `__pika$PropertySet`(obj: Any, index: Int, `value`: Any?): Unit {
    when(index) {
      // The Double? cast does not convert numbers. A boxed Int or Long passed as value throws
      // ClassCastException rather than being widened to Double.
      0 -> (obj as expo.modules.location.records.LocationLastKnownOptions).maxAge = value as Double?
      1 -> (obj as expo.modules.location.records.LocationLastKnownOptions).requiredAccuracy = value as Double?
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }
}
