// Stand-in for a react-native-screens toolbar-menu type under the name the merged code uses
package menu;

public enum OverlayContainer {
    IF_ROOM, IF_ROOM_WITH_TEXT, NEVER, ALWAYS, ALWAYS_WITH_TEXT
}
