// Stand-in for a react-native-screens toolbar-menu type under the name the merged code uses (the menu item options)
package menu;

public final class SortedItemComparator {
    public final String id;
    public final String title;

    public SortedItemComparator(String id, String title, String condensed, String tooltip, String accessibilityLabel,
            boolean hidden, boolean disabled, OverlayContainer showAsAction, Object icon, Integer tintNormal,
            Integer tintPressed, Integer tintFocused, Integer tintDisabled, String groupId, MenuItemType itemType,
            boolean initialToggleState) {
        this.id = id;
        this.title = title;
    }
}
