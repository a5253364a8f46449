/*
 * Holds the single shared marker listener, which `ThunkFunction` removes from `ReactMarker`.
 */
package app.startup;

public abstract class ReactMarkers {
    public static final ReactMarkerListener logListener = new ReactMarkerListener();
}
