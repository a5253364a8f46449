// Stand-in for a react-native-screens toolbar-menu type under the name the merged code uses
package menu;

public final class IconSource {
    public final String resourceName;
    public final String uri;

    public IconSource(String resourceName, String uri) {
        this.resourceName = resourceName;
        this.uri = uri;
    }
}
