/*
 * Holds an immutable quick-action value (label, state, fill and stroke) with field-by-field
 * equality, hashing and a readable string form.
 */
package app.overlay;

import kotlin.jvm.internal.Intrinsics;

public final class QuickActionDefinition {
    public final String label;
    public final String state;
    public final String fill;
    public final String stroke;

    public QuickActionDefinition(String label, String state, String fill, String stroke) {
        this.label = label;
        this.state = state;
        this.fill = fill;
        this.stroke = stroke;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof QuickActionDefinition)) return false;
        QuickActionDefinition boxed2 = (QuickActionDefinition) other;
        // Intrinsics.areEqual treats two nulls as equal, so equals accepts null fields.
        if (!Intrinsics.areEqual(this.label, boxed2.label)) return false;
        if (!Intrinsics.areEqual(this.state, boxed2.state)) return false;
        if (!Intrinsics.areEqual(this.fill, boxed2.fill)) return false;
        if (!Intrinsics.areEqual(this.stroke, boxed2.stroke)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // hashCode requires all four fields to be non-null, since each one is dereferenced. The
        // fields are combined as h = 31*h + next in declaration order, which keeps equal values
        // hashing alike.
        int hash = this.label.hashCode();
        hash = 31 * hash + this.state.hashCode();
        hash = 31 * hash + this.fill.hashCode();
        hash = 31 * hash + this.stroke.hashCode();
        return hash;
    }

    @Override
    public String toString() {
        return "QuickActionDefinition(label=" + this.label + ", state=" + this.state + ", fill=" + this.fill + ", stroke=" + this.stroke + ")";
    }
}
