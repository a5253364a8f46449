/*
 * Describes LocationProviderStatus' five flags by name and slot, from backgroundModeEnabled at 0
 * to passiveAvailable at 4, and reads or writes them by slot. Four of the flags are nullable
 * Booleans and share one type tag. locationServicesEnabled, slot 3, is a non-null Boolean and
 * carries a different tag, the same one mayShowUserSettingsDialog uses in
 * LocationOptionsDescriptor. The descriptor is created once when the class initializes, with this
 * accessor instance attached to all five entries.
 */
package app.location.bindings

/** Property metadata and index-based accessors for [expo.modules.location.records.LocationProviderStatus]. */
class LocationProviderStatusDescriptor : N8.i {
  companion object {
    @JvmField
    val descriptor: N8.f_2 = LocationProviderStatusDescriptor().let { accessor ->
      N8.f_2(
        expo.modules.location.records.LocationProviderStatus::class.java,
        arrayOf(
          T1.a_2(
            Q7.K_2::class.java,
            16,
            emptyMap()
          )
        ),
        arrayOf(
          N8.h_2(
            "backgroundModeEnabled",
            arrayOf(
              T1.a_2(
                J7.a_2::class.java,
                16,
                emptyMap()
              )
            ),
            N8.p_2.l,
            0,
            accessor
          ),
          N8.h_2(
            "gpsAvailable",
            arrayOf(
              T1.a_2(
                J7.a_2::class.java,
                16,
                emptyMap()
              )
            ),
            N8.p_2.l,
            1,
            accessor
          ),
          N8.h_2(
            "networkAvailable",
            arrayOf(
              T1.a_2(
                J7.a_2::class.java,
                16,
                emptyMap()
              )
            ),
            N8.p_2.l,
            2,
            accessor
          ),
          N8.h_2(
            "locationServicesEnabled",
            arrayOf(
              T1.a_2(
                J7.a_2::class.java,
                16,
                emptyMap()
              )
            ),
            N8.p_2.k,
            3,
            accessor
          ),
          N8.h_2(
            "passiveAvailable",
            arrayOf(
              T1.a_2(
                J7.a_2::class.java,
                16,
                emptyMap()
              )
            ),
            N8.p_2.l,
            4,
            accessor
          )
        ),
        N8.e_2.b
      )
    }
  }

  /**
   * A null obj throws at the cast rather than yielding null. A slot of 5 or higher, or any
   * negative slot, throws IndexOutOfBoundsException.
   */
  override fun `__pika$PropertyGet`(obj: Any?, index: Int): Any? {
    return when(index) {
      0 -> (obj as expo.modules.location.records.LocationProviderStatus).backgroundModeEnabled
      1 -> (obj as expo.modules.location.records.LocationProviderStatus).gpsAvailable
      2 -> (obj as expo.modules.location.records.LocationProviderStatus).networkAvailable
      3 -> (obj as expo.modules.location.records.LocationProviderStatus).locationServicesEnabled
      4 -> (obj as expo.modules.location.records.LocationProviderStatus).passiveAvailable
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  override fun `__pika$PropertySet`(obj: Any, index: Int, `value`: Any?): Unit {
    when(index) {
      // Slots 0, 1, 2 and 4 accept null through Boolean? casts. Slot 3 casts to non-null Boolean,
      // so writing null there throws. Each write changes only its own flag and leaves the other
      // four as they were.
      0 -> (obj as expo.modules.location.records.LocationProviderStatus).backgroundModeEnabled = value as Boolean?
      1 -> (obj as expo.modules.location.records.LocationProviderStatus).gpsAvailable = value as Boolean?
      2 -> (obj as expo.modules.location.records.LocationProviderStatus).networkAvailable = value as Boolean?
      3 -> (obj as expo.modules.location.records.LocationProviderStatus).locationServicesEnabled = value as Boolean
      // passiveAvailable holds the last slot. A new property would take slot 5 in the entry list
      // and in both switches.
      4 -> (obj as expo.modules.location.records.LocationProviderStatus).passiveAvailable = value as Boolean?
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }
}
