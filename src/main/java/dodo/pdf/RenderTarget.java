/*
 * Immutable pair of width and height used as a render size, with value equality on both fields.
 */
package dodo.pdf;

public final class RenderTarget {
  public final int width;
  public final int height;

  public RenderTarget(int width, int height) {
    this.width = width;
    this.height = height;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof RenderTarget)) {
      return false;
    }
    RenderTarget other = (RenderTarget) o;
    if (width != other.width) {
      return false;
    }
    return height == other.height;
  }

  @Override
  public final int hashCode() {
    // For 100 by 200 the hash is 100 * 31 + 200 = 3300, because Integer.hashCode returns the int
    // itself.
    int result = Integer.hashCode(width) * 31;
    return Integer.hashCode(height) + result;
  }

  @Override
  public final String toString() {
    return "RenderTarget(width=" + width + ", height=" + height + ")";
  }
}
