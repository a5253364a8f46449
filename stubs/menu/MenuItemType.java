// Stand-in for a react-native-screens toolbar-menu type under the name the merged code uses
package menu;

public enum MenuItemType {
    ACTION, AUTOMATIC, TOGGLE
}
