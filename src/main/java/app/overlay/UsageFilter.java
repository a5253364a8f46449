/*
 * Provides a function over usage data whose kind selects the job. Kinds 0 and 1 are Boolean
 * predicates over UsageStats entries. Any other kind formats a (package, total ms, count) Triple
 * into a display line using the service's duration formatter.
 */
package app.overlay;

import android.app.usage.UsageStats;
import android.content.Context;

import expo.modules.floatingoverlay.DodoRhythmService;

import kotlin.Triple;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class UsageFilter implements Function1 {
    public final int kind;
    public final DodoRhythmService service;

    public UsageFilter(DodoRhythmService service, int kind) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public Object invoke(Object arg) {
        int kind = this.kind;
        switch (kind) {
            case 0: {
                Context context = this.service;
                UsageStats stats = (UsageStats) arg;
                // Kind 0 keeps other apps with at least 60000 ms (one minute) of total foreground
                // time. This app's own package is always rejected.
                boolean isDifferentPackage = !Intrinsics.areEqual(stats.getPackageName(), context.getPackageName());
                boolean enoughForeground = stats.getTotalTimeInForeground() >= 60000L;
                return isDifferentPackage && enoughForeground;
            }
            case 1: {
                DodoRhythmService service = this.service;
                UsageStats stats = (UsageStats) arg;
                String packageName = stats.getPackageName();
                Intrinsics.checkNotNullExpressionValue(packageName, "getPackageName(...)");
                // Kind 1 keeps packages whose category is neither SUPPRESSED nor OWN_APP. The
                // second classifyApp argument is null.
                AppCategory category = service.classifyApp(packageName, null);
                return category != AppCategory.SUPPRESSED && category != AppCategory.OWN_APP;
            }
            default: {
                Triple summary = (Triple) arg;
                String packageName = (String) summary.getFirst();
                long totalMs = ((Number) summary.getSecond()).longValue();
                int count = ((Number) summary.getThird()).intValue();
                // A count above 1 adds a suffix marking the line as a combined total. For example,
                // ("pkg", ms, 3) gives pkg, the suffix, two spaces, then the formatted duration.
                String countSuffix = count > 1 ? "（合计）" : "";
                // The result is discarded. The call only throws if service is null.
                service.getClass();
                String duration = DodoRhythmService.formatDuration(totalMs);
                return packageName + countSuffix + "  " + duration;
            }
        }
    }
}
