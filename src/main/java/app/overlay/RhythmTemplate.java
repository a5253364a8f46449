/*
 * Immutable holder of four strings with field-wise equals, hashCode and toString; the constructor
 * takes any of them as null without checking.
 */
package app.overlay;

import util.HashUtil;
import kotlin.jvm.internal.Intrinsics;

public final class RhythmTemplate {
    public final String title;
    public final String body;
    public final String actionLabel;
    public final String deepLinkAction;

    public RhythmTemplate(String title, String body, String actionLabel, String deepLinkAction) {
        this.title = title;
        this.body = body;
        this.actionLabel = actionLabel;
        this.deepLinkAction = deepLinkAction;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RhythmTemplate)) {
            return false;
        }
        RhythmTemplate rhythmTemplate = (RhythmTemplate) other;
        // Intrinsics.areEqual compares each pair with null handled, so two templates holding null
        // in the same field count as equal.
        if (!Intrinsics.areEqual(this.title, rhythmTemplate.title) || !Intrinsics.areEqual(this.body, rhythmTemplate.body) || !Intrinsics.areEqual(this.actionLabel, rhythmTemplate.actionLabel) || !Intrinsics.areEqual(this.deepLinkAction, rhythmTemplate.deepLinkAction)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // title.hashCode() is called directly, so hashCode needs a non-null title even though
        // equals and toString do not. deepLinkAction alone has an explicit null case, which
        // contributes 0.
        int mixString = HashUtil.mixString(HashUtil.mixString(this.title.hashCode() * 31, 31, this.body), 31, this.actionLabel);
        return mixString + (deepLinkAction == null ? 0 : deepLinkAction.hashCode());
    }

    @Override
    public final String toString() {
        // Nulls print as the text null.
        StringBuilder startBuilder = HashUtil.startBuilder("RhythmTemplate(title=", this.title, ", body=", this.body, ", actionLabel=");
        startBuilder.append(this.actionLabel);
        startBuilder.append(", deepLinkAction=");
        startBuilder.append(this.deepLinkAction);
        startBuilder.append(")");
        return startBuilder.toString();
    }
}
