package Ta;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Intents that hand a saved document to a viewer app.
 */
public final class DocumentIntents {
    private DocumentIntents() {
    }

    /** Views the document at uri as mimeType, granting the viewer read access, in a new task. */
    public static Intent createOpenIntent(Context context, String uri, String mimeType) {
        return new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.parse(uri), mimeType)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
