package app.overlay

/** What the docked companion does next: walk along the screen, rest, or stay idle at its edge. */
enum class CompanionAction { WALK, REST, IDLE }
