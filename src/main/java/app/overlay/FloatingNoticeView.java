/*
 * Builds a vertical notice panel with three rows: a header row whose bold title fills the row, a
 * height-capped scroll view around a container that holds the body, and a hint line that starts
 * hidden. A long body on a single line with no markup characters is first split into paragraphs.
 * The body is then converted by MarkdownUtils.toDisplayText and shown collapsed to three lines. An
 * expand button is built hidden and wired to a ClickDispatcher, and the scroll view gets a
 * LayoutChangeListener that is given this view. The expanded and onExpandedChanged fields are
 * public and can be read and set from outside through the fields or their accessors.
 */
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
    /**
     * Defaults to false and is read through getExpanded.
     */
    public boolean expanded;
    /**
     * Null until setOnExpandedChanged stores a one-argument function.
     */
    public Function1 onExpandedChanged;
    public final TextView bodyView;
    public final LinearLayout bodyContainer;
    public final TextView expandButton;
    public final TextView hintView;
    public final LinearLayout headerRow;
    public final MaxHeightScrollView scrollView;
    public final TextView titleView;

    /**
     * Truncates dp times density toward zero; for example, 28 dp at density 1.5 gives 42 px, and 2
     * dp at density 2.75 gives (int) 5.5 = 5 px.
     */
    public final int dpToPx(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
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
     * titleColor colours the title and the expand button, and bodyColor colours the body and the
     * hint.
     */
    public FloatingNoticeView(DodoRhythmService context, String title, String body, int titleColor, int bodyColor) {
        super(context);
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(body, "body");
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(14.0f);
        titleView.setTextColor(titleColor);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        this.titleView = titleView;
        TextView bodyView = new TextView(context);
        // Only bodies longer than 120 characters with no newline are reworked.
        if (body.length() > 120 && !StringsKt.contains(body, '\n', false)) {
            // Scans the body one character at a time; reaching the end without a stop character
            // leads to the paragraph split below.
            int index = 0;
            while (true) {
                if (index >= body.length()) {
                    // Appends two newlines after each full-width full stop, exclamation mark or
                    // question mark that has another character after it, so a mark at the very end
                    // is left alone; for example "A。B。" becomes "A。\n\nB。".
                    Pattern sentenceEnd = Pattern.compile("([。！？])(?=.)");
                    Intrinsics.checkNotNullExpressionValue(sentenceEnd, "compile(...)");
                    body = sentenceEnd.matcher(body).replaceAll("$1\n\n");
                    Intrinsics.checkNotNullExpressionValue(body, "replaceAll(...)");
                    break;
                }
                // Any of the characters "`*#[]|_<" stops the scan, and the body stays as given.
                if (StringsKt.contains("`*#[]|_<", body.charAt(index), false)) {
                    break;
                } else {
                    index++;
                }
            }
        }
        // Conversion runs after the split, so the inserted blank lines reach toDisplayText as part
        // of the text.
        bodyView.setText(MarkdownUtils.toDisplayText(body));
        bodyView.setTextSize(12.0f);
        bodyView.setTextColor(bodyColor);
        // Adds 2 dp of extra space between lines, then applies a 1.15 multiplier.
        bodyView.setLineSpacing(dpToPx(2), 1.15f);
        // In the collapsed state at most three lines show, and the third ends in an ellipsis when
        // the text is cut.
        bodyView.setMaxLines(3);
        bodyView.setEllipsize(TextUtils.TruncateAt.END);
        this.bodyView = bodyView;
        // This container is the scroll view's single direct child, as a ScrollView allows only
        // one.
        LinearLayout bodyContainer = new LinearLayout(context);
        bodyContainer.setOrientation(LinearLayout.VERTICAL);
        bodyContainer.addView(bodyView);
        this.bodyContainer = bodyContainer;
        MaxHeightScrollView scrollView = new MaxHeightScrollView(context);
        scrollView.setVerticalScrollBarEnabled(true);
        // Keeps the scrollbar shown instead of fading it out, so the body looks scrollable.
        scrollView.setScrollbarFadingEnabled(false);
        scrollView.addView(bodyContainer);
        this.scrollView = scrollView;
        TextView hintView = new TextView(context);
        hintView.setText("上下滑动查看完整内容");
        hintView.setTextSize(10.5f);
        hintView.setTextColor(bodyColor);
        hintView.setMinHeight(dpToPx(28));
        hintView.setGravity(Gravity.CENTER_VERTICAL);
        // The hint takes no space until something shows it.
        hintView.setVisibility(View.GONE);
        this.hintView = hintView;
        TextView expandButton = new TextView(context);
        // Gives screen readers a label, since the button shows only a short word.
        expandButton.setContentDescription("展开提醒全文");
        expandButton.setText("展开");
        expandButton.setTextSize(11.0f);
        expandButton.setTextColor(titleColor);
        // A 44 dp minimum height gives the button a usable touch target.
        expandButton.setMinHeight(dpToPx(44));
        expandButton.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        // Starts GONE, like the hint; getExpandButton exposes it to other code.
        expandButton.setVisibility(View.GONE);
        // The ClickDispatcher gets this view, kind 1 and the button itself.
        expandButton.setOnClickListener(new ClickDispatcher(this, 1, expandButton));
        this.expandButton = expandButton;
        LinearLayout headerRow = new LinearLayout(context);
        headerRow.setOrientation(LinearLayout.HORIZONTAL);
        headerRow.setGravity(Gravity.CENTER_VERTICAL);
        // A width of 0 with weight 1 lets the title take all the horizontal space left in the row.
        headerRow.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        this.headerRow = headerRow;
        setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Leaves a 4 dp gap between the header and the scrolling body.
        layoutParams.bottomMargin = dpToPx(4);
        addView(headerRow, layoutParams);
        // Rows are added top to bottom: header, scroll view, then hint.
        addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(hintView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The listener is built with kind 4 and this view, and it runs whenever the scroll view's
        // layout bounds change.
        scrollView.addOnLayoutChangeListener(new LayoutChangeListener(4, this));
    }
}
