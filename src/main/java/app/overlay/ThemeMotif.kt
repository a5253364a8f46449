package app.overlay

/** The small mark a screenshot prompt card carries beside its title. */
enum class ThemeMotif(@JvmField val mark: String) {
  SPARKLE("✦"),
}
