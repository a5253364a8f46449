package app.overlay;

import android.app.usage.UsageStats;

import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;
import kotlin.Triple;

public final class StatsComparator implements Comparator {
    public final int kind;

    public StatsComparator(int i) {
        this.kind = i;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        // kind picks the field: 0 is UsageStats foreground time, 1 is AmbientCandidate priority,
        // any other value is the Long second of a Triple. Each case passes obj2 before obj.
        switch (this.kind) {
            case 0:
                return ComparisonsKt.compareValues(((UsageStats) obj2).getTotalTimeInForeground(), ((UsageStats) obj).getTotalTimeInForeground());
            case 1:
                return ComparisonsKt.compareValues(((AmbientCandidate) obj2).priority, ((AmbientCandidate) obj).priority);
            default:
                return ComparisonsKt.compareValues((Long) ((Triple) obj2).getSecond(), (Long) ((Triple) obj).getSecond());
        }
    }
}
