/*
 * Exposes the single regions property of GeofencingOptions as slot 0. Its type entry describes a
 * List whose element type nests the Region descriptor. That nested value is read from
 * RegionBinding.descriptor while this descriptor is being built, so it has to be available when
 * this class initializes.
 */
package app.location.bindings

/** Property metadata and index-based accessors for [expo.modules.location.records.GeofencingOptions]. */
class GeofencingOptionsDescriptor : N8.i {
  companion object {
    @JvmField
    val descriptor: N8.f_2 = GeofencingOptionsDescriptor().let { accessor ->
      N8.f_2(
        expo.modules.location.records.GeofencingOptions::class.java,
        arrayOf(
          T1.a_2(
            Q7.K_2::class.java,
            16,
            emptyMap()
          )
        ),
        arrayOf(
          N8.h_2(
            "regions",
            arrayOf(
              T1.a_2(
                J7.a_2::class.java,
                16,
                emptyMap()
              )
            ),
            N8.p_2.b(List::class.java, false, listOf<N8.m_2>(N8.p_2.a(expo.modules.location.records.Region::class.java, false, RegionBinding.descriptor))),
            0,
            accessor
          )
        ),
        arrayOf(
          m1.d_2(3)
        )
      )
    }
  }

  override fun `__pika$PropertyGet`(obj: Any?, index: Int): Any? {
    return when(index) {
      0 -> (obj as expo.modules.location.records.GeofencingOptions).regions
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  override fun `__pika$PropertySet`(obj: Any, index: Int, `value`: Any?): Unit {
    when(index) {
      // The cast to List<Region> checks only that value is a List, because element types are
      // erased at runtime. A list holding other objects is stored anyway and fails only when an
      // element is used as a Region.
      0 -> (obj as expo.modules.location.records.GeofencingOptions).regions = value as List<expo.modules.location.records.Region>
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }
}
