package app.overlay;

import android.app.usage.UsageStats;

import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;
import kotlin.Triple;

public final class StatsComparator implements Comparator {
    public final int kind;

    public StatsComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object left, Object right) {
        // kind picks the field: 0 is UsageStats foreground time, 1 is AmbientCandidate priority,
        // any other value is the Long second of a Triple. Each case passes right before left, so
        // the order is descending.
        switch (this.kind) {
            case 0:
                return ComparisonsKt.compareValues(((UsageStats) right).getTotalTimeInForeground(), ((UsageStats) left).getTotalTimeInForeground());
            case 1:
                return ComparisonsKt.compareValues(((AmbientCandidate) right).priority, ((AmbientCandidate) left).priority);
            default:
                return ComparisonsKt.compareValues((Long) ((Triple) right).getSecond(), (Long) ((Triple) left).getSecond());
        }
    }
}
