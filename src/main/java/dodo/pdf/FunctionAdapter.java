/*
 * Lets a Kotlin two-argument function stand in wherever a BiFunction from a String key and a
 * LockEntry to a LockEntry is expected. apply passes both arguments straight through and returns
 * the function's result unchanged.
 */
package dodo.pdf;

import java.util.function.BiFunction;

import kotlin.jvm.functions.Function2;

/** Adapts a Kotlin two-argument function to a {@link BiFunction} that yields a {@link LockEntry}. */
public final class FunctionAdapter implements BiFunction<String, LockEntry, LockEntry> {
  public final int kind;
  public final Function2<String, LockEntry, LockEntry> function;

  public FunctionAdapter(Function2<String, LockEntry, LockEntry> function, int kind) {
    this.kind = kind;
    this.function = function;
  }

  @Override
  public final LockEntry apply(String key, LockEntry entry) {
    // All three branches make the same call, so the kind value never changes the result.
    switch (kind) {
      case 0:
        return function.invoke(key, entry);
      case 1:
        return function.invoke(key, entry);
      default:
        return function.invoke(key, entry);
    }
  }

}
