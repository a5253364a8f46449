// Stand-in for a react-native-screens toolbar-menu type under the name the merged code uses
package menu;

public final class SubMenuElement {
    public final SortedItemComparator options;
    public final SubMenu menu;
    public final String title;

    public SubMenuElement(SortedItemComparator options, SubMenu menu, String title) {
        this.options = options;
        this.menu = menu;
        this.title = title;
    }
}
