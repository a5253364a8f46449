/*
 * Holds the shared system MimeTypeMap and a static map that MimeTypes.getMimeType queries first,
 * keyed by lowercase extension, before the system map.
 */
package app.mime;

import android.webkit.MimeTypeMap;

import java.util.Map;

import r1.e_2;

public abstract class MimeTypeTables {

    public static final MimeTypeMap singleton = MimeTypeMap.getSingleton();
    public static final Map heifMimeTypes;

    static {
        e_2.b("image/heif", "heif", "image/heic", "heic");
        heifMimeTypes = e_2.b("heif", "image/heif", "heic", "image/heic");
    }
}
