/*
 * Turns calls from the JavaScript side into notification-bookkeeping actions on Android, with
 * `kind` choosing the action. The actions are: set the assistance preference, delete one pending
 * candidate by id, report a status map, open the overlay-permission screen, open the
 * notification-listener settings, or clear all candidates. Each action first gets a context from
 * `module.getAppContext().b.f()`. When that context is null it does nothing, or for the status
 * action returns a map with every flag false. Candidate state is shared through `CandidateStore`
 * reads and writes, and the assistance flag through one private SharedPreferences file. Only the
 * status action returns a value; the others return null.
 */
package app.bookkeeping;



import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

import app.candidates.CandidateStore;

import com.facebook.react.bridge.ReactApplicationContext;

import expo.modules.bookkeepingnotification.BookkeepingNotificationListenerService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;


import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import java.util.List;

/**
 * Each instance binds one module to one fixed kind, so several instances of this class can serve
 * as separate callbacks that share the same module.
 */
public final class NotificationBridgeFunction implements Function1 {
    /**
     * Kinds 0 to 4 pick named branches; any other value, negative ones included, falls to the
     * default branch, which clears all candidates.
     */
    public final int kind;
    public final BookkeepingNotificationModule module;

    public NotificationBridgeFunction(BookkeepingNotificationModule module, int kind) {
        this.kind = kind;
        this.module = module;
    }

