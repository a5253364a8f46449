/*
 * Each shared instance carries a fixed index from 0 to 12, and invoke turns that index into a
 * Kotlin class object. The index is stored at construction and checked only when invoke runs.
 * Indexes 4, 5, 10 and 11 give primitive int, and every other index gives String. Callers keep the
 * static instances and call invoke only when they need the type.
 */
package dodo.pdf;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.functions.Function0;

/** Supplies the Kotlin class of an argument type, selected by index. */
public final class ArgumentTypeProvider implements Function0 {
  /**
   * The constants form two matching runs of six, 0–5 and 6–11, each with four String types
   * followed by two int types. A single String at index 12 follows them.
   */
  public static final ArgumentTypeProvider FIRST_STRING = new ArgumentTypeProvider(0);
  public static final ArgumentTypeProvider SECOND_STRING = new ArgumentTypeProvider(1);
  public static final ArgumentTypeProvider THIRD_STRING = new ArgumentTypeProvider(2);
  public static final ArgumentTypeProvider FOURTH_STRING = new ArgumentTypeProvider(3);
  public static final ArgumentTypeProvider FIRST_INT = new ArgumentTypeProvider(4);
  public static final ArgumentTypeProvider SECOND_INT = new ArgumentTypeProvider(5);
  public static final ArgumentTypeProvider OTHER_FIRST_STRING = new ArgumentTypeProvider(6);
  public static final ArgumentTypeProvider OTHER_SECOND_STRING = new ArgumentTypeProvider(7);
  public static final ArgumentTypeProvider OTHER_THIRD_STRING = new ArgumentTypeProvider(8);
  public static final ArgumentTypeProvider OTHER_FOURTH_STRING = new ArgumentTypeProvider(9);
  public static final ArgumentTypeProvider OTHER_FIRST_INT = new ArgumentTypeProvider(10);
  public static final ArgumentTypeProvider OTHER_SECOND_INT = new ArgumentTypeProvider(11);
  public static final ArgumentTypeProvider SINGLE_STRING = new ArgumentTypeProvider(12);

  @Override
  public final Object invoke() {
    switch (typeIndex) {
      case 0: return Reflection.getOrCreateKotlinClass(String.class);
      case 1: return Reflection.getOrCreateKotlinClass(String.class);
      case 2: return Reflection.getOrCreateKotlinClass(String.class);
      case 3: return Reflection.getOrCreateKotlinClass(String.class);
      // Integer.TYPE is the primitive int class rather than boxed Integer, so the returned class
      // stands for int.
      case 4: return Reflection.getOrCreateKotlinClass(Integer.TYPE);
      case 5: return Reflection.getOrCreateKotlinClass(Integer.TYPE);
      case 6: return Reflection.getOrCreateKotlinClass(String.class);
      case 7: return Reflection.getOrCreateKotlinClass(String.class);
      case 8: return Reflection.getOrCreateKotlinClass(String.class);
      case 9: return Reflection.getOrCreateKotlinClass(String.class);
      case 10: return Reflection.getOrCreateKotlinClass(Integer.TYPE);
      case 11: return Reflection.getOrCreateKotlinClass(Integer.TYPE);
      // This branch covers index 12 and any index that is not listed above, so every unknown index
      // gives String.
      default: return Reflection.getOrCreateKotlinClass(String.class);
    }
  }

  public final int typeIndex;

  public ArgumentTypeProvider(int typeIndex) {
    this.typeIndex = typeIndex;
  }
}
