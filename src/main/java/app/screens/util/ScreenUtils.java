/*
 * Gathers static helpers for a React Native host: it turns JS-side ReadableMap specs into toolbar
 * menu models, picker Bundles and dialog button setup, resolves theme attributes, time zones and
 * date bounds, and forwards touches to the nearest RootView ancestor. A second group maps Kotlin
 * property metadata to reflective getter and setter callers and finds the JVM class that holds a
 * property's field, using the declaration's companion and static rules. The picker helpers share
 * key names: buildDatePickerBundle and buildTimePickerBundle fill a Bundle from the spec, and
 * getTimeZone, getMinDateMillis, getMaxDateMillis and the dialog button helpers read keys of the
 * same names. computeScaleMatrix hashes the app's signing certificates, compares them with a fixed
 * fingerprint list and stores the outcome in the shared signatureInfo field. Subclasses supply the
 * abstract transformation, input-filter, state and matrix hooks, and only computeTransform calls
 * one of them itself.
 */
package app.screens.util;

import activity.HostActivity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.TransformationMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;

import binary.KotlinClassRef;

import callers.BoundFieldGetter;
import callers.BoundFieldSetter;
import callers.BoundInlineGetter;
import callers.BoundMethodCaller;
import callers.BoundStaticCaller;
import callers.BoundStaticFieldGetter;
import callers.BoundStaticFieldSetter;
import callers.BoundStaticMethodCaller;
import callers.Caller;
import callers.FieldCaller;
import callers.FieldGetter;
import callers.FieldSetter;
import callers.InlineGetter;
import callers.MethodCaller;
import callers.WidgetSize;

import collections.ArrayOps;
import collections.CollectionCopies;
import collections.CollectionOps;
import collections.EmptyLists;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JSApplicationIllegalArgumentException;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.RootView;

import containers.ClassContainer;
import containers.PackageContainer;
import containers.ProtoContainer;


import declarations.Declaration;
import declarations.DeclarationKind;
import declarations.SourceInfo;
import declarations.Visibilities;

import deserialized.DeserializedProperty;

import expo.modules.dodospeech.DodoFunctionDispatch;

import files.PathException;

import finder.ClassFinder;

import fragments.HostedDialog;

import app.alarm.BuildIdentity;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.regex.Pattern;

import jvmnames.InternalClassName;

import jvmproto.MethodSignature;
import jvmproto.ProtoFlags;

import kinds.ProtoClassKind;

import kotlin.Lazy;
import kotlin.Pair;

import expo.clipboard.util.MarkdownUtils;

import kotlin.jvm.JvmClassMappingKt;

import menu.ClearedValue;
import menu.IconSource;
import menu.MenuGroup;
import menu.MenuItemDefaults;
import menu.MenuItemElement;
import menu.MenuItemType;
import menu.OptionalValue;
import menu.OverlayContainer;
import menu.SetValue;
import menu.SortedItemComparator;
import menu.SubMenu;
import menu.SubMenuElement;

import metadata.StringTable;
import metadata.VersionInfo;

import naming.ClassLocator;
import naming.Identifier;
import naming.QualifiedName;

import properties.AccessorSignature;
import properties.CompanionConfigRunnable;
import properties.DeclarationContainer;
import properties.JavaFieldSignature;
import properties.JavaMethodSignature;
import properties.JvmNames;
import properties.KotlinPropertySignature;
import properties.MappedSignature;
import properties.PropertyImpl;
import properties.SignatureMapper;

import proto.MethodRef;
import proto.PropertySignatureProto;

import rendering.Keywords;

import resolve.Descriptors;
import resolve.InlineClasses;

import shared.SharedUtils;

import signatures.PropertySignature;

import sources.ClassSource;
import sources.PackagePartSource;

import support.ModuleSupport;

import text.StringEdits;
import text.TextOps;

import typeinfo.ClassTypeDescriptor;
import typeinfo.GenericTypeDescriptor;
import typeinfo.StarTypeDescriptor;
import typeinfo.TypeDescriptor;

import types.GenericType;
import types.ScalarType;
import types.StarType;
import types.TypeArgument;

import typeutil.CompanionAction;

import widgets.MenuDefaults;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.collections.IntIterator;
import kotlin.text.StringsKt;
import kotlin.NoWhenBranchMatchedException;

/**
 * The static helpers need no instance; the abstract methods at the end are the only per-instance
 * behavior, and computeTransform is the one concrete instance method, built on
 * applyMatrixTransform.
 */
public abstract class ScreenUtils implements MenuDefaults, ModuleSupport {
    public static EventRegistry eventRegistry;
    public static volatile boolean installed;
    /**
     * Written by computeScaleMatrix each time it runs; volatile, so another thread reading it sees
     * the most recent BuildIdentity rather than a stale cached one.
     */
    public static volatile BuildIdentity signatureInfo;

    /**
     * Puts the two given strings under the keys "bubbled" and "captured" in a new HashMap; either
     * value may be null.
     */
    public static final HashMap eventPhaseMap(String bubbled, String captured) {
        return MapsKt.hashMapOf(
                new Pair<String, String>("bubbled", bubbled),
                new Pair<String, String>("captured", captured)
        );
    }

