/*
 * Holds eight strings as one immutable value with field-by-field equality, a combined hash and a
 * readable string form. The constructor takes fill, knowledgeFill, weatherFill, stroke, accent,
 * title, subtitle and iconFill in that order, which differs from the declaration order, and
 * equals, hashCode and toString all follow that order.
 */
package app.overlay;

import util.HashUtil;

import java.util.Objects;

public final class PromptTheme {
    public final String accent;
    public final String fill;
    public final String iconFill;
    public final String knowledgeFill;
    public final String stroke;
    public final String subtitle;
    public final String title;
    public final String weatherFill;

    /**
     * All eight parameters are Strings, so a swapped pair of arguments compiles; callers must keep
     * this order.
     */
    public PromptTheme(String fill, String knowledgeFill, String weatherFill, String stroke, String accent, String title, String subtitle, String iconFill) {
        this.fill = fill;
        this.knowledgeFill = knowledgeFill;
        this.weatherFill = weatherFill;
        this.stroke = stroke;
        this.accent = accent;
        this.title = title;
        this.subtitle = subtitle;
        this.iconFill = iconFill;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PromptTheme)) {
            return false;
        }
        PromptTheme promptTheme = (PromptTheme) obj;
        return Objects.equals(this.fill, promptTheme.fill) && Objects.equals(this.knowledgeFill, promptTheme.knowledgeFill) && Objects.equals(this.weatherFill, promptTheme.weatherFill) && Objects.equals(this.stroke, promptTheme.stroke) && Objects.equals(this.accent, promptTheme.accent) && Objects.equals(this.title, promptTheme.title) && Objects.equals(this.subtitle, promptTheme.subtitle) && Objects.equals(this.iconFill, promptTheme.iconFill);
    }

    @Override
    public final int hashCode() {
        // Starts from fill's hash times 31, folds the next six fields in order through
        // HashUtil.mixString with 31, and adds iconFill's hash last, so equal themes give equal
        // hashes.
        return this.iconFill.hashCode() + HashUtil.mixString(HashUtil.mixString(HashUtil.mixString(HashUtil.mixString(HashUtil.mixString(HashUtil.mixString(this.fill.hashCode() * 31, 31, this.knowledgeFill), 31, this.weatherFill), 31, this.stroke), 31, this.accent), 31, this.title), 31, this.subtitle);
    }

    @Override
    public final String toString() {
        // Builds the text PromptTheme(fill=..., knowledgeFill=..., and so on to iconFill=...),
        // with HashUtil.startBuilder and appendAll receiving the labels and values in sequence and
        // plain appends finishing the last two fields.
        StringBuilder builder = HashUtil.startBuilder("PromptTheme(fill=", this.fill, ", knowledgeFill=", this.knowledgeFill, ", weatherFill=");
        HashUtil.appendAll(builder, this.weatherFill, ", stroke=", this.stroke, ", accent=");
        HashUtil.appendAll(builder, this.accent, ", title=", this.title, ", subtitle=");
        builder.append(this.subtitle);
        builder.append(", iconFill=");
        builder.append(this.iconFill);
        builder.append(")");
        return builder.toString();
    }
}
