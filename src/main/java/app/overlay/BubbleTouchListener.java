/*
 * Moves the floating companion bubble when it is dragged, and opens a quick-action menu beside it
 * when it is tapped. ACTION_DOWN writes the window's start position, the finger's raw position and
 * a cleared drag flag into the shared holders passed to the constructor. ACTION_MOVE and ACTION_UP
 * read those holders, so deltas only make sense after a DOWN. The controller's dockState decides
 * whether a touch drags the bubble or closes an open menu. This code also updates the controller's
 * menuWidth, dockedRight and edgeSnapped, and builds the menu views directly in the overlay
 * container.
 */
package app.overlay;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.react.bridge.ReactApplicationContext;

import webview.bridge.DispatchTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.RandomAccess;
import kotlin.jvm.internal.Ref;
import android.view.Gravity;
import kotlin.collections.MapsKt;
import kotlin.ranges.RangesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SlidingWindowKt;

public final class BubbleTouchListener implements View.OnTouchListener {
    public final ReactApplicationContext context;
    public final WindowManager.LayoutParams dragParams;
    /**
     * DOWN sets this to false. MOVE sets it to true once the finger strays more than 8 px on
     * either axis. UP reads it to tell a drag from a tap.
     */
    public final Ref.BooleanRef dragged;
    public final ImageView imageView;
    public final OverlayContainer layout;
    /**
     * Window position captured at DOWN. MOVE always adds the total finger delta to this start
     * value rather than to the current position, so each frame is placed from the same origin.
     */
    public final Ref.IntRef startX;
    public final Ref.IntRef startY;
    /**
     * Raw screen coordinates of the finger at DOWN, the origin of the drag deltas.
     */
    public final Ref.FloatRef touchRawX;
    public final Ref.FloatRef touchRawY;
    public final WindowManager windowManager;
    public final FloatingOverlayController module;

