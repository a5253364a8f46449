// Stand-in for a react-native-screens toolbar-menu type under the name the merged code uses
package menu;

public final class MenuItemDefaults {
    public static final OverlayContainer SHOW_AS_ACTION = OverlayContainer.NEVER;
    public static final MenuItemType ITEM_TYPE = MenuItemType.ACTION;
}
