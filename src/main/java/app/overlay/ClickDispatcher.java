/*
 * Provides one click listener with two behaviours, chosen by kind. Kind 0 opens the app's focus
 * screen for a session through a deep link. Any other kind toggles a notice between a three-line
 * preview and its full text. payload and extra are untyped and are cast according to kind, so the
 * caller must pair them correctly: a session id String with a ReactApplicationContext for kind 0,
 * or a FloatingNoticeView with its toggle TextView otherwise.
 */
package app.overlay;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.react.bridge.ReactApplicationContext;

import kotlin.jvm.functions.Function1;

public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object payload;
    public final Object extra;

    public ClickDispatcher(Object payload, int kind, Object extra) {
        this.kind = kind;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public void onClick(View view) {
        int kind = this.kind;
        switch (kind) {
            case 0: {
                String sessionId = (String) payload;
                ReactApplicationContext context = (ReactApplicationContext) extra;
                try {
                    Uri uri = new Uri.Builder()
                            .scheme("exp+huaipet-mobile")
                            .authority("quick")
                            .appendPath("focus")
                            .appendQueryParameter("sessionId", sessionId)
                            .build();
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // Limiting the intent to this package keeps the link inside the app. NEW_TASK
                    // is needed because the activity is started from an application context rather
                    // than an Activity. SINGLE_TOP and REORDER_TO_FRONT bring an existing screen
                    // forward instead of stacking a new one.
                    intent.setPackage(context.getPackageName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    context.startActivity(intent);
                } catch (Throwable ignored) {
                    // Deep-link 不可用时回退到主 App。
                    Intent fallback = context
                            .getPackageManager()
                            .getLaunchIntentForPackage(context.getPackageName());
                    // getLaunchIntentForPackage returns null when the package has no launcher
                    // entry, and in that case the click does nothing.
                    if (fallback != null) {
                        fallback.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        context.startActivity(fallback);
                    }
                }
                break;
            }
            default: {
                FloatingNoticeView noticeView = (FloatingNoticeView) payload;
                TextView toggleView = (TextView) extra;
                // The flag is flipped first, so every line after it reads the new state. Collapsed
                // means at most 3 lines ending in an ellipsis. Expanded removes both limits.
                noticeView.expanded = !noticeView.expanded;
                noticeView.bodyView.setMaxLines(noticeView.expanded ? Integer.MAX_VALUE : 3);
                noticeView.bodyView.setEllipsize(noticeView.expanded ? null : TextUtils.TruncateAt.END);
                toggleView.setText(noticeView.expanded ? "收起" : "展开");
                toggleView.setContentDescription(noticeView.expanded ? "收起提醒全文" : "展开提醒全文");
                // Resets the scroll to the top, so the text starts at its beginning after the
                // height changes.
                noticeView.scrollView.scrollTo(0, 0);
                Function1 listener = noticeView.onExpandedChanged;
                // The listener is optional and, when set, receives the new expanded state as a
                // Boolean.
                if (listener != null) listener.invoke(Boolean.valueOf(noticeView.expanded));
                break;
            }
        }
    }
}
