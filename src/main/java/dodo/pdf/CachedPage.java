/*
 * Holds a page image already on disk: its file and the pixel width and height read from it.
 * Equality, hashing and the text form all use all three fields.
 */
package dodo.pdf;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

import util.HashUtil;

public final class CachedPage {
  public final File file;
  public final int width;
  public final int height;

  public CachedPage(int width, int height, File file) {
    this.file = file;
    this.width = width;
    this.height = height;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof CachedPage)) {
      return false;
    }
    CachedPage other = (CachedPage) o;
    // Files are compared with Kotlin's null-aware equality first, and then the two sizes are
    // compared as plain ints.
    if (!Intrinsics.areEqual(file, other.file)) {
      return false;
    }
    if (width != other.width) {
      return false;
    }
    return height == other.height;
  }

  @Override
  public final int hashCode() {
    // The file hash times 31 goes through HashUtil.mixInt together with the width, and the
    // height's hash is added to that result.
    int result = file.hashCode() * 31;
    int mixed = HashUtil.mixInt(width, result, 31);
    return Integer.hashCode(height) + mixed;
  }

  @Override
  public final String toString() {
    return HashUtil.appendTail(new StringBuilder("CachedPage(file=").append(file).append(", width=").append(width)
      .append(", height="), height, ")");
  }
}
