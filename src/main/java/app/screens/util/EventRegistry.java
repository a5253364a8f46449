package app.screens.util;

/**
 * The event names registered for the app's views; nothing registers any yet.
 */
public final class EventRegistry {
}
