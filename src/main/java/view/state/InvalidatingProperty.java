/*
 * Maps an integer kind to a comparison rule and an invalidation flag for a property built on a_2.
 * The constructor chosen fixes the starting value: null, a given ValueRange with kind 5, or a
 * default from initialValue. When a receives an old and a new value, the switch on kind compares
 * them and either returns quietly or ends in one call of owner.invalidate with that kind's flag.
 * Owner and kind are final, so the rule never changes after construction.
 */
package view.state;

import android.graphics.drawable.Drawable;

import kotlin.jvm.internal.Intrinsics;
import h9.a_2;
import j6.Token;
import k6.ValueRange;
import l9.t_2;

/**
 * Observable property that passes an invalidation flag to its owner when its value changes;
 * {@code kind} selects the value type and the flag.
 */
public final class InvalidatingProperty extends a_2 {
  /**
   * Read on every call of a to pick both the comparison (Boolean unboxing, Intrinsics.areEqual, or
   * reference identity) and the flag sent to the owner.
   */
  public final int kind;
  /**
   * Receives every invalidate call this property makes and is never reassigned.
   */
  public final ReceiptScheduler owner;

  /** Starts with a null value; the flag only selects this constructor. */
  public InvalidatingProperty(ReceiptScheduler owner, int kind, boolean nullInitialValue) {
    super(null);
    this.kind = kind;
    this.owner = owner;
  }

  /**
   * Kind is pinned to 5, so the ValueRange starting value is later compared with
   * Intrinsics.areEqual and reported with flag 32.
   */
  public InvalidatingProperty(ValueRange initialValue, ReceiptScheduler owner) {
    super(initialValue);
    this.kind = 5;
    this.owner = owner;
  }

  public InvalidatingProperty(ReceiptScheduler owner, int kind) {
    // initialValue is static so it can run before super, which gets its starting value before kind
    // is stored.
    super(initialValue(kind));
    this.kind = kind;
    this.owner = owner;
  }

  /**
   * Kind 10 starts at Size.SMALL and kind 12 at a String; every other kind, whatever type its
   * later values have, starts at Boolean.FALSE.
   */
  private static Object initialValue(int kind) {
    switch (kind) {
      case 10:
        return Size.SMALL;
      case 12:
        return "";
      default:
        return Boolean.FALSE;
    }
  }