    /**
     * Converts each entry of spec's "children" array, in order, into a MenuItemElement or, for
     * type "menu", a SubMenuElement whose groups and items come from recursing on that child; a
     * missing children array yields an empty list. Every element, submenus included, also
     * registers an IconSource under its id in drawableResources, so one map is shared across the
     * whole recursion and a repeated id overwrites the earlier entry while keeping its first
     * insertion position.
     */
    public static List buildMenuItems(Context context, ReadableMap spec, LinkedHashMap drawableResources) {
        ReadableArray childrenArray = spec.getArray("children");
        if (childrenArray == null) {
            return CollectionsKt.emptyList();
        }
        IntRange indices = RangesKt.until(0, childrenArray.size());
        ArrayList result = new ArrayList(CollectionsKt.collectionSizeOrDefault(indices, 10));
        IntIterator iterator = indices.iterator();
        while (iterator.hasNext()) {
            ReadableMap childSpec = childrenArray.getMap(iterator.nextInt());
            // A null slot in the array aborts the whole build; no partial list is returned.
            if (childSpec == null) {
                throw new IllegalArgumentException("[RNScreens] Menu children array must contain valid menu element specification objects.");
            }
            String itemId = com.facebook.imagepipeline.nativecode.b_2.O(childSpec, "id");
            String title = com.facebook.imagepipeline.nativecode.b_2.N(childSpec, "title");
            if (title == null) {
                title = null;
            }
            String condensed = com.facebook.imagepipeline.nativecode.b_2.N(childSpec, "titleCondensed");
            if (condensed == null) {
                condensed = null;
            }
            String tooltip = com.facebook.imagepipeline.nativecode.b_2.N(childSpec, "tooltipText");
            if (tooltip == null) {
                tooltip = null;
            }
            String accessibilityLabel = com.facebook.imagepipeline.nativecode.b_2.N(childSpec, "accessibilityLabel");
            if (accessibilityLabel == null) {
                accessibilityLabel = null;
            }
            Boolean hidden = com.facebook.imagepipeline.nativecode.b_2.K(childSpec, "hidden");
            // Absent hidden and disabled flags default to false.
            boolean isHidden = hidden != null ? hidden.booleanValue() : false;
            Boolean disabled = com.facebook.imagepipeline.nativecode.b_2.K(childSpec, "disabled");
            boolean isDisabled = disabled != null ? disabled.booleanValue() : false;
            // showAsAction keeps the MenuItemDefaults value unless the key is present, in which
            // case parseShowAsAction must recognise the string or the build throws.
            OverlayContainer showAsAction = MenuItemDefaults.SHOW_AS_ACTION;
            String showAsActionString = com.facebook.imagepipeline.nativecode.b_2.N(childSpec, "showAsAction");
            if (showAsActionString != null) {
                showAsAction = parseShowAsAction(showAsActionString);
            }
            Integer iconTintNormal = com.facebook.imagepipeline.nativecode.b_2.I(childSpec, context, "iconTintColorNormal");
            Integer iconTintPressed = com.facebook.imagepipeline.nativecode.b_2.I(childSpec, context, "iconTintColorPressed");
            Integer iconTintFocused = com.facebook.imagepipeline.nativecode.b_2.I(childSpec, context, "iconTintColorFocused");
            Integer iconTintDisabled = com.facebook.imagepipeline.nativecode.b_2.I(childSpec, context, "iconTintColorDisabled");
            String groupId = com.facebook.imagepipeline.nativecode.b_2.N(childSpec, "groupId");
            MenuItemType itemType = MenuItemDefaults.ITEM_TYPE;
            String itemTypeString = com.facebook.imagepipeline.nativecode.b_2.N(childSpec, "itemType");
            // itemType follows the same rule: only "action", "automatic" and "toggle" are
            // accepted, matched case-sensitively, so for example "Toggle" throws.
            if (itemTypeString != null) {
                switch (itemTypeString) {
                    case "action":
                        itemType = MenuItemType.ACTION;
                        break;
                    case "automatic":
                        itemType = MenuItemType.AUTOMATIC;
                        break;
                    case "toggle":
                        itemType = MenuItemType.TOGGLE;
                        break;
                    default:
                        throw new JSApplicationIllegalArgumentException("[RNScreens] Invalid value for StackHeaderToolbarMenuItemType: " + itemTypeString + ".");

                }
            }
            Boolean initialToggleState = com.facebook.imagepipeline.nativecode.b_2.K(childSpec, "initialToggleState");
            boolean initialToggleBool = initialToggleState != null ? initialToggleState.booleanValue() : false;
            // Options are built before the element type is checked, so a "menu" entry carries the
            // same id, titles, flags and tints as a plain item.
            SortedItemComparator itemOptions = new SortedItemComparator(itemId, title, condensed, tooltip, accessibilityLabel, isHidden, isDisabled, showAsAction, null, iconTintNormal, iconTintPressed, iconTintFocused, iconTintDisabled, groupId, itemType, initialToggleBool);
            String resourceName = childSpec.getString("drawableIconResourceName");
            if (resourceName == null) {
                resourceName = null;
            }
            String iconUri = com.facebook.imagepipeline.nativecode.b_2.J(childSpec);
            // The icon source is stored even when both the resource name and the URI are null, so
            // every element id appears in drawableResources.
            drawableResources.put(itemId, new IconSource(resourceName, iconUri));
            String elementType = com.facebook.imagepipeline.nativecode.b_2.N(childSpec, "type");
            Object element;
            // Intrinsics.areEqual tolerates a null type, which then falls to the final else and
            // throws with "null" in the message.
            if (Intrinsics.areEqual(elementType, "menuItem")) {
                element = new MenuItemElement(itemOptions);
            } else if (Intrinsics.areEqual(elementType, "menu")) {
                // A submenu reads its own "groups" and "children" from the same child spec, so
                // nesting can go as deep as the spec does.
                List groups = buildMenuGroups(childSpec);
                List items = buildMenuItems(context, childSpec, drawableResources);
                SubMenu subMenu = new SubMenu(groups, items);
                String subMenuTitle = com.facebook.imagepipeline.nativecode.b_2.N(childSpec, "menuTitle");
                element = new SubMenuElement(itemOptions, subMenu, subMenuTitle);
            } else {
                throw new JSApplicationIllegalArgumentException("[RNScreens] Unknown toolbar menu element type: " + elementType + ".");
            }
            result.add(element);
        }
        return result;
    }

    /**
     * Maps each entry of "groups" to a MenuGroup in array order, with singleSelection false when
     * absent; a missing groups array yields an empty list.
     */
    public static List buildMenuGroups(ReadableMap spec) {
        ReadableArray groupsArray = spec.getArray("groups");
        if (groupsArray == null) {
            return CollectionsKt.emptyList();
        }
        IntRange indices = RangesKt.until(0, groupsArray.size());
        ArrayList result = new ArrayList(CollectionsKt.collectionSizeOrDefault(indices, 10));
        IntIterator iterator = indices.iterator();
        while (iterator.hasNext()) {
            ReadableMap groupSpec = groupsArray.getMap(iterator.nextInt());
            // As with menu children, a null entry throws instead of being skipped.
            if (groupSpec == null) {
                throw new IllegalArgumentException("[RNScreens] Menu groups array must contain valid group specification objects.");
            }
            String groupId = com.facebook.imagepipeline.nativecode.b_2.O(groupSpec, "groupId");
            Boolean singleSelection = com.facebook.imagepipeline.nativecode.b_2.K(groupSpec, "singleSelection");
            result.add(new MenuGroup(groupId, singleSelection != null ? singleSelection.booleanValue() : false));
        }
        return result;
    }

    /**
     * Three-way read: null when the key is absent, FALSE when it is present but JS null, otherwise
     * the stored boolean. Callers can tell "not given" from a given value, but an explicit null
     * reads the same as false.
     */
    public static Boolean getOptionalBoolean(ReadableMap map, String key) {
        if (!map.hasKey(key)) {
            return null;
        }
        return map.isNull(key) ? Boolean.FALSE : Boolean.valueOf(map.getBoolean(key));
    }

    /**
     * Returns null when the key is absent, SetValue with the color when one resolves, and
     * ClearedValue.INSTANCE both for an explicit null and for a present value that resolves to no
     * color, so "unset" and "reset" stay distinct for the caller.
     */
    public static OptionalValue getOptionalColor(ReadableMap map, Context context, String key) {
        if (!map.hasKey(key)) {
            return null;
        }
        if (!map.isNull(key)) {
            Integer color = com.facebook.imagepipeline.nativecode.b_2.F(map, context, key);
            if (color != null) {
                return new SetValue(color);
            }
        }
        return ClearedValue.INSTANCE;
    }

    /**
     * Same absent, set and cleared scheme as getOptionalColor, with the raw string as the set
     * value.
     */
    public static OptionalValue getOptionalString(ReadableMap map, String key) {
        if (!map.hasKey(key)) {
            return null;
        }
        if (!map.isNull(key)) {
            String value = map.getString(key);
            if (value != null) {
                return new SetValue(value);
            }
        }
        return ClearedValue.INSTANCE;
    }

