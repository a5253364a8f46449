/*
 * Packs eight two-argument callbacks into one Function2 class, picked by the variant number fixed
 * at construction, with payload holding the object each callback captured. Every call to invoke
 * casts payload and both arguments to the types of the chosen case, so a variant must always be
 * paired with a payload of the matching type. Case 0 builds a view by reflection and falls back to
 * an error view, case 1 turns a file error into continue or throw, and case 2 releases one holder
 * of a lock entry. Cases 3 to 5 pass their arguments on to other components, and the last two find
 * the next delimiter match for a delimited-ranges scan.
 */
package app.view;

import android.content.Context;
import android.view.View;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.S_2;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.swmansion.reanimated.NativeProxy;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntRange;

public final class DispatchFunction2 implements Function2 {
    /**
     * Picks the case invoke runs: 0 to 6 select a numbered case, and any other value falls to the
     * delimiter-string search.
     */
    public final int variant;
    /**
     * Captured object for this variant; a payload of the wrong type makes invoke throw
     * ClassCastException.
     */
    public final Object payload;

    public DispatchFunction2(int variant, Object payload) {
        this.variant = variant;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        Constructor<?> constructor;
        View view;
        switch (this.variant) {
            case 0:
                ViewInfo viewInfo = (ViewInfo) this.payload;
                Context context = (Context) first;
                u7.b_2 callContext = (u7.b_2) second;
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(callContext, "appContext");
                try {
                    // The two-argument constructor is tried first; only a missing constructor is
                    // caught here, which sends the lookup on to the Context-only constructor.
                    constructor = K7.a_2.v(viewInfo.className).getConstructor(Context.class, u7.b_2.class);
                } catch (NoSuchMethodException ignored) {
                    constructor = null;
                }
                if (constructor == null) {
                    Constructor<?> fallbackConstructor = null;
                    try {
                        fallbackConstructor = K7.a_2.v(viewInfo.className).getConstructor(Context.class);
                    } catch (NoSuchMethodException ignored) {
                    }
                    if (fallbackConstructor != null) {
                        try {
                            Object instance = fallbackConstructor.newInstance(context);
                            Intrinsics.checkNotNull(instance);
                            view = (View) instance;
                        } catch (Throwable error) {
                            // Any Throwable from construction or from the cast to View becomes an
                            // error view instead of propagating, including exceptions that
                            // newInstance wraps from the constructor.
                            view = viewInfo.createErrorView(context, callContext, error);
                        }
                    } else {
                        // Only a class with neither constructor reaches this throw; failures while
                        // constructing never do.
                        throw new IllegalStateException("Didn't find a correct constructor for " + viewInfo.className);
                    }
                } else {
                    try {
                        Object instance = constructor.newInstance(context, callContext);
                        Intrinsics.checkNotNull(instance);
                        view = (View) instance;
                    } catch (Throwable error) {
                        view = viewInfo.createErrorView(context, callContext, error);
                    }
                }
                return view;
            case 1:
                Function2 onError = (Function2) this.payload;
                File file = (File) first;
                IOException exception = (IOException) second;
                Intrinsics.checkNotNullParameter(file, "f");
                Intrinsics.checkNotNullParameter(exception, "e");
                // The callback decides the outcome: any result other than TERMINATE returns Unit,
                // while TERMINATE ends the call with a thrown a9.n_2 for the same file.
                if (onError.invoke(file, exception) != a9.m_2.TERMINATE) {
                    return Unit.INSTANCE;
                }
                // rethrow hides the checked type from the compiler; the throw keyword here only
                // marks the branch as ending.
                throw rethrow(new a9.n_2(file, null, null));
            case 2:
                dodo.pdf.LockEntry lockEntry = (dodo.pdf.LockEntry) this.payload;
                String key = (String) first;
                dodo.pdf.LockEntry current = (dodo.pdf.LockEntry) second;
                Intrinsics.checkNotNullParameter(key, "<unused var>");
                // The current value must be the captured entry itself, compared by identity. The
                // count then drops by one: with two users it falls to 1 and the entry is returned,
                // and with one user it falls to 0 and null is returned.
                if (current != lockEntry) {
                    throw new IllegalStateException("PDF render lock entry changed while it was in use");
                }
                // The entry is removed once its last holder releases it.
                return lockEntry.users.decrementAndGet() == 0 ? null : lockEntry;
            case 3:
                // Forwards the captured proxy and both arguments unchanged to NativeProxy.d and
                // returns its result.
                return NativeProxy.d((NativeProxy) this.payload, (Integer) first, (JavaOnlyMap) second);
            case 4:
                f6.s_2 animatedScreen = (f6.s_2) this.payload;
                Integer widthArg = (Integer) first;
                int width = widthArg.intValue();
                Integer heightArg = (Integer) second;
                int height = heightArg.intValue();
                // Hands field k, the display density and the new width and height to E3.o_2.e,
                // before the emitter below is used.
                E3.o_2.e(animatedScreen.k, animatedScreen.getResources().getDisplayMetrics().density, Integer.valueOf(width), Integer.valueOf(height), (Integer) null, (Integer) null, 24);
                // The emitter's c field is used as the EventDispatcher, its b field as the
                // ReactContext, and its a field goes into the app.animation.A_2 event.
                b0.g_2 eventEmitter = animatedScreen.getEventEmitter$react_native_screens_release();
                ((EventDispatcher) eventEmitter.c).b(new app.animation.A_2(S_2.i((ReactContext) eventEmitter.b), eventEmitter.a));
                return Unit.INSTANCE;
            case 5:
                h6.g_2 hostHolder = (h6.g_2) this.payload;
                Integer offsetArg = (Integer) first;
                int offset = offsetArg.intValue();
                // The View argument is only null-checked; only the integer offset is used, passed
                // with the density to E3.o_2.e.
                Intrinsics.checkNotNullParameter((View) second, "<unused var>");
                n6.f_2 hostView = hostHolder.G;
                E3.o_2.e(hostView.q, hostView.getResources().getDisplayMetrics().density, (Integer) null, (Integer) null, (Integer) null, Integer.valueOf(offset), 14);
                return Unit.INSTANCE;
            case 6:
                char[] delimiters = (char[]) this.payload;
                CharSequence text = (CharSequence) first;
                int startAt = ((Integer) second).intValue();
                Intrinsics.checkNotNullParameter(text, "$this$DelimitedRangesSequence");
                // Case-sensitive search for the first character of delimiters at or after startAt.
                int index = StringsKt.indexOfAny(text, delimiters, startAt, false);
                if (index < 0) {
                    return null;
                }
                // Every match is a single character, so the length is 1. For example, text "a,b;c"
                // with delimiters {',', ';'} and startAt 2 yields (3, 1).
                return new Pair(Integer.valueOf(index), 1);
            default:
                // Searches the delimiter strings from the start index and returns the match index
                // paired with the matched delimiter's length, or null when none matches.
                List delimiterStrings = (List) this.payload;
                CharSequence input = (CharSequence) first;
                Pair match = null;
                int startIndex = (Integer) second;
                Intrinsics.checkNotNullParameter(input, "$this$DelimitedRangesSequence");
                List candidates = delimiterStrings;
                // A single delimiter uses a plain indexOf; more than one, or none at all, goes to
                // the position-by-position scan below.
                if (delimiterStrings.size() == 1) {
                    String single = (String) CollectionsKt.single((Iterable) delimiterStrings);
                    int singleIndex = StringsKt.indexOf(input, single, startIndex, false);
                    if (singleIndex >= 0) {
                        match = new Pair(Integer.valueOf(singleIndex), single);
                    }
                } else {
                    // Negative starts are clamped to 0. IntRange is inclusive, so positions up to
                    // and including input.length() are tried.
                    startIndex = startIndex < 0 ? 0 : startIndex;
                    IntRange range = new IntRange(startIndex, input.length());
                    boolean isString = input instanceof String;
                    int last = range.getLast();
                    int step = range.getStep();
                    if (isString) {
                        // The range's step is 1, so this returns null only when the start lies
                        // beyond input.length().
                        if ((step <= 0 || startIndex > last) && (step >= 0 || last > startIndex)) {
                            return null;
                        }
                        // At each position the candidates are tried in list order and the first
                        // that matches wins, even when a longer one would also match. On "xab",
                        // ["a", "ab"] gives (1, 1) while ["ab", "a"] gives (1, 2).
                        while (true) {
                            Iterator iterator = candidates.iterator();
                            while (true) {
                                if (!iterator.hasNext()) {
                                    // second is reused to hold the loop's result, and null means
                                    // no candidate matched at this position.
                                    second = null;
                                    break;
                                }
                                second = iterator.next();
                                String candidate = (String) second;
                                if (StringsKt.regionMatches(candidate, 0, (String) input, startIndex, candidate.length(), false)) {
                                    break;
                                }
                            }
                            String matched = (String) second;
                            if (matched == null) {
                                // Reaching the last position without a match leaves match null, so
                                // the method returns null below.
                                if (startIndex == last) {
                                    break;
                                }
                                startIndex += step;
                            } else {
                                match = new Pair(Integer.valueOf(startIndex), matched);
                                break;
                            }
                        }
                    } else if ((step <= 0 || startIndex > last) && (step >= 0 || last > startIndex)) {
                        return null;
                    } else {
                        while (true) {
                            Iterator iterator = candidates.iterator();
                            while (true) {
                                if (!iterator.hasNext()) {
                                    second = null;
                                    break;
                                }
                                second = iterator.next();
                                String candidate = (String) second;
                                if (StringsKt.regionMatches(candidate, 0, input, startIndex, candidate.length(), false)) {
                                    break;
                                }
                            }
                            String matched = (String) second;
                            if (matched == null) {
                                if (startIndex == last) {
                                    break;
                                }
                                startIndex += step;
                            } else {
                                match = new Pair(Integer.valueOf(startIndex), matched);
                                break;
                            }
                        }
                    }
                }
                if (match == null) {
                    return null;
                }
                // Callers get the match length, not the delimiter text.
                return new Pair(match.getFirst(), Integer.valueOf(((String) match.getSecond()).length()));
        }
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original exception object propagates as it
        // is. The RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
