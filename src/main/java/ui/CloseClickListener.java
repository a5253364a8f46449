/*
 * Click handler for the button: it opens OFFICIAL_SITE in whichever app handles web links, then
 * finishes the activity.
 */
package ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The blocked page's button: opens the official site, where the genuine app is offered, and
 * closes the page.
 */
public final class CloseClickListener implements View.OnClickListener {
    public static final String OFFICIAL_SITE = "https://official-site.example";

    private final Activity activity;

    public CloseClickListener(View button, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // ACTION_VIEW on the site's URI, with FLAG_ACTIVITY_NEW_TASK so the viewer starts in its
        // own task.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(OFFICIAL_SITE))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No browser: the page still closes.
        }
        // finish runs whether or not the link opened.
        activity.finish();
    }
}
