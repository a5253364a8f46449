/*
 * Immutable width and height pair compared by value.
 */
package app.alarm;

public final class Dimensions {
    public final float width;
    public final float height;

    public Dimensions(float width, float height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return "Dimensions(width=" + this.width + ", height=" + this.height + ")";
    }

    @Override
    public int hashCode() {
        return Float.hashCode(this.width) * 31 + Float.hashCode(this.height);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof app.alarm.Dimensions)) {
            return false;
        }
        // Float.compare treats NaN as equal to itself and 0.0f as unequal to -0.0f, which matches
        // Float.hashCode, so equal objects hash alike.
        return Float.compare(this.width, ((app.alarm.Dimensions)other).width) == 0
                && Float.compare(this.height, ((app.alarm.Dimensions)other).height) == 0;
    }
}
