/*
 * Pairs a widget's landscape and portrait sizes and records once, at construction, whether they
 * differ.
 */
package sizing;

/**
 * The landscape and portrait sizes of a widget; they differ when the host reports a range.
 */
public final class SizeVariants {
    public final Object landscape;
    public final Object portrait;
    public final boolean hasVariants;

    public SizeVariants(Object landscape, Object portrait) {
        this.landscape = landscape;
        this.portrait = portrait;
        // landscape must be non-null, since equals is called on it. The flag is computed here only
        // and is not updated later.
        this.hasVariants = !landscape.equals(portrait);
    }
}
