/*
 * Bundles many unrelated one-argument conversions into a single Function1, choosing among them by
 * the integer kind fixed at construction. Each invoke call casts its argument to the type its case
 * expects, often checks it through Kotlin's Intrinsics, and returns the converted value: hex text
 * from bytes, cent amounts from regex matches, scalar types from classes, fragment lookups, error
 * messages, file tests and trimmed strings. Any kind outside 0 to 28 falls to the default case,
 * which tests a string for being non-empty. A wrong argument type fails with ClassCastException at
 * the cast.
 */
package converters;

import descriptors.Descriptor;

import expo.modules.kotlin.jni.JavaScriptTypedArray;


import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import modules.ModuleHolder;

import records.Record;

import screens.FragmentWrapper;
import screens.ScreenActivityState;
import screens.ScreenFragmentBase;
import screens.StackFragmentWrapper;

import storage.StorageFile;

import strings.FileNameBuilder;

import support.ValueHolder;

import types.ScalarType;
import kotlin.text.StringsKt;
import kotlin.text.MatchResult;
import kotlin.text.MatchGroupCollection;
import kotlin.text.MatchGroup;
import kotlin.io.FilesKt;

/**
 * The converter in this file was selected from a switch
 */
public final class SwitchConverter implements Function1 {
    /**
     * Selects the case run by invoke; any value not in 0 to 28 runs the default branch.
     */
    public final int kind;

    /**
     * The kind is not range-checked here, so an unknown value only shows up later as the default
     * branch.
     */
    public SwitchConverter(int type) {
        this.kind = type;
    }

