/*
 * Contract for items that expose a title string and a description string.
 */
package ui.label;

public interface LabeledItem {
    String getTitle();

    String getDescription();
}
