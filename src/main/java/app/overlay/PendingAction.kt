package app.overlay

/** What the companion bubble has open: nothing, or the quick-action menu. */
enum class PendingAction { NONE, QUICK_MENU }
