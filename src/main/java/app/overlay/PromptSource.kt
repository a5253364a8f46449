package app.overlay

/** Where a rhythm notice comes from: the companion's own nudge, a knowledge card or the weather. */
enum class PromptSource { COMPANION, KNOWLEDGE, WEATHER }
