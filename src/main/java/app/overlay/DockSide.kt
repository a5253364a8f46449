package app.overlay

/** The screen edge the companion docks on; `value` is stored in prefs as `dock_edge`. */
enum class DockSide(@JvmField val value: String) {
  LEFT("left"),
  RIGHT("right"),
}
