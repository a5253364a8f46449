// Stand-in for an empty library interface the merged code implements
package widgets;

public interface MenuDefaults {
}
