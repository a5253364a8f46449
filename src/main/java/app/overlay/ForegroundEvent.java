/*
 * Immutable record of one foreground app change, compared and hashed by package, class name and
 * timestamp so that equal events collapse in sets and maps.
 */
package app.overlay;

import java.util.Objects;

/** A foreground app change: package, activity class and the time it happened. */
public final class ForegroundEvent {
  public final String packageName;
  public final String className;
  public final long timestamp;

  /**
   * The argument order differs from the field order: timestamp comes first.
   */
  public ForegroundEvent(long timestamp, String packageName, String className) {
    this.packageName = packageName;
    this.className = className;
    this.timestamp = timestamp;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof ForegroundEvent)) {
      return false;
    } else {
      ForegroundEvent that = (ForegroundEvent) other;
      if (!Objects.equals(this.packageName, that.packageName)) {
        return false;
      } else if (!Objects.equals(this.className, that.className)) {
        return false;
      } else {
        return this.timestamp == that.timestamp;
      }
    }
  }

  @Override
  public int hashCode() {
    // packageName is dereferenced directly and must be non-null; className may be null, and then
    // it contributes 0.
    int packageHash = this.packageName.hashCode();
    String name = this.className;
    int classHash;
    if (name == null) {
      classHash = 0;
    } else {
      classHash = name.hashCode();
    }

    // Example: a package hash p, a class hash c and timestamp 7 give (p*31 + c)*31 + 7.
    return ((packageHash * 31 + classHash) * 31) + Long.hashCode(this.timestamp);
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("ForegroundEvent(packageName=");
    builder.append(this.packageName);
    builder.append(", className=");
    builder.append(this.className);
    builder.append(", timestamp=");
    builder.append(this.timestamp);
    builder.append(")");
    return builder.toString();
  }
}
