package app.overlay

/** Colours of the companion's menu panel and its quick-action chips. */
class OverlayTheme(
  @JvmField val chipFill: String,
  @JvmField val chipStroke: String,
  @JvmField val textColor: String,
  @JvmField val panelFill: String,
  @JvmField val panelStroke: String,
)