    /**
     * `args` must be an `Object[]`, or the cast throws `ClassCastException` before any work is
     * done.
     */
    @Override
    public final Object invoke(Object args) {
        int kind = this.kind;
        // One empty list serves three uses: clearing candidates in kind 0, clearing them in the
        // default branch, and filling `pendingCandidates` when there is no context.
        List emptyList = CollectionsKt.emptyList();
        switch (kind) {
            case 0: {
                Object[] values = (Object[]) args;
                Intrinsics.checkNotNullParameter(values, "<destruct>");
                // `values[0]` must be a `Boolean`; a null there throws `NullPointerException` on
                // unboxing.
                boolean booleanValue = ((Boolean) values[0]).booleanValue();
                ReactApplicationContext context = module.getAppContext().b.f();
                if (context != null) {
                    // Mode 0 is `MODE_PRIVATE`, and `apply` writes asynchronously; kind 2 reads
                    // the same file and key back with a default of false.
                    context.getSharedPreferences("zhichao_bookkeeping_notification", 0).edit().putBoolean("assistance_enabled", booleanValue).apply();
                    // Turning assistance off also empties the stored candidates, so none are
                    // pending afterwards; turning it on leaves existing candidates as they are.
                    if (!booleanValue) {
                        CandidateStore.writeCandidates(context, emptyList);
                    }
                }
                return null;
            }
            case 1: {
                Object[] values = (Object[]) args;
                Intrinsics.checkNotNullParameter(values, "<destruct>");
                String id = (String) values[0];
                ReactApplicationContext context = module.getAppContext().b.f();
                if (context != null) {
                    ArrayList candidates = CandidateStore.readCandidates(context);
                    // Rebuilds the list, keeping order, without every candidate whose id equals
                    // `id`, so duplicates go too; an unknown id still rewrites the list unchanged.
                    ArrayList remaining = new ArrayList();
                    for (Object candidate : candidates) {
                        if (!((BookkeepingNotificationCandidate) candidate).id.equals(id)) {
                            remaining.add(candidate);
                        }
                    }
                    CandidateStore.writeCandidates(context, remaining);
                }
                return null;
            }
            case 2: {
                // Only the array itself is checked for null; its elements are ignored.
                Intrinsics.checkNotNullParameter((Object[]) args, "it");
                ReactApplicationContext context = module.getAppContext().b.f();
                Map result;
                if (context == null) {
                    Boolean unavailable = Boolean.FALSE;
                    // Without a context the map has the same five keys, so callers can rely on
                    // `available` being false.
                    result = MapsKt.mapOf(new Pair("available", unavailable), new Pair("assistanceEnabled", unavailable), new Pair("accessEnabled", unavailable), new Pair("overlayEnabled", unavailable), new Pair("pendingCandidates", emptyList));
                } else {
                    Boolean bool = Boolean.TRUE;
                    Pair pair = new Pair("available", bool);
                    // The flag is false until kind 0 has stored it.
                    Pair pair2 = new Pair("assistanceEnabled", Boolean.valueOf(context.getSharedPreferences("zhichao_bookkeeping_notification", 0).getBoolean("assistance_enabled", false)));
                    String enabledListeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
                    // A missing setting becomes "", which splits into one empty entry that can
                    // never match the component name.
                    if (enabledListeners == null) {
                        enabledListeners = "";
                    }
                    String componentName = new ComponentName(context, (Class<?>) BookkeepingNotificationListenerService.class).flattenToString();
                    Intrinsics.checkNotNullExpressionValue(componentName, "flattenToString(...)");
                    // The listener service has access when its component is among the enabled listeners.
                    Iterable entries = StringsKt.split(enabledListeners, new String[]{":"}, false, 0);
                    boolean accessEnabled = false;
                    if (!(entries instanceof Collection) || !((Collection) entries).isEmpty()) {
                        Iterator it = entries.iterator();
                        while (it.hasNext()) {
                            // The loop keeps scanning after a match, but the flag stays true, so
                            // the result is the same.
                            if (StringsKt.equals((String) it.next(), componentName, false)) {
                                accessEnabled = true;
                            }
                        }
                    }
                    Pair pair3 = new Pair("accessEnabled", Boolean.valueOf(accessEnabled));
                    Handler handler = BookkeepingOverlay.mainHandler;
                    Pair pair4 = new Pair("overlayEnabled", Boolean.valueOf(Settings.canDrawOverlays(context)));
                    ArrayList candidates = CandidateStore.readCandidates(context);
                    // Presized to the candidate count, or to 10 if `candidates` were not a
                    // collection.
                    ArrayList candidateMaps = new ArrayList(CollectionsKt.collectionSizeOrDefault(candidates, 10));
                    Iterator it2 = candidates.iterator();
                    while (it2.hasNext()) {
                        BookkeepingNotificationCandidate candidate = (BookkeepingNotificationCandidate) it2.next();
                        Pair[] pairs = new Pair[8];
                        pairs[0] = new Pair("id", candidate.id);
                        pairs[1] = new Pair("sourcePackage", candidate.sourcePackage);
                        pairs[2] = new Pair("sourceLabel", candidate.sourceLabel);
                        pairs[3] = new Pair("type", candidate.type);
                        pairs[4] = new Pair("amountCents", candidate.amountCents);
                        pairs[5] = new Pair("sourceFingerprint", candidate.sourceFingerprint);
                        pairs[6] = new Pair("occurredAt", candidate.occurredAt);
                        pairs[7] = new Pair("createdAt", candidate.createdAt);
                        // The eight base keys are always present; `accountHint` is added only when
                        // it is non-null.
                        Map withAccountHint = MapsKt.plus(MapsKt.mapOf(pairs), candidate.accountHint != null ? MapsKt.mapOf(new Pair("accountHint", candidate.accountHint)) : MapsKt.emptyMap());
                        Map overlayShown = MapsKt.emptyMap();
                        Long overlayShownAt = candidate.overlayShownAt;
                        if (overlayShownAt != null) {
                            // `overlayShownAt` is added only when it is set, so a candidate map
                            // has eight, nine or ten keys.
                            overlayShown = MapsKt.mapOf(new Pair("overlayShownAt", Long.valueOf(overlayShownAt.longValue())));
                        }
                        candidateMaps.add(MapsKt.plus(withAccountHint, overlayShown));
                    }
                    result = MapsKt.mapOf(pair, pair2, pair3, pair4, new Pair("pendingCandidates", candidateMaps));
                }
                return result;
            }
            case 3: {
                Intrinsics.checkNotNullParameter((Object[]) args, "it");
                Context context = module.getAppContext().b.f();
                if (context != null) {
                    // FLAG_ACTIVITY_NEW_TASK is needed because this context is not an Activity.
                    Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + context.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Intrinsics.checkNotNullExpressionValue(intent, "addFlags(...)");
                    try {
                        context.startActivity(intent);
                    } catch (Exception e) {
                        try {
                            // The fallback drops the package URI, and its failure is swallowed, so
                            // this branch never throws from starting an activity.
                            context.startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        } catch (Exception ignored) {
                        }
                    }
                }
                return null;
            }
            case 4: {
                Intrinsics.checkNotNullParameter((Object[]) args, "it");
                Context context = module.getAppContext().b.f();
                if (context != null) {
                    ComponentName componentName = new ComponentName(context, (Class<?>) BookkeepingNotificationListenerService.class);
                    // Opens the detail page for this listener component, whose flattened name goes
                    // in the extra.
                    Intent intent = new Intent("android.settings.NOTIFICATION_LISTENER_DETAIL_SETTINGS").putExtra("android.provider.extra.NOTIFICATION_LISTENER_COMPONENT_NAME", componentName.flattenToString()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Intrinsics.checkNotNullExpressionValue(intent, "addFlags(...)");
                    try {
                        context.startActivity(intent);
                    } catch (Exception e) {
                        // Unlike kind 3, this fallback is not wrapped in its own catch, so an
                        // exception from it reaches the caller.
                        context.startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                }
                return null;
            }
            // Catches every kind other than 0 to 4 and clears all pending candidates.
            default: {
                Intrinsics.checkNotNullParameter((Object[]) args, "it");
                ReactApplicationContext context = module.getAppContext().b.f();
                if (context != null) {
                    CandidateStore.writeCandidates(context, emptyList);
                }
                return null;
            }
        }
    }
}
