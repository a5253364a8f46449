package app.overlay;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import expo.clipboard.util.MarkdownUtils;
import app.keyboard.LayoutChangeListener;
import expo.modules.floatingoverlay.DodoRhythmService;

import java.util.regex.Pattern;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import android.view.Gravity;
import android.view.View;
import kotlin.text.StringsKt;

/** Floating notice UI: title row, scrollable body, scroll hint and expand button. */
public final class FloatingNoticeView extends LinearLayout {
    public boolean expanded;
    public Function1 onExpandedChanged;
    public final TextView bodyView;
    public final LinearLayout bodyContainer;
    public final TextView expandButton;
    public final TextView hintView;
    public final LinearLayout headerRow;
    public final MaxHeightScrollView scrollView;
    public final TextView titleView;

    public final int dpToPx(int i) {
        return (int) (i * getResources().getDisplayMetrics().density);
    }

    public final TextView getExpandButton() {
        return this.expandButton;
    }

    public final boolean getExpanded() {
        return this.expanded;
    }

    public final Function1 getOnExpandedChanged() {
        return this.onExpandedChanged;
    }

    public final void setOnExpandedChanged(Function1 function1) {
        this.onExpandedChanged = function1;
    }

    /**
     * i colours the title and the expand button, and i2 colours the body and the hint.
     */
    public FloatingNoticeView(DodoRhythmService context, String title, String body, int i, int i2) {
        super(context);
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(body, "body");
        TextView textView = new TextView(context);
        textView.setText(title);
        textView.setTextSize(14.0f);
        textView.setTextColor(i);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        this.titleView = textView;
        TextView textView2 = new TextView(context);
        // Only bodies longer than 120 characters with no newline are reworked.
        if (body.length() > 120 && !StringsKt.contains(body, '\n', false)) {
            int i3 = 0;
            while (true) {
                if (i3 >= body.length()) {
                    // This runs only after the scan finds none of those characters. The lookahead
                    // skips a mark at the very end or before a newline. "好。再见" becomes "好。\n\n再见".
                    Pattern compile = Pattern.compile("([。！？])(?=.)");
                    Intrinsics.checkNotNullExpressionValue(compile, "compile(...)");
                    body = compile.matcher(body).replaceAll("$1\n\n");
                    Intrinsics.checkNotNullExpressionValue(body, "replaceAll(...)");
                    break;
                }
                // Any of the characters "`*#[]|_<" stops the scan, and the body stays as given.
                if (StringsKt.contains("`*#[]|_<", body.charAt(i3), false)) {
                    break;
                } else {
                    i3++;
                }
            }
        }
        textView2.setText(MarkdownUtils.toDisplayText(body));
        textView2.setTextSize(12.0f);
        textView2.setTextColor(i2);
        textView2.setLineSpacing(dpToPx(2), 1.15f);
        // The body starts collapsed to three lines and ends in an ellipsis.
        textView2.setMaxLines(3);
        textView2.setEllipsize(TextUtils.TruncateAt.END);
        this.bodyView = textView2;
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(textView2);
        this.bodyContainer = linearLayout;
        MaxHeightScrollView maxHeightScrollView = new MaxHeightScrollView(context);
        maxHeightScrollView.setVerticalScrollBarEnabled(true);
        // Keeps the scrollbar visible so the user can see the body scrolls.
        maxHeightScrollView.setScrollbarFadingEnabled(false);
        maxHeightScrollView.addView(linearLayout);
        this.scrollView = maxHeightScrollView;
        TextView textView3 = new TextView(context);
        textView3.setText("上下滑动查看完整内容");
        textView3.setTextSize(10.5f);
        textView3.setTextColor(i2);
        textView3.setMinHeight(dpToPx(28));
        textView3.setGravity(Gravity.CENTER_VERTICAL);
        // The hint takes no space until something shows it.
        textView3.setVisibility(View.GONE);
        this.hintView = textView3;
        TextView textView4 = new TextView(context);
        textView4.setContentDescription("展开提醒全文");
        textView4.setText("展开");
        textView4.setTextSize(11.0f);
        textView4.setTextColor(i);
        // A 44 dp minimum height gives the button a usable touch target.
        textView4.setMinHeight(dpToPx(44));
        textView4.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        textView4.setVisibility(View.GONE);
        textView4.setOnClickListener(new ClickDispatcher(this, 1, textView4));
        this.expandButton = textView4;
        LinearLayout linearLayout2 = new LinearLayout(context);
        linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout2.setGravity(Gravity.CENTER_VERTICAL);
        // Width 0 with weight 1 gives the title all the row space that is left over.
        linearLayout2.addView(textView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        this.headerRow = linearLayout2;
        setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = dpToPx(4);
        addView(linearLayout2, layoutParams);
        // The order is header, scroll body, hint. The expand button is not added here.
        addView(maxHeightScrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(textView3, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Reacts to the scroll view's layout changes through LayoutChangeListener kind 4.
        maxHeightScrollView.addOnLayoutChangeListener(new LayoutChangeListener(4, this));
    }
}
