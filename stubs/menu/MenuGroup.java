// Stand-in for a react-native-screens toolbar-menu type under the name the merged code uses
package menu;

public final class MenuGroup {
    public final String id;
    public final boolean singleSelection;

    public MenuGroup(String id, boolean singleSelection) {
        this.id = id;
        this.singleSelection = singleSelection;
    }
}