    /**
     * Dispatches on kind; the argument must be of the type the chosen case casts to, otherwise the
     * cast throws before any conversion happens.
     */
    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        // Shared fallbacks: empty text for case 23 when an error has no message, false for the
        // tests in cases 20, 24 and default, and null for case 9 when no amount is parsed.
        String emptyMessage = "";
        boolean falseValue = false;
        Long amountInCents = null;
        switch (kind) {
            case 0:
                {
                    // Identity conversion: the adapter is returned as is once it passes the null
                    // check.
                    PlatformAdapter adapter = (PlatformAdapter) obj;
                    Intrinsics.checkNotNullParameter(adapter, "it");
                    return adapter;
                }
            case 1:
                if (obj == null) {
                    Intrinsics.checkNotNullParameter(null, "it");
                    throw null;
                }
                throw new ClassCastException();
            case 2:
                if (obj == null) {
                    Intrinsics.checkNotNullParameter(null, "it");
                    throw null;
                }
                throw new ClassCastException();
            case 3:
                if (obj == null) {
                    Intrinsics.checkNotNullParameter(null, "it");
                    throw null;
                }
                throw new ClassCastException();
            case 4:
                {
                    obj.getClass();
                    throw new ClassCastException();
                }
            case 5:
                {
                    obj.getClass();
                    throw new ClassCastException();
                }
            case 6:
                {
                    Enum constant = (Enum) obj;
                    Intrinsics.checkNotNullParameter(constant, "it");
                    // Hands the constant's name to FileNameBuilder.build between two single-quote
                    // pieces.
                    return FileNameBuilder.build("'", constant.name(), "'");
                }
            case 7:
                {
                    ModuleHolder holder = (ModuleHolder) obj;
                    Intrinsics.checkNotNullParameter(holder, "it");
                    // Exposes the holder's definition entries, typed as an Iterable.
                    return (Iterable) holder.definition.entries;
                }
            case 8:
                {
                    byte byteValue = (Byte) obj;
                    com.facebook.imagepipeline.nativecode.b_2.c(16);
                    // Masking with 0xff makes the byte unsigned, so -1 becomes 255 and formats as
                    // ff; padStart then turns a one-digit result such as a for 10 into 0a.
                    String hex = Integer.toString(byteValue & 0xff, 16);
                    Intrinsics.checkNotNullExpressionValue(hex, "toString(...)");
                    return StringsKt.padStart(hex, 2, '0');
                }
            case 9:
                {
                    // Parses a matched amount into hundredths; "\u4e07" scales it by ten thousand
                    MatchResult match = (MatchResult) obj;
                    Intrinsics.checkNotNullParameter(match, "match");
                    MatchGroupCollection groups = match.getGroups();
                    // Group 1 holds the number, possibly with thousands commas; if it did not take
                    // part in the match the result stays null.
                    MatchGroup numberGroup = groups.get(1);
                    if (numberGroup != null) {
                        // Commas are dropped so BigDecimal can parse the text, e.g. 1,234.5
                        // becomes 1234.5.
                        String digits = StringsKt.replace(numberGroup.getValue(), ",", "", false);
                        MatchGroup unitGroup = groups.get(2);
                        // Group 2 is the optional unit; when it is absent or holds any other text
                        // the multiplier stays one.
                        BigDecimal multiplier = Intrinsics.areEqual(unitGroup != null ? unitGroup.getValue() : null, "\u4e07")
                                ? new BigDecimal("10000")
                                : BigDecimal.ONE;
                        try {
                            // Worked example: 12.345 times one times 100 is 1234.5, rounded half
                            // up to 1235; with the unit, 1.5 becomes 1500000. Unparseable digits
                            // or a result beyond the long range throw and are caught below.
                            long cents = new BigDecimal(digits).multiply(multiplier).multiply(new BigDecimal("100"))
                                    .setScale(0, RoundingMode.HALF_UP).longValueExact();
                            Long boxedCents = cents;
                            // Keeps only 1 to 100000000000 hundredths; zero, negatives and
                            // anything larger leave the result null.
                            if (1L <= cents && cents < 100000000001L) {
                                amountInCents = boxedCents;
                            }
                        } catch (Exception e) {
                            // Not a usable number: no amount
                        }
                    }
                    return amountInCents;
                }
            case 10:
                {
                    Class cls = (Class) obj;
                    Intrinsics.checkNotNullParameter(cls, "type");
                    // Cases 10 and 11 build the same ScalarType around the class and differ only
                    // in the boolean flag, false here and true in case 11.
                    return new ScalarType(new ValueHolder(cls), false, null);
                }
            case 11:
                {
                    Class cls = (Class) obj;
                    Intrinsics.checkNotNullParameter(cls, "type");
                    return new ScalarType(new ValueHolder(cls), true, null);
                }
            case 12:
                Intrinsics.checkNotNullParameter((Class) obj, "it");
                // Cases 12 and 13 each return a new empty map on every call; the class argument is
                // only null-checked and never used to fill it.
                return new ConcurrentHashMap<>();
            case 13:
                Intrinsics.checkNotNullParameter((Class) obj, "it");
                return new ConcurrentHashMap<>();
            case 14:
                {
                    Descriptor descriptor = (Descriptor) obj;
                    Intrinsics.checkNotNullParameter(descriptor, "it");
                    return descriptor.toString();
                }
            case 15:
                {
                    JavaScriptTypedArray javaScriptTypedArray = (JavaScriptTypedArray) obj;
                    Intrinsics.checkNotNullParameter(javaScriptTypedArray, "it");
                    return javaScriptTypedArray;
                }
            case 16:
                {
                    Descriptor descriptor = (Descriptor) obj;
                    Intrinsics.checkNotNullParameter(descriptor, "it");
                    return descriptor.toString();
                }
            case 17:
                {
                    // Adding 256 keeps a leading zero, which substring(1) then strips the extra digit from
                    int shifted = (((Byte) obj).byteValue() & 0xff) + 256;
                    com.facebook.imagepipeline.nativecode.b_2.c(16);
                    String hex = Integer.toString(shifted, 16);
                    Intrinsics.checkNotNullExpressionValue(hex, "toString(...)");
                    String twoDigits = hex.substring(1);
                    Intrinsics.checkNotNullExpressionValue(twoDigits, "substring(...)");
                    return twoDigits;
                }
            case 18:
                {
                    FragmentWrapper wrapper = (FragmentWrapper) obj;
                    Intrinsics.checkNotNullParameter(wrapper, "it");
                    return wrapper.getFragment();
                }
            case 19:
                {
                    FragmentWrapper wrapper = (FragmentWrapper) obj;
                    Intrinsics.checkNotNullParameter(wrapper, "it");
                    // The cast throws ClassCastException unless the wrapper really is a
                    // StackFragmentWrapper.
                    return (StackFragmentWrapper) wrapper;
                }
            case 20:
                {
                    FragmentWrapper wrapper = (FragmentWrapper) obj;
                    Intrinsics.checkNotNullParameter(wrapper, "it");
                    // True only when the wrapped screen's activity state is INACTIVE; the wrapper
                    // must be a ScreenFragmentBase or the cast throws.
                    return ((ScreenFragmentBase) wrapper).getScreen().getActivityState() == ScreenActivityState.INACTIVE
                            ? true : falseValue;
                }
            case 21:
                {
                    Number number = (Number) obj;
                    return 0.0F;
                }
            case 22:
                {
                    Throwable error = (Throwable) obj;
                    Intrinsics.checkNotNullParameter(error, "it");
                    // May return null when the throwable has no cause.
                    return error.getCause();
                }
            case 23:
                {
                    Throwable error = (Throwable) obj;
                    Intrinsics.checkNotNullParameter(error, "it");
                    String message = error.getMessage();
                    // A throwable without a message yields empty text instead of null.
                    return message != null ? message : emptyMessage;
                }
            case 24:
                {
                    File file = (File) obj;
                    Intrinsics.checkNotNullParameter(file, "it");
                    // True only for a regular file whose extension is png in any letter case, e.g.
                    // A.PNG; directories, missing files and other extensions give false.
                    return file.isFile() && FilesKt.getExtension(file).equalsIgnoreCase("png") ? true : falseValue;
                }
            case 25:
                {
                    Record record = (Record) obj;
                    Intrinsics.checkNotNullParameter(record, "it");
                    return String.valueOf(record.key);
                }
            case 26:
                {
                    StorageFile storageFile = (StorageFile) obj;
                    Intrinsics.checkNotNullParameter(storageFile, "it");
                    return storageFile.isFile();
                }
            case 27:
                {
                    StorageFile storageFile = (StorageFile) obj;
                    Intrinsics.checkNotNullParameter(storageFile, "it");
                    return storageFile.length();
                }
            case 28:
                {
                    String value = (String) obj;
                    Intrinsics.checkNotNullParameter(value, "it");
                    // Trims surrounding whitespace first and then keeps at most 900 characters, so
                    // a 1000-character string shrinks to its first 900.
                    return StringsKt.take(StringsKt.trim(value).toString(), 900);
                }
            default:
                {
                    String value = (String) obj;
                    Intrinsics.checkNotNullParameter(value, "it");
                    // Default branch: true for any non-empty string, false for length 0.
                    return value.length() > 0 ? true : falseValue;
                }
        }
    }

    /**
     * The second argument is not stored, so this constructor behaves like the one-argument one.
     */
    public SwitchConverter(int type, Object ignored) {
        this.kind = type;
    }
}
