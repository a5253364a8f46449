// Stand-in for a react-native-screens toolbar-menu type under the name the merged code uses
package menu;

public final class SubMenu {
    public final java.util.List groups;
    public final java.util.List items;

    public SubMenu(java.util.List groups, java.util.List items) {
        this.groups = groups;
        this.items = items;
    }
}
