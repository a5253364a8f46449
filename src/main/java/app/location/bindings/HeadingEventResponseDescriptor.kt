/*
 * Maps HeadingEventResponse's watchId to slot 0 and heading to slot 1, both for the shared
 * descriptor and for the slot-based get and set methods. The heading entry names Heading as its
 * class and passes null where a nested descriptor would go. GeofencingOptionsDescriptor, by
 * contrast, passes RegionBinding.descriptor for its Region element.
 */
package app.location.bindings

import expo.modules.location.records.Heading

/** Property metadata and index-based accessors for [expo.modules.location.records.HeadingEventResponse]. */
class HeadingEventResponseDescriptor : N8.i {
  companion object {
    @JvmField
    val descriptor: N8.f_2 = HeadingEventResponseDescriptor().let { accessor ->
      N8.f_2(
        expo.modules.location.records.HeadingEventResponse::class.java,
        arrayOf(
          T1.a_2(
            Q7.K_2::class.java,
            16,
            emptyMap()
          )
        ),
        arrayOf(
          N8.h_2(
            "watchId",
            arrayOf(
              T1.a_2(
                J7.a_2::class.java,
                16,
                emptyMap()
              )
            ),
            N8.p_2.b,
            0,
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
            N8.p_2.a(Heading::class.java, true, null),
            1,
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
   * Slot 0 returns watchId and slot 1 returns heading. Other slots throw
   * IndexOutOfBoundsException, and a null or mistyped obj fails at the cast.
   */
  override fun `__pika$PropertyGet`(obj: Any?, index: Int): Any? {
    return when(index) {
      0 -> (obj as expo.modules.location.records.HeadingEventResponse).watchId
      1 -> (obj as expo.modules.location.records.HeadingEventResponse).heading
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  override fun `__pika$PropertySet`(obj: Any, index: Int, `value`: Any?): Unit {
    when(index) {
      // Both setters cast to nullable types, so null clears either field. A value of another type,
      // such as a boxed Long for watchId, throws ClassCastException.
      0 -> (obj as expo.modules.location.records.HeadingEventResponse).watchId = value as Int?
      1 -> (obj as expo.modules.location.records.HeadingEventResponse).heading = value as Heading?
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }
}