    public BubbleTouchListener(FloatingOverlayController module, ReactApplicationContext reactApplicationContext, ImageView imageView, Ref.IntRef startXRef, WindowManager.LayoutParams layoutParams, Ref.IntRef startYRef, Ref.FloatRef rawXRef, Ref.FloatRef rawYRef, Ref.BooleanRef draggedRef, WindowManager windowManager, OverlayContainer layout) {
        this.module = module;
        this.context = reactApplicationContext;
        this.imageView = imageView;
        this.startX = startXRef;
        this.dragParams = layoutParams;
        this.startY = startYRef;
        this.touchRawX = rawXRef;
        this.touchRawY = rawYRef;
        this.dragged = draggedRef;
        this.windowManager = windowManager;
        this.layout = layout;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // The raw action is compared with 0 (DOWN), 1 (UP) and 2 (MOVE). Any other value, such as
        // CANCEL, returns false without handling.
        int action = event.getAction();
        if (action != 0) {
            if (action != 1) {
                if (action != 2) {
                    return false;
                }
                // A MOVE while a menu is open skips this block and reaches the final return true,
                // so the event is consumed but the window does not move.
                if (module.dockState == PendingAction.NONE) {
                    int dx = (int) (event.getRawX() - touchRawX.element);
                    int dy = (int) (event.getRawY() - touchRawY.element);
                    // The window follows the finger even below this 8 px slop; the slop only
                    // decides whether the release counts as a drag. For example, dx=5 and dy=9
                    // marks a drag.
                    if (Math.abs(dx) > 8 || Math.abs(dy) > 8) {
                        dragged.element = true;
                    }
                    // x is clamped to [0, screenWidth - companionSizePx]. Math.max keeps the upper
                    // bound non-negative, because coerceIn rejects a max below its min. For a 1080
                    // px width and a 150 px bubble, x stays within 0..930.
                    dragParams.x = RangesKt.coerceIn(startX.element + dx, 0, Math.max(0, FloatingOverlayController.getScreenWidth(windowManager, context) - module.companionSizePx));
                    dragParams.y = RangesKt.coerceIn(startY.element + dy, 0, module.maxDockY(windowManager, context));
                    FloatingOverlayController.updateLayoutSafely(layout, windowManager, dragParams, context, "bubble_drag");
                    return true;
                }
            } else {
                PendingAction state = module.dockState;
                PendingAction none = PendingAction.NONE;
                // An UP while a menu is open collapses it, so tapping the bubble again closes the
                // menu.
                if (state != none) {
                    module.collapseBubble(layout, imageView, windowManager, dragParams, context);
                    return true;
                }
                // A drag release stores the final window x and y before any snapping or dock
                // scheduling.
                if (dragged.element) {
                    context.getSharedPreferences("zhichao_floating_overlay", 0).edit().putInt("free_x", dragParams.x)
                            .putInt("y", dragParams.y).apply();
                    if (module.motionEnabled) {
                        int maxX = Math.max(0, FloatingOverlayController.getScreenWidth(windowManager, context) - module.companionSizePx);
                        // The snap zone is the larger of 24 dp and a third of the bubble. At
                        // density 3 with a 150 px bubble, the zone is 72 px, so with maxX 930 a
                        // release at x ≤ 72 or x ≥ 858 snaps.
                        int edgeZone = Math.max(FloatingOverlayController.dpToPx(context, 24), module.companionSizePx / 3);
                        int x = dragParams.x;
                        // released close to a screen edge: snap onto it
                        if (x <= edgeZone || x >= maxX - edgeZone) {
                            module.snapToEdge(windowManager, dragParams, context, true);
                            return true;
                        }
                    }
                    // Released away from an edge with motion on: the manual-dock flag is cleared
                    // in memory and in preferences, and an idle dock is queued for 10 s. With
                    // motion off, an auto dock is scheduled instead.
                    if (module.motionEnabled) {
                        module.manuallyDocked = false;
                        context.getSharedPreferences("zhichao_floating_overlay", 0).edit()
                                .putBoolean("companion_manually_docked", false).apply();
                        module.scheduleIdleDock(windowManager, dragParams, context, 10000L);
                        return true;
                    }
                    module.scheduleAutoDock(windowManager, dragParams, context);
                    return true;
                }
                // A tap with no drag: the press event is sent with an empty payload, and the
                // bubble pops to 1.12× over 150 ms. scaleX is multiplied by mirrorScale so the
                // horizontal scale keeps that factor.
                module.sendEvent("onBubblePress", MapsKt.emptyMap());
                module.loadPetFrame(context, imageView, "happy");
                imageView.animate().scaleX(module.mirrorScale * 1.12F).scaleY(1.12F).setDuration(150L)
                        .withEndAction(new DispatchTask(imageView, 21, module)).start();
                // The menu is built only when no menu is already shown. Motion and animations are
                // stopped first so the bubble stays still beside the panel.
                if (module.dockState == none) {
                    module.stopCompanionMotion();
                    module.cancelPendingAnimations();
                    module.edgeSnapped = false;
                    module.loadPetFrame(context, imageView, "happy");
                    FloatingOverlayController.clearImageChrome(imageView);
                    OverlayTheme theme = module.currentTheme();
                    LinearLayout menuPanel = new LinearLayout(context);
                    menuPanel.setOrientation(LinearLayout.VERTICAL);
                    menuPanel.setGravity(Gravity.CENTER);
                    menuPanel.setPadding(FloatingOverlayController.dpToPx(context, 5), FloatingOverlayController.dpToPx(context, 5),
                            FloatingOverlayController.dpToPx(context, 5), FloatingOverlayController.dpToPx(context, 5));
                    menuPanel.setElevation(FloatingOverlayController.dpToPx(context, 7));
                    menuPanel.setBackground(FloatingOverlayController.panelBackground(theme, 16, context));
                    menuPanel.setContentDescription("\u77e5\u6f6e\u5feb\u6377\u64cd\u4f5c");
                    // quick actions are laid out two per row
                    Iterable iterable = (Iterable) module.quickActions;
                    ArrayList rows;
                    if (iterable instanceof RandomAccess && iterable instanceof List) {
                        List source = (List) iterable;
                        int size = source.size();
                        // With 5 actions, fullRows is 2 and extraRow is 1, giving capacity 3.
                        // Starts are 0, 2 and 4, with chunk sizes 2, 2 and 1.
                        int fullRows = size / 2;
                        int extraRow = size % 2 == 0 ? 0 : 1;
                        rows = new ArrayList<>(fullRows + extraRow);
                        for (int start = 0; start >= 0 && start < size; start += 2) {
                            int chunkSize = size - start;
                            if (2 <= chunkSize) {
                                chunkSize = 2;
                            }
                            ArrayList chunk = new ArrayList<>(chunkSize);
                            for (int offset = 0; offset < chunkSize; offset++) {
                                chunk.add(source.get(offset + start));
                            }
                            rows.add(chunk);
                        }
                    } else {
                        rows = new ArrayList<>();
                        Iterator iterator = iterable.iterator();
                        Iterator chunks;
                        // An empty action list yields no rows, leaving the panel with only the
                        // hide button.
                        if (!iterator.hasNext()) {
                            chunks = CollectionsKt.emptyList().iterator();
                        } else {
                            chunks = SlidingWindowKt.windowedIterator(iterator, 2, 2, true, false);
                        }
                        while (chunks.hasNext()) {
                            rows.add((List) chunks.next());
                        }
                    }
                    for (List row : (ArrayList<List>) rows) {
                        LinearLayout rowLayout = new LinearLayout(context);
                        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                        rowLayout.setGravity(Gravity.CENTER);
                        for (String key : (List<String>) row) {
                            QuickActionDefinition style;
                            // Each known key maps to a label, a pet-frame state and two colour
                            // strings. Any other key falls to the default entry, so it still gets
                            // a button.
                            switch (key) {
                                case "achievements":
                                    style = new QuickActionDefinition("\u6210\u5c31\u5899", "happy", "#FFF8E8", "#ECD7A7");
                                    break;
                                case "review":
                                    style = new QuickActionDefinition("\u9057\u5fd8\u590d\u4e60", "study", "#F8F3FF", "#DCCEF1");
                                    break;
                                case "chat":
                                    style = new QuickActionDefinition("\u627e\u6735\u6735", "happy", "#FFF4F2", "#F1D1CB");
                                    break;
                                case "plan":
                                    style = new QuickActionDefinition("\u770b\u8ba1\u5212", "thinking", "#F1F5FF", "#CBD7F1");
                                    break;
                                case "focus":
                                    style = new QuickActionDefinition("\u53bb\u4e13\u6ce8", "study", "#EDF8F2", "#C9E7D7");
                                    break;
                                case "study":
                                    style = new QuickActionDefinition("\u5b66\u4e60\u9875", "study", "#EFF8F5", "#CAE3D9");
                                    break;
                                case "clinical":
                                    style = new QuickActionDefinition("\u4e34\u5e8a\u5de5\u5177", "work", "#F3F7FF", "#CAD8EF");
                                    break;
                                default:
                                    style = new QuickActionDefinition("\u8bb0\u4e00\u7b14", "work", "#FFF7ED", "#ECD2AE");
                                    break;
                            }
                            LinearLayout button = new LinearLayout(context);
                            button.setOrientation(LinearLayout.VERTICAL);
                            button.setGravity(Gravity.CENTER);
                            button.setPadding(FloatingOverlayController.dpToPx(context, 5), FloatingOverlayController.dpToPx(context, 4),
                                    FloatingOverlayController.dpToPx(context, 5), FloatingOverlayController.dpToPx(context, 4));
                            // The button's fill and stroke come from the current theme's chip
                            // colours.
                            button.setBackground(FloatingOverlayController.roundedBackground(theme.chipFill, theme.chipStroke, 13, context));
                            String label = style.label;
                            button.setContentDescription(label);
                            // Each listener captures its own key, along with the shared layout and
                            // params it needs to collapse the menu when clicked.
                            button.setOnClickListener(new QuickActionClickListener(module, layout, imageView, windowManager, dragParams, context, key));
                            ImageView icon = new ImageView(context);
                            module.loadPetFrame(context, icon, style.state);
                            icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            icon.setContentDescription(label.concat("\u6735\u6735\u5f62\u8c61"));
                            button.addView(icon, new LinearLayout.LayoutParams(FloatingOverlayController.dpToPx(context, 34),
                                    FloatingOverlayController.dpToPx(context, 34)));
                            TextView labelView = new TextView(context);
                            labelView.setText(label);
                            labelView.setTextSize(11.5F);
                            labelView.setGravity(Gravity.CENTER);
                            // Color.parseColor throws on an unparseable string, so the theme's
                            // textColor must be a valid colour.
                            labelView.setTextColor(Color.parseColor(theme.textColor));
                            labelView.setMaxLines(1);
                            button.addView(labelView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, FloatingOverlayController.dpToPx(context, 22)));
                            // Each cell is 91×65 dp with 3 dp margins. A row of two is 2×(91+6) =
                            // 194 dp; adding the panel's 5 dp padding on each side gives 204 dp,
                            // the menuWidth used below.
                            ViewGroup.MarginLayoutParams cellParams = new LinearLayout.LayoutParams(FloatingOverlayController.dpToPx(context, 91),
                                    FloatingOverlayController.dpToPx(context, 65));
                            cellParams.setMargins(FloatingOverlayController.dpToPx(context, 3), FloatingOverlayController.dpToPx(context, 3),
                                    FloatingOverlayController.dpToPx(context, 3), FloatingOverlayController.dpToPx(context, 3));
                            rowLayout.addView(button, cellParams);
                        }
                        menuPanel.addView(rowLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    }
                    TextView hideButton = new TextView(context);
                    hideButton.setText("\u5728\u5f53\u524d\u5e94\u7528\u9690\u85cf");
                    hideButton.setTextSize(10.5F);
                    hideButton.setGravity(Gravity.CENTER);
                    hideButton.setTextColor(Color.parseColor("#668277"));
                    hideButton.setBackground(FloatingOverlayController.roundedBackground("#F1F6F3", "#D6E4DD", 11, context));
                    hideButton.setContentDescription("\u4ec5\u5728\u5f53\u524d\u5e94\u7528\u9690\u85cf\u60ac\u6d6e\u6735\u6735\uff0c\u79bb\u5f00\u5e94\u7528\u540e\u81ea\u52a8\u6062\u590d");
                    // The hide button gets the same shared layout, params and controller, so its
                    // listener can act on the overlay.
                    hideButton.setOnClickListener(new HideAppClickListener(dragParams, windowManager, imageView, context, layout, module));
                    ViewGroup.MarginLayoutParams hideParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, FloatingOverlayController.dpToPx(context, 30));
                    hideParams.setMargins(FloatingOverlayController.dpToPx(context, 3), FloatingOverlayController.dpToPx(context, 3),
                            FloatingOverlayController.dpToPx(context, 3), FloatingOverlayController.dpToPx(context, 2));
                    menuPanel.addView(hideButton, hideParams);
                    int menuWidth = FloatingOverlayController.dpToPx(context, 204);
                    PendingAction quickMenu = PendingAction.QUICK_MENU;
                    int x = dragParams.x;
                    // The side is judged by the bubble's centre. With a 1080 px width, a 150 px
                    // bubble and x=500, 575 ≥ 540 gives dockedRight.
                    module.dockedRight = module.companionSizePx / 2 + x >= FloatingOverlayController.getScreenWidth(windowManager, context) / 2;
                    View gap = new View(context);
                    // The container is emptied and refilled in display order: bubble, gap and menu
                    // on the left edge, or menu, gap and bubble on the right.
                    layout.removeAllViews();
                    // the menu opens towards the wider side of the screen
                    if (module.dockedRight) {
                        layout.addView(menuPanel, new LinearLayout.LayoutParams(menuWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
                        layout.addView(gap, new LinearLayout.LayoutParams(module.menuGap, 1));
                        layout.addView(imageView, new LinearLayout.LayoutParams(module.companionSizePx, module.companionSizePx));
                        // When the menu sits to the left, the window shifts left by menuWidth +
                        // menuGap so the bubble stays where it was, clamped at 0. For example, x
                        // 800, width 612 and gap 30 give 158.
                        dragParams.x = Math.max(0, x - menuWidth - module.menuGap);
                    } else {
                        layout.addView(imageView, new LinearLayout.LayoutParams(module.companionSizePx, module.companionSizePx));
                        layout.addView(gap, new LinearLayout.LayoutParams(module.menuGap, 1));
                        layout.addView(menuPanel, new LinearLayout.LayoutParams(menuWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
                        dragParams.x = x;
                    }
                    // y is capped at the larger of 24 dp and screenHeight − 128 dp. At density 3
                    // on a 2400 px screen, the cap is 2400 − 384 = 2016.
                    dragParams.y = Math.min(dragParams.y,
                            Math.max(FloatingOverlayController.dpToPx(context, 24),
                                    FloatingOverlayController.getScreenHeight(windowManager, context) - FloatingOverlayController.dpToPx(context, 128)));
                    // If the update reports failure, the menu state, width and x are rolled back so
                    // later touches treat the bubble as plain.
                    module.menuWidth = menuWidth;
                    module.dockState = quickMenu;
                    if (!FloatingOverlayController.tryUpdateLayout(layout, windowManager, dragParams, context, true)) {
                        // the menu could not be shown: fall back to the plain bubble
                        try {
                            layout.removeAllViews();
                            layout.addView(imageView, new LinearLayout.LayoutParams(module.companionSizePx, module.companionSizePx));
                        } catch (Throwable e) {}
                        module.dockState = PendingAction.NONE;
                        module.menuWidth = 0;
                        dragParams.x = x;
                    }
                }
            }
            return true;
        }
        // DOWN stops motion and clears the snapped state, then records the origins that later MOVE
        // and UP events measure from.
        module.stopCompanionMotion();
        module.cancelPendingAnimations();
        module.edgeSnapped = false;
        module.loadPetFrame(context, imageView, "idle");
        FloatingOverlayController.clearImageChrome(imageView);
        startX.element = dragParams.x;
        startY.element = dragParams.y;
        touchRawX.element = event.getRawX();
        touchRawY.element = event.getRawY();
        dragged.element = false;
        return true;
    }
}
