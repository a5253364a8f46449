/*
 * Holds an immutable set of visual values for a screenshot prompt: fill, stroke, accent, title,
 * subtitle and icon fill strings plus a ThemeMotif. It provides field-by-field equality, hashing
 * and a string form.
 */
package app.overlay;

import kotlin.jvm.internal.Intrinsics;

public final class ScreenshotPromptTheme {
    public final String fill;
    public final String stroke;
    public final String accent;
    public final String title;
    public final String subtitle;
    public final String iconFill;
    public final ThemeMotif motif;

    public ScreenshotPromptTheme(String fill, String stroke, String accent, String title, String subtitle, String iconFill, ThemeMotif motif) {
        this.fill = fill;
        this.stroke = stroke;
        this.accent = accent;
        this.title = title;
        this.subtitle = subtitle;
        this.iconFill = iconFill;
        this.motif = motif;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ScreenshotPromptTheme)) return false;
        ScreenshotPromptTheme boxed2 = (ScreenshotPromptTheme) other;
        // areEqual accepts null on either side, so two themes with the same null fields are equal.
        if (!Intrinsics.areEqual(this.fill, boxed2.fill)) return false;
        if (!Intrinsics.areEqual(this.stroke, boxed2.stroke)) return false;
        if (!Intrinsics.areEqual(this.accent, boxed2.accent)) return false;
        if (!Intrinsics.areEqual(this.title, boxed2.title)) return false;
        if (!Intrinsics.areEqual(this.subtitle, boxed2.subtitle)) return false;
        if (!Intrinsics.areEqual(this.iconFill, boxed2.iconFill)) return false;
        // motif is compared by reference with !=, not with equals.
        if (this.motif != boxed2.motif) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Every field must be non-null here, since each one is dereferenced. The fields are
        // combined as h = 31*h + next in declaration order, so equal themes hash alike.
        int hash = this.fill.hashCode();
        hash = 31 * hash + this.stroke.hashCode();
        hash = 31 * hash + this.accent.hashCode();
        hash = 31 * hash + this.title.hashCode();
        hash = 31 * hash + this.subtitle.hashCode();
        hash = 31 * hash + this.iconFill.hashCode();
        hash = 31 * hash + this.motif.hashCode();
        return hash;
    }

    @Override
    public String toString() {
        // The fields are listed in constructor order.
        return "ScreenshotPromptTheme(fill=" + this.fill + ", stroke=" + this.stroke + ", accent=" + this.accent + ", title=" + this.title + ", subtitle=" + this.subtitle + ", iconFill=" + this.iconFill + ", motif=" + this.motif + ")";
    }
}
