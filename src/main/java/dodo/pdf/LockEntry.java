/*
 * Pairs a ReentrantLock with an AtomicInteger user count. Both are created fresh for each
 * instance, so a new entry starts unlocked with zero users.
 */
package dodo.pdf;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.jvm.internal.Intrinsics;

public final class LockEntry {
  public final ReentrantLock lock;
  public final AtomicInteger users;

  public LockEntry() {
    this.lock = new ReentrantLock();
    this.users = new AtomicInteger(0);
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof LockEntry)) {
      return false;
    }
    LockEntry other = (LockEntry) o;
    // Neither ReentrantLock nor AtomicInteger overrides equals, so two entries are equal only when
    // they share the same lock and counter objects.
    if (!Intrinsics.areEqual(lock, other.lock)) {
      return false;
    }
    if (!Intrinsics.areEqual(users, other.users)) {
      return false;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    // Both hashes are identity hashes, so the hash stays the same as the user count changes.
    int result = lock.hashCode() * 31;
    return users.hashCode() + result;
  }

  @Override
  public final String toString() {
    return "Entry(lock=" + lock + ", users=" + users + ")";
  }
}
