package ui;

/** What a close button belongs to. */
public interface ClickOwner {
}