    /**
     * Wraps a name in backticks when it is in Keywords.ALL, is empty, holds any character other
     * than a letter, digit or underscore, or starts with a code point that cannot begin a Java
     * identifier; otherwise returns it unchanged. For example "my-name" becomes `my-name` and
     * "1abc" becomes `1abc`, while "abc_1" is returned as is.
     */
    public static final String escapeIdentifier(Identifier name) {
        Intrinsics.checkNotNullParameter(name, "<this>");
        String rendered = name.asString();
        Intrinsics.checkNotNullExpressionValue(rendered, "asString(...)");
        if (Keywords.ALL.contains(rendered)) {
            rendered = name.asString();
            Intrinsics.checkNotNullExpressionValue(rendered, "asString(...)");
            return '`' + rendered + '`';
        }
        // The loop scans every char; reaching the end means all were letters, digits or
        // underscores, and only then is the first code point checked.
        int index = 0;
        while (true) {
            if (index >= rendered.length()) {
                // An empty name also lands here and comes back as just two backticks.
                if (rendered.length() == 0 || !Character.isJavaIdentifierStart(rendered.codePointAt(0))) {
                    break;
                }
                rendered = name.asString();
                Intrinsics.checkNotNullExpressionValue(rendered, "asString(...)");
                return rendered;
            }
            char character = rendered.charAt(index);
            if (!Character.isLetterOrDigit(character) && character != '_') {
                break;
            }
            index++;
        }
        rendered = name.asString();
        Intrinsics.checkNotNullExpressionValue(rendered, "asString(...)");
        return '`' + rendered + '`';
    }

    /**
     * Joins the segments with dots, escaping each one separately, so [a, b-c] renders as a.`b-c`;
     * an empty list gives an empty string. Every element must be an Identifier or the loop's cast
     * fails.
     */
    public static final String renderFqName(List list) {
        StringBuilder sb = new StringBuilder();
        for (Identifier pathSegment : (List<Identifier>) list) {
            if (sb.length() > 0) {
                sb.append(".");
            }
            sb.append(escapeIdentifier(pathSegment));
        }
        return sb.toString();
    }

    /**
     * When both rendered strings start with their own prefix (case-sensitive), strips the prefixes
     * and compares the remainders: equal remainders give foldedPrefix plus the lower remainder,
     * remainders that differ only in "?" marks give the same with a trailing "!", and anything
     * else gives null. Example: lower "aX" with prefix "a", upper "bX?" with prefix "b" and folded
     * prefix "c" leave "X" and "X?", which matchesNullableVariant accepts, so the result is "cX!".
     */
    public static final String foldPrefixedName(String lowerRendered, String lowerPrefix, String upperRendered, String upperPrefix, String foldedPrefix) {
        Intrinsics.checkNotNullParameter(lowerRendered, "lowerRendered");
        Intrinsics.checkNotNullParameter(lowerPrefix, "lowerPrefix");
        Intrinsics.checkNotNullParameter(upperRendered, "upperRendered");
        Intrinsics.checkNotNullParameter(upperPrefix, "upperPrefix");
        Intrinsics.checkNotNullParameter(foldedPrefix, "foldedPrefix");
        if (StringsKt.startsWith(lowerRendered, lowerPrefix, false) && StringsKt.startsWith(upperRendered, upperPrefix, false)) {
            String lowerRest = lowerRendered.substring(lowerPrefix.length());
            Intrinsics.checkNotNullExpressionValue(lowerRest, "substring(...)");
            String upperRest = upperRendered.substring(upperPrefix.length());
            Intrinsics.checkNotNullExpressionValue(upperRest, "substring(...)");
            // The folded text always takes the lower remainder, never the upper one.
            String folded = foldedPrefix.concat(lowerRest);
            if (lowerRest.equals(upperRest)) {
                return folded;
            }
            if (matchesNullableVariant(lowerRest, upperRest)) {
                return folded + "!";
            }
        }
        return null;
    }

    /**
     * Resolves attr against the context's theme with reference resolution on, and returns null
     * rather than an unfilled TypedValue when the theme has no value.
     */
    public static TypedValue resolveThemeAttribute(Context context, int attr) {
        TypedValue value = new TypedValue();
        return context.getTheme().resolveAttribute(attr, value, true) ? value : null;
    }

    /**
     * Only a resolved value whose type code is 18 is read as a boolean, with nonzero data meaning
     * true; a missing attribute or any other type returns defaultValue.
     */
    public static boolean getThemeBoolean(Context context, int attr, boolean defaultValue) {
        TypedValue value = resolveThemeAttribute(context, attr);
        return (value == null || value.type != 18) ? defaultValue : value.data != 0;
    }

    /**
     * Like resolveThemeAttribute but never returns null: a missing attribute throws
     * IllegalArgumentException naming componentName and the attribute's resource name.
     */
    public static TypedValue requireThemeAttribute(int attr, Context context, String componentName) {
        TypedValue value = resolveThemeAttribute(context, attr);
        if (value != null) {
            return value;
        }
        throw new IllegalArgumentException(String.format("%1$s requires a value for the %2$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).",
                componentName, context.getResources().getResourceName(attr)));
    }

    /**
     * Reads the "dialogButtons" sub-bundle, the shape buildDatePickerBundle and
     * buildTimePickerBundle store under that key, and adds a button for each of neutral, positive
     * and negative whose entry has a non-null label; no sub-bundle means no buttons. Only the
     * neutral button reports to onClickListener.
     */
    public static void applyDialogButtons(Bundle bundle, AlertDialog alertDialog, DialogInterface.OnClickListener onClickListener) {
        Bundle buttons = bundle.getBundle("dialogButtons");
        if (buttons != null) {
            Bundle neutral = buttons.getBundle("neutral");
            if (neutral != null && neutral.getString("label") != null) {
                alertDialog.setButton(-3, neutral.getString("label"), onClickListener);
            }
            Bundle positive = buttons.getBundle("positive");
            // positive and negative buttons are handled by the dialog itself
            DialogInterface.OnClickListener dialogListener = (DialogInterface.OnClickListener) alertDialog;
            if (positive != null && positive.getString("label") != null) {
                alertDialog.setButton(-1, positive.getString("label"), dialogListener);
            }
            Bundle negative = buttons.getBundle("negative");
            // A missing negative entry or label returns early; nothing follows, so the return only
            // skips that one button.
            if (negative == null || negative.getString("label") == null) {
                return;
            }
            alertDialog.setButton(-2, negative.getString("label"), dialogListener);
        }
    }

    /**
     * Sets one dialog button's text color from dialogButtons.<buttonKey>.textColor, which is
     * stored as a double and cast to int. A stored 0 counts as no color; with no color, forceColor
     * true applies defaultColor and forceColor false leaves the button untouched. A null button is
     * ignored.
     */
    public static void applyButtonTextColor(Button button, String buttonKey, Bundle bundle, boolean forceColor, int defaultColor) {
        if (button == null) {
            return;
        }
        Bundle buttons = bundle.getBundle("dialogButtons");
        Integer textColor = null;
        if (buttons != null) {
            Bundle buttonSpec = buttons.getBundle(buttonKey);
            if (buttonSpec != null) {
                int color = (int) buttonSpec.getDouble("textColor", 0.0d);
                textColor = color != 0 ? Integer.valueOf(color) : null;
            }
        }
        if (forceColor || textColor != null) {
            button.setTextColor(textColor != null ? textColor.intValue() : defaultColor);
        }
    }

