// Stand-in for a react-native-screens toolbar-menu type under the name the merged code uses
package menu;

public final class SetValue extends OptionalValue {
    public final Object value;

    public SetValue(Object value) {
        this.value = value;
    }
}
