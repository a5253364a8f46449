/*
 * Supplies Kotlin reflected types on demand through Function0.invoke. Each of the 25 shared
 * instances carries a fixed kind number, and invoke maps that number to one type such as
 * List<String>, boolean, double, String or int. Several instances share a type; for example,
 * BOOLEAN and BOOLEAN_2 both yield boolean, so the instances are told apart by kind, not by
 * result.
 */
package app.overlay;

import java.util.List;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KTypeProjection;
import kotlin.jvm.functions.Function0;

/**
 * Lazily supplies the reflected Kotlin type for one argument kind; each shared
 * instance stands for one kind.
 */
public final class TypeTokenProvider implements Function0 {
  /**
   * Kind numbers run from 0 to 24 in declaration order and must match the cases in invoke.
   */
  public static final TypeTokenProvider STRING_LIST = new TypeTokenProvider(0);
  public static final TypeTokenProvider BOOLEAN = new TypeTokenProvider(1);
  public static final TypeTokenProvider STRING = new TypeTokenProvider(2);
  public static final TypeTokenProvider DOUBLE = new TypeTokenProvider(3);
  public static final TypeTokenProvider BOOLEAN_2 = new TypeTokenProvider(4);
  public static final TypeTokenProvider STRING_2 = new TypeTokenProvider(5);
  public static final TypeTokenProvider STRING_3 = new TypeTokenProvider(6);
  public static final TypeTokenProvider STRING_4 = new TypeTokenProvider(7);
  public static final TypeTokenProvider STRING_5 = new TypeTokenProvider(8);
  public static final TypeTokenProvider STRING_6 = new TypeTokenProvider(9);
  public static final TypeTokenProvider STRING_7 = new TypeTokenProvider(10);
  public static final TypeTokenProvider STRING_8 = new TypeTokenProvider(11);
  public static final TypeTokenProvider STRING_9 = new TypeTokenProvider(12);
  public static final TypeTokenProvider STRING_10 = new TypeTokenProvider(13);
  public static final TypeTokenProvider STRING_11 = new TypeTokenProvider(14);
  public static final TypeTokenProvider STRING_12 = new TypeTokenProvider(15);
  public static final TypeTokenProvider STRING_13 = new TypeTokenProvider(16);
  public static final TypeTokenProvider STRING_14 = new TypeTokenProvider(17);
  public static final TypeTokenProvider STRING_15 = new TypeTokenProvider(18);
  public static final TypeTokenProvider STRING_16 = new TypeTokenProvider(19);
  public static final TypeTokenProvider STRING_17 = new TypeTokenProvider(20);
  public static final TypeTokenProvider STRING_18 = new TypeTokenProvider(21);
  public static final TypeTokenProvider DOUBLE_2 = new TypeTokenProvider(22);
  public static final TypeTokenProvider STRING_19 = new TypeTokenProvider(23);
  public static final TypeTokenProvider INT = new TypeTokenProvider(24);

  /**
   * This value chooses the branch in invoke and is never changed after construction.
   */
  public final int kind;

  /**
   * The constructor is public, so a kind outside 0-23 is also accepted and falls through to int.
   */
  public TypeTokenProvider(int kind) {
    this.kind = kind;
  }

  @Override
  public Object invoke() {
    // Example: BOOLEAN_2 has kind 4, so invoke returns the reflected type of boolean.
    switch (kind) {
      case 0: {
        l9.x_2 companion = l9.x_2.c;
        // The String type argument is wrapped in an invariant projection, giving List<String>
        // rather than List<out String>.
        return Reflection.typeOf(List.class, KTypeProjection.Companion.invariant(Reflection.typeOf(String.class)));
      }
      // Kinds 1 and 4 give boolean, while kinds 2, 5 to 21 and 23 all give String.
      case 1:
        return Reflection.typeOf(boolean.class);
      case 2:
        return Reflection.typeOf(String.class);
      case 3:
        return Reflection.typeOf(double.class);
      case 4:
        return Reflection.typeOf(boolean.class);
      case 5:
        return Reflection.typeOf(String.class);
      case 6:
        return Reflection.typeOf(String.class);
      case 7:
        return Reflection.typeOf(String.class);
      case 8:
        return Reflection.typeOf(String.class);
      case 9:
        return Reflection.typeOf(String.class);
      case 10:
        return Reflection.typeOf(String.class);
      case 11:
        return Reflection.typeOf(String.class);
      case 12:
        return Reflection.typeOf(String.class);
      case 13:
        return Reflection.typeOf(String.class);
      case 14:
        return Reflection.typeOf(String.class);
      case 15:
        return Reflection.typeOf(String.class);
      case 16:
        return Reflection.typeOf(String.class);
      case 17:
        return Reflection.typeOf(String.class);
      case 18:
        return Reflection.typeOf(String.class);
      case 19:
        return Reflection.typeOf(String.class);
      case 20:
        return Reflection.typeOf(String.class);
      case 21:
        return Reflection.typeOf(String.class);
      // Kind 22 is the second double case, alongside kind 3.
      case 22:
        return Reflection.typeOf(double.class);
      case 23:
        return Reflection.typeOf(String.class);
      // The default branch covers kind 24, the INT instance, and any number with no case of its
      // own, such as -1 or 25.
      default:
        return Reflection.typeOf(int.class);
    }
  }
}