  @Override
  public final void a(t_2 property, Object oldValue, Object newValue) {
    // Both are set only by a case that sees a change; unchanged cases return before the shared
    // invalidate call at the end, so each call of a invalidates at most once.
    ReceiptScheduler receiptScheduler;
    int invalidationKind;
    switch (kind) {
      // Kinds 0 to 4 share one rule: both values are unboxed, so neither may be null, and a flip
      // such as false to true reports flag 16.
      case 0:
        // Throws if property is null before any value is inspected; every case repeats this check.
        Intrinsics.checkNotNullParameter(property, "property");
        if (((Boolean) oldValue).booleanValue() != ((Boolean) newValue).booleanValue()) {
          receiptScheduler = owner;
          invalidationKind = 16;
          break;
        } else {
          return;
        }
      case 1:
        Intrinsics.checkNotNullParameter(property, "property");
        if (((Boolean) oldValue).booleanValue() != ((Boolean) newValue).booleanValue()) {
          receiptScheduler = owner;
          invalidationKind = 16;
          break;
        } else {
          return;
        }
      case 2:
        Intrinsics.checkNotNullParameter(property, "property");
        if (((Boolean) oldValue).booleanValue() != ((Boolean) newValue).booleanValue()) {
          receiptScheduler = owner;
          invalidationKind = 16;
          break;
        } else {
          return;
        }
      case 3:
        Intrinsics.checkNotNullParameter(property, "property");
        if (((Boolean) oldValue).booleanValue() != ((Boolean) newValue).booleanValue()) {
          receiptScheduler = owner;
          invalidationKind = 16;
          break;
        } else {
          return;
        }
      case 4:
        Intrinsics.checkNotNullParameter(property, "property");
        if (((Boolean) oldValue).booleanValue() != ((Boolean) newValue).booleanValue()) {
          receiptScheduler = owner;
          invalidationKind = 16;
          break;
        } else {
          return;
        }
      case 5:
        Intrinsics.checkNotNullParameter(property, "property");
        // A change is reported whenever Intrinsics.areEqual returns false for the two ranges.
        if (!Intrinsics.areEqual((ValueRange) oldValue, (ValueRange) newValue)) {
          receiptScheduler = owner;
          invalidationKind = 32;
          break;
        } else {
          return;
        }
      // Compares like kinds 0 to 4 but reports flag 32, the same flag as the ValueRange kind 5.
      case 6:
        Intrinsics.checkNotNullParameter(property, "property");
        if (((Boolean) oldValue).booleanValue() != ((Boolean) newValue).booleanValue()) {
          receiptScheduler = owner;
          invalidationKind = 32;
          break;
        } else {
          return;
        }
      // Kinds 7, 8, 9 and 11 compare Tokens by identity, so two distinct Token objects count as a
      // change even if they would be equal, and report flag 2.
      case 7:
        Intrinsics.checkNotNullParameter(property, "property");
        if ((Token) oldValue != (Token) newValue) {
          receiptScheduler = owner;
          invalidationKind = 2;
          break;
        } else {
          return;
        }
      case 8:
        Intrinsics.checkNotNullParameter(property, "property");
        if ((Token) oldValue != (Token) newValue) {
          receiptScheduler = owner;
          invalidationKind = 2;
          break;
        } else {
          return;
        }
      case 9:
        Intrinsics.checkNotNullParameter(property, "property");
        if ((Token) oldValue != (Token) newValue) {
          receiptScheduler = owner;
          invalidationKind = 2;
          break;
        } else {
          return;
        }
      // Size is also compared by identity; any move away from the default Size.SMALL reports flag
      // 1.
      case 10:
        Intrinsics.checkNotNullParameter(property, "property");
        if ((Size) oldValue != (Size) newValue) {
          receiptScheduler = owner;
          invalidationKind = 1;
          break;
        } else {
          return;
        }
      case 11:
        Intrinsics.checkNotNullParameter(property, "property");
        if ((Token) oldValue != (Token) newValue) {
          receiptScheduler = owner;
          invalidationKind = 2;
          break;
        } else {
          return;
        }
      // Strings use the null-safe Intrinsics.areEqual, so a different String object with the same
      // characters reports nothing, while null against a non-null string reports flag 4.
      case 12:
        Intrinsics.checkNotNullParameter(property, "property");
        if (!Intrinsics.areEqual((String) oldValue, (String) newValue)) {
          receiptScheduler = owner;
          invalidationKind = 4;
          break;
        } else {
          return;
        }
      // Kinds 13 and 14 are Boolean like kinds 0 to 4 but report flag 1, shared with the Size kind
      // 10.
      case 13:
        Intrinsics.checkNotNullParameter(property, "property");
        if (((Boolean) oldValue).booleanValue() != ((Boolean) newValue).booleanValue()) {
          receiptScheduler = owner;
          invalidationKind = 1;
          break;
        } else {
          return;
        }
      case 14:
        Intrinsics.checkNotNullParameter(property, "property");
        if (((Boolean) oldValue).booleanValue() != ((Boolean) newValue).booleanValue()) {
          receiptScheduler = owner;
          invalidationKind = 1;
          break;
        } else {
          return;
        }
      // The Boolean kind with flag 8; the Integer kinds 16 to 18 and the Drawable default share
      // that flag.
      case 15:
        Intrinsics.checkNotNullParameter(property, "property");
        if (((Boolean) oldValue).booleanValue() != ((Boolean) newValue).booleanValue()) {
          receiptScheduler = owner;
          invalidationKind = 8;
          break;
        } else {
          return;
        }
      // Integers go through areEqual rather than ==, so a boxed 200 against another boxed 200
      // counts as equal even when the boxes are distinct objects; null against 0 counts as a
      // change.
      case 16:
        Intrinsics.checkNotNullParameter(property, "property");
        if (!Intrinsics.areEqual((Integer) oldValue, (Integer) newValue)) {
          receiptScheduler = owner;
          invalidationKind = 8;
          break;
        } else {
          return;
        }
      case 17:
        Intrinsics.checkNotNullParameter(property, "property");
        if (!Intrinsics.areEqual((Integer) oldValue, (Integer) newValue)) {
          receiptScheduler = owner;
          invalidationKind = 8;
          break;
        } else {
          return;
        }
      case 18:
        Intrinsics.checkNotNullParameter(property, "property");
        if (!Intrinsics.areEqual((Integer) oldValue, (Integer) newValue)) {
          receiptScheduler = owner;
          invalidationKind = 8;
          break;
        } else {
          return;
        }
      // Any kind not listed above, negative ones included, treats values as Drawables compared by
      // identity and reports flag 8.
      default:
        Intrinsics.checkNotNullParameter(property, "property");
        if ((Drawable) oldValue != (Drawable) newValue) {
          receiptScheduler = owner;
          invalidationKind = 8;
          break;
        } else {
          return;
        }
    }
    // Reached only through a break, so the owner gets exactly one flag per detected change.
    receiptScheduler.invalidate(invalidationKind);
  }
}
