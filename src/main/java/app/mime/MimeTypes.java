/*
 * Maps a file path to a MIME type string by its extension, giving null when the path has no
 * extension or no table knows it.
 */
package app.mime;


import java.util.Locale;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;


public abstract class MimeTypes {

    /**
     * Consulted only after both other lookups miss, e.g. "movie.MKV" yields "video/x-matroska"
     * only if the system map has no "mkv" entry.
     */
    public static final Object mimeTypeOverrides = MapsKt.mapOf(new Pair("mkv", "video/x-matroska"), new Pair("glb", "model/gltf-binary"));

    // Looks up the extension in the HEIF table, then the system MimeTypeMap, then the fallback table.
    public static final String getMimeType(String path) {
        int dotIndex = path.lastIndexOf('.');
        // No dot, or a trailing dot as in "clip.", leaves no extension, so the method returns
        // null.
        String extension = (dotIndex < 0 || dotIndex == path.length() - 1) ? null : path.substring(dotIndex + 1);
        if (extension == null) {
            return null;
        }
        // A fixed locale keeps lowercasing independent of device language, such as Turkish
        // dotless-i rules.
        Locale locale = Locale.US;
        String lowerExtension = extension.toLowerCase(locale);
        String mimeType = (String) MimeTypeTables.heifMimeTypes.get(lowerExtension);
        if (mimeType == null) {
            mimeType = MimeTypeTables.singleton.getMimeTypeFromExtension(lowerExtension);
        }
        return mimeType == null ? (String) ((Map) mimeTypeOverrides).get(lowerExtension) : mimeType;
    }
}
