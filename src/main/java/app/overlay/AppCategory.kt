package app.overlay

/** What kind of app is in front, as the rhythm service sorts it. */
enum class AppCategory { STUDY, GAME, VIDEO, SOCIAL, SHOPPING, GENERAL, SUPPRESSED, OWN_APP }
