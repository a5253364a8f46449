// Stand-in for a react-native-screens toolbar-menu type under the name the merged code uses
package menu;

public final class MenuItemElement {
    public final SortedItemComparator options;

    public MenuItemElement(SortedItemComparator options) {
        this.options = options;
    }
}