    /**
     * Looks up the dialog fragment by tag and resolves the promise with whether it was found,
     * dismissing it first when it was. A null activity rejects with code E_NO_ACTIVITY; a fragment
     * under that tag that is not a HostedDialog fails the cast and, like any other exception,
     * rejects the promise.
     */
    public static void dismissDialog(HostActivity activity, String fragmentTag, Promise promise) {
        if (activity == null) {
            promise.reject("E_NO_ACTIVITY", "Tried to close a " + fragmentTag + " dialog while not attached to an Activity");
            return;
        }
        try {
            HostedDialog dialog = (HostedDialog) activity.getFragmentManager().findFragmentByTag(fragmentTag);
            boolean found = dialog != null;
            if (found) {
                dialog.dismiss(false, false);
            }
            promise.resolve(found);
        } catch (Exception exception) {
            promise.reject(exception);
        }
    }

    public static final String normalizeFileUri(String str) {
        if (str == null) {
            return null;
        }
        return StringsKt.startsWith(str, "file:///", false) ? str : Pattern.compile("^file:/*").matcher(str).replaceAll("file:///");
    }

    /**
     * GenericType must be tested inside the ScalarType branch before the plain scalar case.
     * Otherwise its arguments would be dropped. Arguments are converted recursively in order. Any
     * non-scalar other than StarType throws NoWhenBranchMatchedException.
     */
    public static final TypeDescriptor toTypeDescriptor(TypeArgument type) {
        Intrinsics.checkNotNullParameter(type, "<this>");
        if (type instanceof ScalarType) {
            if (!(type instanceof GenericType)) {
                ScalarType scalarType = (ScalarType) type;
                // A plain scalar copies its class, nullability and variance straight across with
                // no argument list.
                return new ClassTypeDescriptor((Class) scalarType.classifier.jClass, scalarType.nullable, scalarType.variance);
            }
            GenericType genericType = (GenericType) type;
            Class javaClass = (Class) genericType.classifier.jClass;
            boolean nullable = genericType.nullable;
            Iterable arguments = (Iterable) genericType.arguments;
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(arguments, 10));
            for (TypeArgument argument : (Iterable<TypeArgument>) arguments) {
                arrayList.add(toTypeDescriptor(argument));
            }
            return new GenericTypeDescriptor(
                    javaClass,
                    nullable,
                    genericType.variance,
                    arrayList
            );
        }
        if (!type.equals(StarType.INSTANCE)) {
            throw new NoWhenBranchMatchedException();
        }
        return StarTypeDescriptor.INSTANCE;
    }

    /**
     * Accepts exactly the five spellings below, case-sensitively, and throws
     * JSApplicationIllegalArgumentException naming the bad value for anything else. buildMenuItems
     * only calls it with a non-null string, which matters because a switch on a null String throws
     * NullPointerException.
     */
    public static OverlayContainer parseShowAsAction(String showAsAction) {
        switch (showAsAction) {
            case "ifRoom":
                return OverlayContainer.IF_ROOM;
            case "ifRoomWithText":
                return OverlayContainer.IF_ROOM_WITH_TEXT;
            case "never":
                return OverlayContainer.NEVER;
            case "always":
                return OverlayContainer.ALWAYS;
            case "alwaysWithText":
                return OverlayContainer.ALWAYS_WITH_TEXT;
        }
        throw new JSApplicationIllegalArgumentException("[RNScreens] Invalid value for StackHeaderToolbarMenuItemShowAsAction: " + showAsAction + ".");
    }

    /**
     * True when upper equals lower once "?" marks are accounted for. The first test removes every
     * "?" from upper, so "A" matches "A?" and "Map<K,V>" matches "Map<K?,V?>"; the middle test
     * covers a lower that already holds "?", such as "A?" against "A??"; the last covers the
     * parenthesized form, so "A" matches "(A)?", which the first test misses because the
     * parentheses remain.
     */
    public static final boolean matchesNullableVariant(String lower, String upper) {
        Intrinsics.checkNotNullParameter(lower, "lower");
        Intrinsics.checkNotNullParameter(upper, "upper");
        return lower.equals(StringsKt.replace(upper, "?", "", false))
                || (StringsKt.endsWith(upper, "?", false) && Intrinsics.areEqual(lower.concat("?"), upper))
                || Intrinsics.areEqual("(" + lower + ")?", upper);
    }

    /**
     * Accepts only a single non-empty path segment: "", "." and ".." are rejected up front, and a
     * '/' or '\' anywhere in the name also throws PathException. So "a.b" and "..x" pass, while
     * "a/b" fails.
     */
    public static final void validateChildName(String name) throws PathException {
        Intrinsics.checkNotNullParameter(name, "name");
        if (name.length() == 0 || name.equals(".") || name.equals("..")) {
            throw new PathException("child name must be a single path segment", 27);
        }
        for (int index = 0; index < name.length(); index++) {
            char character = name.charAt(index);
            if (character == '/' || character == '\\') {
                throw new PathException("child name must be a single path segment", 27);
            }
        }
    }

    /**
     * Builds a reflective getter (isGetter true) or setter caller for the runnable's property. A
     * signature matching SIGNATURE_PATTERN short-circuits to WidgetSize.INSTANCE; otherwise the
     * mapped signature picks one of four paths: Kotlin metadata, a Java field, a Java getter and
     * setter, or a mapped accessor. Bound runnables get Bound* callers that also carry
     * getDefaultValueOf's result, and the Kotlin, Java field and Java method paths end by passing
     * the caller and accessor descriptor to b_2.h.
     */
    public static final Caller createAccessor(CompanionConfigRunnable companionConfigRunnable, boolean isGetter) {
        Caller caller;
        if (DeclarationContainer.SIGNATURE_PATTERN.matches(companionConfigRunnable.getProperty().signature)) {
            return WidgetSize.INSTANCE;
        }
        ClassLocator defaultClass = SignatureMapper.DEFAULT_CLASS;
        PropertySignature callableMemberDescriptor = SignatureMapper.mapPropertySignature(companionConfigRunnable.getProperty().getDescriptor());
        if (callableMemberDescriptor instanceof KotlinPropertySignature) {
            KotlinPropertySignature propertyInfo = (KotlinPropertySignature) callableMemberDescriptor;
            StringTable nameResolver = propertyInfo.strings;
            PropertySignatureProto propertyMethodSignature = propertyInfo.signature;
            Method javaMethod = null;
            MethodRef methodRef = null;
            if (isGetter) {
                // Bit 4 of the signature flags gates the getter reference and bit 8 the setter;
                // with the bit clear no method lookup happens and the code falls back to an
                // inline-class or field accessor below.
                if ((propertyMethodSignature.flags & 4) == 4) {
                    methodRef = propertyMethodSignature.getter;
                }
            } else if ((propertyMethodSignature.flags & 8) == 8) {
                methodRef = propertyMethodSignature.setter;
            }
            if (methodRef != null) {
                // The reference stores indexes into the string table; the resolved name and JVM
                // descriptor are looked up on the property's container, and a null result there
                // also leads to the fallback.
                String methodName = nameResolver.getString(methodRef.nameIndex);
                String methodDesc = nameResolver.getString(methodRef.descIndex);
                DeclarationContainer container = companionConfigRunnable.getProperty().container;
                javaMethod = container.findMethod(methodName, methodDesc);
            }
            if (javaMethod == null) {
                // The unbox path applies only to an internal underlying property of an inline
                // class; every other property without an accessor method needs a backing Java
                // field or the lookup throws ReflectionError.
                if (InlineClasses.isUnderlyingProperty(companionConfigRunnable.getProperty().getDescriptor())
                        && Intrinsics.areEqual(companionConfigRunnable.getProperty().getDescriptor().getVisibility(), Visibilities.INTERNAL)) {
                    Class inlineClass = com.facebook.imagepipeline.nativecode.b_2.T(companionConfigRunnable.getProperty().getDescriptor().getContainingDeclaration());
                    if (inlineClass == null) {
                        throw new reflect.ReflectionError("Underlying property of inline class " + companionConfigRunnable.getProperty() + " should have a field", 2);
                    }
                    Method unboxMethod = com.facebook.imagepipeline.nativecode.b_2.p(inlineClass, companionConfigRunnable.getProperty().getDescriptor());
                    caller = companionConfigRunnable.isBound()
                            ? new BoundInlineGetter(unboxMethod, getDefaultValueOf(companionConfigRunnable))
                            : new InlineGetter(unboxMethod, JvmClassMappingKt.getKotlinClass(unboxMethod.getDeclaringClass()));
                } else {
                    Field field = (Field) ((Lazy) companionConfigRunnable.getProperty().javaField).getValue();
                    if (field == null) {
                        throw new reflect.ReflectionError("No accessors or field is found for property " + companionConfigRunnable.getProperty(), 2);
                    }
                    caller = createFieldAccessor(companionConfigRunnable, isGetter, field);
                }
            } else if (!Modifier.isStatic(javaMethod.getModifiers())) {
                caller = companionConfigRunnable.isBound()
                        ? new BoundMethodCaller(javaMethod, getDefaultValueOf(companionConfigRunnable))
                        : new MethodCaller(javaMethod);
            } else if (companionConfigRunnable.getProperty().getDescriptor().getAnnotations().hasAnnotation(JvmNames.STATIC_ANNOTATION)) {
                caller = companionConfigRunnable.isBound()
                        ? new BoundStaticCaller(javaMethod, false, 4)
                        : new MethodCaller(javaMethod, true, 4, 1);
            } else {
                caller = companionConfigRunnable.isBound()
                        ? new BoundStaticMethodCaller(javaMethod, false, getDefaultValueOf(companionConfigRunnable))
                        : new MethodCaller(javaMethod, false, 6, 2);
            }
        } else if (callableMemberDescriptor instanceof JavaFieldSignature) {
            // A Java field property skips the metadata lookup and goes straight to
            // createFieldAccessor.
            caller = createFieldAccessor(companionConfigRunnable, isGetter, ((JavaFieldSignature) callableMemberDescriptor).field);
        } else if (callableMemberDescriptor instanceof JavaMethodSignature) {
            JavaMethodSignature methodSignature = (JavaMethodSignature) callableMemberDescriptor;
            Method accessorMethod;
            // A Java method property always supplies its getter; asking for a setter that does not
            // exist throws ReflectionError naming the getter.
            if (isGetter) {
                accessorMethod = methodSignature.getter;
            } else {
                accessorMethod = methodSignature.setter;
                if (accessorMethod == null) {
                    throw new reflect.ReflectionError("No source found for setter of Java method property: " + methodSignature.getter, 2);
                }
            }
            caller = companionConfigRunnable.isBound()
                    ? new BoundMethodCaller(accessorMethod, getDefaultValueOf(companionConfigRunnable))
                    : new MethodCaller(accessorMethod);
        } else {
            // A signature of any kind other than the four handled here throws
            // NoWhenBranchMatchedException.
            if (!(callableMemberDescriptor instanceof MappedSignature)) {
                throw new NoWhenBranchMatchedException();
            }
            AccessorSignature accessorSignature;
            if (isGetter) {
                accessorSignature = ((MappedSignature) callableMemberDescriptor).getter;
            } else {
                accessorSignature = ((MappedSignature) callableMemberDescriptor).setter;
                if (accessorSignature == null) {
                    throw new reflect.ReflectionError("No setter found for property " + companionConfigRunnable.getProperty(), 2);
                }
            }
            DeclarationContainer container = companionConfigRunnable.getProperty().container;
            MethodSignature methodSignature = accessorSignature.method;
            Method javaMethod = container.findMethod(methodSignature.name, methodSignature.desc);
            if (javaMethod == null) {
                throw new reflect.ReflectionError("No accessor found for property " + companionConfigRunnable.getProperty(), 2);
            }
            // the result is not used
            Modifier.isStatic(javaMethod.getModifiers());
            // This branch returns directly, so mapped accessors skip the final b_2.h call that the
            // other paths share; only the bound flag picks the caller type.
            if (companionConfigRunnable.isBound()) {
                return new BoundMethodCaller(javaMethod, getDefaultValueOf(companionConfigRunnable));
            }
            return new MethodCaller(javaMethod);
        }
        return com.facebook.imagepipeline.nativecode.b_2.h(caller, companionConfigRunnable.getAccessorDescriptor(), false);
    }

    /**
     * Chooses a field getter or setter for field. staticAccess starts true and is only turned off
     * for properties that live in a companion object, so properties of ordinary classes and
     * packages reach the static branches whenever the field itself is static.
     */
    public static final FieldCaller createFieldAccessor(CompanionConfigRunnable companionConfigRunnable, boolean isGetter, Field field) {
        Declaration descriptor = companionConfigRunnable.getProperty().getDescriptor();
        Declaration containingDeclaration = descriptor.getContainingDeclaration();
        Intrinsics.checkNotNullExpressionValue(containingDeclaration, "getContainingDeclaration(...)");
        // companion properties only use static access when the outer declaration is an interface or annotation
        boolean staticAccess = true;
        // Inside a companion the || condition also turns static access off for a
        // DeserializedProperty whose proto is flagged as moved, even when the outer declaration is
        // an interface or annotation class.
        if (Descriptors.isCompanionObject(containingDeclaration)) {
            Declaration outerDeclaration = containingDeclaration.getContainingDeclaration();
            if (!Descriptors.isKind(outerDeclaration, DeclarationKind.INTERFACE) && !Descriptors.isKind(outerDeclaration, DeclarationKind.ANNOTATION_CLASS)
                    || descriptor instanceof DeserializedProperty && ProtoFlags.isMoved(((DeserializedProperty) descriptor).proto)) {
                staticAccess = false;
            }
        }
        // Static access needs both the rule above and a static field; an instance field always
        // takes the receiver-based getters and setters at the end.
        if (staticAccess && Modifier.isStatic(field.getModifiers())) {
            if (companionConfigRunnable.getProperty().getDescriptor().getAnnotations().hasAnnotation(JvmNames.STATIC_ANNOTATION)) {
                if (isGetter) {
                    return companionConfigRunnable.isBound()
                            ? new BoundStaticFieldGetter(field, false)
                            : new FieldGetter(field, true, 1);
                }
                return companionConfigRunnable.isBound()
                        ? new BoundStaticFieldSetter(field, isNotNullable(companionConfigRunnable), false)
                        : new FieldSetter(field, isNotNullable(companionConfigRunnable), true, 1);
            }
            // A static field without the annotation gets the same unbound getter or setter whether
            // or not the runnable is bound.
            if (isGetter) {
                return new FieldGetter(field, false, 2);
            }
            return new FieldSetter(field, isNotNullable(companionConfigRunnable), false, 2);
        }
        // Bound instance accessors carry getDefaultValueOf's result, and setters in every branch
        // receive isNotNullable so they know whether the property type admits null.
        if (isGetter) {
            return companionConfigRunnable.isBound()
                    ? new BoundFieldGetter(field, getDefaultValueOf(companionConfigRunnable))
                    : new FieldGetter(field, true, 0);
        }
        return companionConfigRunnable.isBound()
                ? new BoundFieldSetter(field, isNotNullable(companionConfigRunnable), getDefaultValueOf(companionConfigRunnable))
                : new FieldSetter(field, isNotNullable(companionConfigRunnable), true, 0);
    }

    /**
     * True when the property's declared type is not nullable per CompanionAction.isNullable; every
     * field setter built above receives it.
     */
    public static final boolean isNotNullable(CompanionConfigRunnable companionConfigRunnable) {
        return !CompanionAction.isNullable(companionConfigRunnable.getProperty().getDescriptor().getType());
    }

    /**
     * Only the upper bound is checked: toIndex equal to size passes as an exclusive end, while
     * toIndex 5 with size 4 throws IndexOutOfBoundsException quoting both values.
     */
    public static final void checkToIndex(int toIndex, int size) {
        if (toIndex > size) {
            throw new IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + size + ").");
        }
    }

    /**
     * Extends buildBaseBundle with date-picker keys, copying each only when present and not null,
     * so absent keys stay absent and getMinDateMillis and getMaxDateMillis fall back to their
     * defaults. Dates and offsets arrive as doubles and are truncated to long.
     */
    public static Bundle buildDatePickerBundle(ReadableMap spec) {
        Bundle bundle = buildBaseBundle(spec);
        if (spec.hasKey("minimumDate") && !spec.isNull("minimumDate")) {
            bundle.putLong("minimumDate", (long) spec.getDouble("minimumDate"));
        }
        if (spec.hasKey("maximumDate") && !spec.isNull("maximumDate")) {
            bundle.putLong("maximumDate", (long) spec.getDouble("maximumDate"));
        }
        if (spec.hasKey("display") && !spec.isNull("display")) {
            bundle.putString("display", spec.getString("display"));
        }
        if (spec.hasKey("dialogButtons") && !spec.isNull("dialogButtons")) {
            // Nested button options become a nested Bundle, the form applyDialogButtons and
            // applyButtonTextColor read.
            bundle.putBundle("dialogButtons", Arguments.toBundle(spec.getMap("dialogButtons")));
        }
        if (spec.hasKey("timeZoneOffsetInMinutes") && !spec.isNull("timeZoneOffsetInMinutes")) {
            bundle.putLong("timeZoneOffsetInMinutes", (long) spec.getDouble("timeZoneOffsetInMinutes"));
        }
        if (spec.hasKey("testID") && !spec.isNull("testID")) {
            bundle.putString("testID", spec.getString("testID"));
        }
        if (spec.hasKey("fullscreen") && !spec.isNull("fullscreen")) {
            bundle.putBoolean("fullscreen", spec.getBoolean("fullscreen"));
        }
        if (spec.hasKey("firstDayOfWeek") && !spec.isNull("firstDayOfWeek")) {
            // The stored value is one more than the spec's, so 0 is stored as 1 and 6 as 7.
            bundle.putInt("firstDayOfWeek", spec.getInt("firstDayOfWeek") + 1);
        }
        if (spec.hasKey("startOnYearSelection") && !spec.isNull("startOnYearSelection")) {
            bundle.putBoolean("startOnYearSelection", spec.getBoolean("startOnYearSelection"));
        }
        return bundle;
    }

    /**
     * Keys common to both pickers: value (truncated from double to long), timeZoneName, title and
     * initialInputMode, each copied only when present and non-null; an empty spec gives an empty
     * Bundle.
     */
    public static Bundle buildBaseBundle(ReadableMap spec) {
        Bundle bundle = new Bundle();
        if (spec.hasKey("value") && !spec.isNull("value")) {
            bundle.putLong("value", (long) spec.getDouble("value"));
        }
        if (spec.hasKey("timeZoneName") && !spec.isNull("timeZoneName")) {
            bundle.putString("timeZoneName", spec.getString("timeZoneName"));
        }
        if (spec.hasKey("title") && !spec.isNull("title")) {
            bundle.putString("title", spec.getString("title"));
        }
        if (spec.hasKey("initialInputMode") && !spec.isNull("initialInputMode")) {
            bundle.putString("initialInputMode", spec.getString("initialInputMode"));
        }
        return bundle;
    }

    /**
     * Time-picker counterpart: the base keys plus 24-hour mode, display, dialog buttons, minute
     * interval and a time zone offset, under the same present-and-non-null rule.
     */
    public static Bundle buildTimePickerBundle(ReadableMap spec) {
        Bundle bundle = buildBaseBundle(spec);
        if (spec.hasKey("is24Hour") && !spec.isNull("is24Hour")) {
            bundle.putBoolean("is24Hour", spec.getBoolean("is24Hour"));
        }
        if (spec.hasKey("display") && !spec.isNull("display")) {
            bundle.putString("display", spec.getString("display"));
        }
        if (spec.hasKey("dialogButtons") && !spec.isNull("dialogButtons")) {
            bundle.putBundle("dialogButtons", Arguments.toBundle(spec.getMap("dialogButtons")));
        }
        if (spec.hasKey("minuteInterval") && !spec.isNull("minuteInterval")) {
            bundle.putInt("minuteInterval", spec.getInt("minuteInterval"));
        }
        if (spec.hasKey("timeZoneOffsetInMinutes") && !spec.isNull("timeZoneOffsetInMinutes")) {
            bundle.putLong("timeZoneOffsetInMinutes", (long) spec.getDouble("timeZoneOffsetInMinutes"));
        }
        return bundle;
    }

    /**
     * Passes the property's bound receiver and descriptor to b_2.e; the result is what every
     * Bound* caller in createAccessor and createFieldAccessor is built with.
     */
    public static final Object getDefaultValueOf(CompanionConfigRunnable companionConfigRunnable) {
        PropertyImpl property = companionConfigRunnable.getProperty();
        return com.facebook.imagepipeline.nativecode.b_2.e(property.boundReceiver, property.getDescriptor());
    }

    /**
     * Finds the JVM class that holds a property's field, trying rules in a fixed order and
     * returning null when none applies. For a field, isConst must be non-null or
     * IllegalStateException is thrown; a field in an interface container resolves to its nested
     * DefaultImpls class, and a const in a package part with a facade name resolves to that
     * facade. Next, a companion field of a class or enum, or of an interface or annotation when
     * isInterfaceCompanionField is set, uses the outer class's known class; finally a package part
     * uses its known class or looks it up.
     */
    public static KotlinClassRef resolveJvmFieldSignature(ProtoContainer container, boolean isField, boolean isCompanionField, Boolean isConst, boolean isInterfaceCompanionField, ClassFinder nameResolver, VersionInfo metadataVersion) {
        Intrinsics.checkNotNullParameter(container, "container");
        SourceInfo source = container.source;
        Intrinsics.checkNotNullParameter(metadataVersion, "metadataVersion");
        if (isField) {
            if (isConst == null) {
                throw new IllegalStateException(("isConst should not be null for property (container=" + container + ")").toString());
            }
            if ((container instanceof ClassContainer) && ((ClassContainer) container).kind == ProtoClassKind.INTERFACE) {
                return SharedUtils.findClass(nameResolver, ((ClassContainer) container).classLocator.nested(Identifier.of("DefaultImpls")), metadataVersion);
            }
            if (isConst.booleanValue() && (container instanceof PackageContainer)) {
                PackagePartSource partSource = source instanceof PackagePartSource ? (PackagePartSource) source : null;
                InternalClassName facadeName = partSource != null ? partSource.facadeName : null;
                if (facadeName != null) {
                    Object root = QualifiedName.ROOT;
                    String internalName = facadeName.getInternalName();
                    Intrinsics.checkNotNullExpressionValue(internalName, "getInternalName(...)");
                    // The facade's internal name uses slashes; turning them into dots and
                    // splitting off the last segment gives package and class, so a/b/FooKt becomes
                    // package a.b with class FooKt.
                    QualifiedName qualifiedName = new QualifiedName(StringsKt.replace(internalName, '/', '.', false));
                    QualifiedName packageFqName = qualifiedName.parent();
                    Identifier relativeClassName = qualifiedName.unsafe.shortName();
                    return SharedUtils.findClass(nameResolver, new ClassLocator(packageFqName, relativeClassName), metadataVersion);
                }
            }
        }
        // The companion rule is reached only when the field rules above returned nothing, and also
        // applies when isField is false.
        if (isCompanionField && (container instanceof ClassContainer)) {
            ClassContainer classContainer = (ClassContainer) container;
            if (classContainer.kind == ProtoClassKind.COMPANION_OBJECT) {
                ClassContainer outerClass = classContainer.outerClass;
                if (outerClass != null) {
                    ProtoClassKind outerKind = outerClass.kind;
                    if (outerKind == ProtoClassKind.CLASS || outerKind == ProtoClassKind.ENUM_CLASS
                            || (isInterfaceCompanionField && (outerKind == ProtoClassKind.INTERFACE || outerKind == ProtoClassKind.ANNOTATION_CLASS))) {
                        SourceInfo outerSource = outerClass.source;
                        ClassSource classSource = outerSource instanceof ClassSource ? (ClassSource) outerSource : null;
                        if (classSource != null) {
                            return classSource.knownClass;
                        }
                        // A matching companion whose outer source is not a ClassSource returns
                        // null at once, without trying the package rule.
                        return null;
                    }
                }
            }
        }
        if ((container instanceof PackageContainer) && (source instanceof PackagePartSource)) {
            PackagePartSource partSource = (PackagePartSource) source;
            KotlinClassRef knownClass = partSource.knownClass;
            return knownClass == null ? SharedUtils.findClass(nameResolver, partSource.getClassLocator(), metadataVersion) : knownClass;
        }
        return null;
    }

    /**
     * Picks the picker's time zone: a stored offset wins over a name, and the fixed-offset zone
     * gets the ID "GMT". For example 90 minutes gives 90 × 60000 = 5,400,000 ms east of UTC. A
     * null bundle or one with neither key falls back to the device default.
     */
    public static TimeZone getTimeZone(Bundle bundle) {
        if (bundle != null && bundle.containsKey("timeZoneOffsetInMinutes")) {
            int offsetMillis = (int) bundle.getLong("timeZoneOffsetInMinutes") * 60000;
            return new SimpleTimeZone(offsetMillis, "GMT");
        }
        if (bundle != null && bundle.containsKey("timeZoneName")) {
            String string = bundle.getString("timeZoneName");
            // TimeZone.getTimeZone returns GMT for IDs it does not know, so a result ID of GMT
            // means the name was not found unless the name was literally "GMT". Such names are
            // logged through MarkdownUtils.warn and fall through to the default.
            if ("GMT".equals(string) || !"GMT".equals(TimeZone.getTimeZone(string).getID())) {
                return TimeZone.getTimeZone(string);
            }
            MarkdownUtils.warn(null, "'" + string + "' does not exist in TimeZone.getAvailableIDs(). Falling back to TimeZone.getDefault()=" + TimeZone.getDefault().getID());
        }
        return TimeZone.getDefault();
    }

    /**
     * Reads the app's signing data, hashes it with sha256Hex and stores a BuildIdentity of package
     * name, first content-signer hash and match flag in signatureInfo, returning that same object.
     * A failure while reading package info leaves both signer lists empty, so the hash is null and
     * the flag false.
     */
    public static BuildIdentity computeScaleMatrix(ContextWrapper context) {
        Context applicationContext = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        Pair pair;
        try {
            int sdkInt = Build.VERSION.SDK_INT;
            // The getPackageInfo flag differs by API level, matching the field read afterwards:
            // signingInfo from API 28, the signatures array below it.
            PackageInfo packageInfo = sdkInt >= 28
                    ? applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 134217728)
                    : applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 64);
            if (sdkInt >= 28) {
                SigningInfo signingInfo = packageInfo.signingInfo;
                Signature[] apkContentsSigners = signingInfo != null ? signingInfo.getApkContentsSigners() : null;
                List contentSigners = ArrayOps.toList(apkContentsSigners == null ? new Signature[0] : apkContentsSigners);
                List certificateSigners;
                // With several signers the certificate list reuses the content signers; with one
                // signer it uses the signing certificate history, which can include earlier
                // certificates of that signer.
                if (signingInfo != null && signingInfo.hasMultipleSigners()) {
                    certificateSigners = contentSigners;
                } else {
                    Signature[] history = signingInfo != null ? signingInfo.getSigningCertificateHistory() : null;
                    certificateSigners = ArrayOps.toList(history == null ? new Signature[0] : history);
                }
                pair = new Pair(contentSigners, certificateSigners);
            } else {
                Signature[] signatureArr = packageInfo.signatures;
                List signerList = ArrayOps.toList(signatureArr == null ? new Signature[0] : signatureArr);
                // Below API 28 one list serves both roles.
                pair = new Pair(signerList, signerList);
            }
        } catch (Exception exception) {
            EmptyLists emptyList = EmptyLists.INSTANCE;
            pair = new Pair(emptyList, emptyList);
        }
        List list = (List) pair.getFirst();
        List list2 = (List) pair.getSecond();
        Iterable<Signature> iterable = list;
        ArrayList arrayList = new ArrayList(CollectionCopies.collectionSizeOrDefault(iterable));
        for (Signature signature : iterable) {
            arrayList.add(sha256Hex(signature));
        }
        Iterable<Signature> iterable2 = list2;
        ArrayList arrayList2 = new ArrayList(CollectionCopies.collectionSizeOrDefault(iterable2));
        for (Signature signature2 : iterable2) {
            arrayList2.add(sha256Hex(signature2));
        }
        // The fixed fingerprint text is split on commas, semicolons and pipes, each entry
        // normalized and blank entries removed, so entries may be written with colons, surrounding
        // spaces or lower case.
        Iterable trustedEntries = (Iterable) TextOps.split("FAC61745DC0903786FB9EDE62A962B399F7348F0BB6F899B8332667591033B9C", new char[]{',', ';', '|'});
        ArrayList arrayList3 = new ArrayList(CollectionCopies.collectionSizeOrDefault(trustedEntries));
        for (String entry : (Iterable<String>) trustedEntries) {
            arrayList3.add(normalizeHex(entry));
        }
        ArrayList arrayList4 = new ArrayList();
        for (Object obj : arrayList3) {
            if (((String) obj).length() > 0) {
                arrayList4.add(obj);
            }
        }
        Set trustedHashes = CollectionOps.toSet(arrayList4);
        // trusted when any signing certificate matches a known fingerprint
        boolean trusted = false;
        // Both sides pass through normalizeHex, and the first match ends the scan; an empty
        // certificate list leaves the flag false.
        Iterator iterator = arrayList2.iterator();
        while (iterator.hasNext()) {
            if (trustedHashes.contains(normalizeHex((String) iterator.next()))) {
                trusted = true;
                break;
            }
        }
        String packageName = applicationContext.getPackageName();
        Intrinsics.checkNotNullExpressionValue(packageName, "getPackageName(...)");
        // The reported hash comes from the content-signer list, not the certificate list used for
        // matching, and is null when that list is empty.
        String firstHash = (String) CollectionOps.firstOrNull(arrayList);
        return signatureInfo = new BuildIdentity(packageName, firstHash, trusted);
    }

    /**
     * Digests the signature's encoded bytes with SHA-256 and joins the 32 digest bytes into one
     * string through ArrayOps.joinToString with a DodoFunctionDispatch instance as the per-byte
     * formatter.
     */
    public static final String sha256Hex(Signature signature) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(signature.toByteArray());
            Intrinsics.checkNotNullExpressionValue(digest, "digest(...)");
            return ArrayOps.joinToString(digest, new DodoFunctionDispatch(21));
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Compares the scheme to "content" exactly, so a null scheme or a differently cased one gives
     * false.
     */
    public static final boolean isContentUri(Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "<this>");
        return Intrinsics.areEqual(uri.getScheme(), "content");
    }

    /**
     * Writes a verbose line under the InstallReferrerClient tag only when Log.isLoggable allows
     * that tag at the checked level.
     */
    public static void logDebug(String message) {
        if (Log.isLoggable("InstallReferrerClient", 2)) {
            Log.v("InstallReferrerClient", message);
        }
    }

    /**
     * Same gate as logDebug, at the level checked here, writing through Log.w.
     */
    public static void logWarning(String message) {
        if (Log.isLoggable("InstallReferrerClient", 5)) {
            Log.w("InstallReferrerClient", message);
        }
    }

    /**
     * Returns Long.MAX_VALUE when no maximum is stored; otherwise moves the stored instant to
     * 23:59:59.999 of its calendar day in getTimeZone's zone, so the whole last day stays
     * selectable. A maximum of 15:30 on some day becomes 23:59:59.999 of that same day.
     */
    public static long getMaxDateMillis(Bundle bundle) {
        if (!bundle.containsKey("maximumDate")) {
            return Long.MAX_VALUE;
        }
        Calendar calendar = Calendar.getInstance(getTimeZone(bundle));
        calendar.setTimeInMillis(bundle.getLong("maximumDate"));
        calendar.set(11, 23);
        calendar.set(12, 59);
        calendar.set(13, 59);
        calendar.set(14, 999);
        return calendar.getTimeInMillis();
    }

    /**
     * Mirror of getMaxDateMillis: 0 when no minimum is stored, else the stored instant moved back
     * to 00:00:00.000 of its day in the picker's zone, so 15:30 becomes the midnight that starts
     * that day.
     */
    public static long getMinDateMillis(Bundle bundle) {
        if (!bundle.containsKey("minimumDate")) {
            return 0L;
        }
        Calendar calendar = Calendar.getInstance(getTimeZone(bundle));
        calendar.setTimeInMillis(bundle.getLong("minimumDate"));
        calendar.set(11, 0);
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Removes every colon, trims surrounding whitespace and upper-cases with Locale.ROOT, so "
     * ab:CD " becomes "ABCD"; Locale.ROOT keeps the result independent of the device language.
     */
    public static String normalizeHex(String str) {
        return TextOps.trim(StringEdits.replace(str, ":", "")).toString().toUpperCase(Locale.ROOT);
    }

    /**
     * Walks up from viewGroup itself to the first RootView in the chain and passes it the group
     * and event through its a method; with no RootView the event is dropped. Each parent must be a
     * View before the cast.
     */
    public static final void forwardTouchStart(ViewGroup viewGroup, MotionEvent event) {
        View view = viewGroup;
        RootView rootView;
        while (true) {
            if (view instanceof RootView) {
                rootView = (RootView) view;
                break;
            }
            ViewParent parent = view.getParent();
            if (parent == null) {
                rootView = null;
                break;
            }
            SharedUtils.check(parent instanceof View);
            view = (View) parent;
        }
        if (rootView != null) {
            rootView.a(viewGroup, event);
        }
    }

    /**
     * Same ancestor walk as forwardTouchStart, but the event must be non-null and the RootView
     * found receives it through its c method.
     */
    public static final void forwardTouchEnd(ViewGroup viewGroup, MotionEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        View view = viewGroup;
        RootView rootView;
        while (true) {
            if (view instanceof RootView) {
                rootView = (RootView) view;
                break;
            }
            ViewParent parent = view.getParent();
            if (parent == null) {
                rootView = null;
                break;
            }
            SharedUtils.check(parent instanceof View);
            view = (View) parent;
        }
        if (rootView != null) {
            rootView.c(viewGroup, event);
        }
    }

    /**
     * Wraps one key and value in a new single-entry HashMap.
     */
    public static final HashMap createEventMap(String key, Serializable value) {
        return MapsKt.hashMapOf(new Pair<String, Serializable>(key, value));
    }

    public abstract TransformationMethod applyTransformation(TransformationMethod method);

    public abstract boolean isActive();

    public abstract void setInteractive(boolean enabled);

    public abstract void setVisibleState(boolean menu);

    /**
     * Casting to the type parameter is unchecked and erased, so the original Throwable is thrown
     * unchanged without a throws clause for checked types. The RuntimeException return type lets
     * callers write throw rethrowUnchecked(t) so the compiler treats the path as ending; the
     * method never actually returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Computes the horizontal and vertical ratios of rect to image and passes them to
     * applyMatrixTransform as pinchScale and matrixScale, then returns the matrix it was given. A
     * 200×100 rect over a 400×400 image gives 0.5 and 0.25; the float cast keeps the fractions,
     * and a zero image dimension yields infinity or NaN.
     */
    public Matrix computeTransform(Matrix matrix, Rect rect, int imageWidth, int imageHeight, float minScale, float maxScale) {
        applyMatrixTransform(matrix, rect, imageWidth, imageHeight, minScale, maxScale, (float) rect.width() / imageWidth, (float) rect.height() / imageHeight);
        return matrix;
    }

    /**
     * Receives the ratios computed in computeTransform; whatever it writes into matrix is what
     * computeTransform returns.
     */
    public abstract void applyMatrixTransform(Matrix matrix, Rect rect, int imageWidth, int imageHeight, float minScale, float maxScale, float pinchScale, float matrixScale);

    public abstract InputFilter[] applyInputFilters(InputFilter[] filter);
}
