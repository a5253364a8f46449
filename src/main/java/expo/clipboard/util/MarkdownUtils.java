/*
 * Static helpers: a process-wide ReactHost slot, a warning logger, a line-by-line
 * markdown-to-plain-text converter, and a lister that wraps each member property of a Kotlin class
 * in ReflectedProperty.
 */
package expo.clipboard.util;

import android.util.Log;

import com.facebook.react.ReactHost;

import java.util.ArrayList;

import app.properties.ReflectedProperty;
import kotlin.reflect.KClass;
import kotlin.reflect.KProperty1;
import kotlin.reflect.full.KClasses;

/**
 * Process-wide helpers of the app's JS host.
 */
public final class MarkdownUtils {
    /** The app's React host, built once by the host builder. */
    public static ReactHost reactHost;

    private MarkdownUtils() {
    }

    /** A warning for the developer, as React Native's log shows it. */
    public static void warn(Object context, String message) {
        Log.w("ReactNative", message);
    }

    /**
     * Markdown as plain text for a notice: headings and emphasis marks dropped, list items as
     * bullets, links as their text.
     */
    public static CharSequence toDisplayText(String markdown) {
        ArrayList<String> lines = new ArrayList<>();
        // A limit of -1 keeps trailing empty strings, so a text ending in a newline still ends in
        // one.
        for (String line : markdown.split("\n", -1)) {
            // Heading marks go first, then the list marker: "## Title" becomes "Title", and "  -
            // item" becomes "  • item" with its indent kept, while "**bold" is no bullet because
            // its first star has no space after it.
            String text = line.replaceFirst("^\\s{0,3}#{1,6}\\s+", "").replaceFirst("^(\\s*)[-*+]\\s+", "$1• ");
            // A link keeps only its bracketed text, so "[docs](x)" becomes "docs"; single * or _
            // emphasis is left as it is.
            text = text.replaceAll("\\[([^\\]]*)]\\([^)]*\\)", "$1").replace("**", "").replace("__", "").replace("`", "");
            lines.add(text);
        }
        return String.join("\n", lines);
    }

    /** The properties a class declares or inherits, for the reflective record converter. */
    public static ArrayList<ReflectedProperty> listProperties(KClass<?> kClass) {
        ArrayList<ReflectedProperty> properties = new ArrayList<>();
        for (KProperty1<?, ?> property : KClasses.getMemberProperties(kClass)) {
            properties.add(new ReflectedProperty(property));
        }
        return properties;
    }
}
