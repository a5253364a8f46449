package app.overlay;

// Holder for the enum switch lookup tables that the compiler generates.

public abstract class EnumSwitchMaps {
}
