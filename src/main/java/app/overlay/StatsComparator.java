package app.overlay;

import android.app.usage.UsageStats;

import java.util.Comparator;

public final class StatsComparator implements Comparator {
    public final int kind;

    public StatsComparator(int i) {
        this.kind = i;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        // kind picks the field: 0 is UsageStats foreground time, 1 is AmbientCandidate priority,
        // any other value is the Long k of O8.j. Each case passes obj2 before obj.
        switch (this.kind) {
            case 0:
                return K7.a_2.m(((UsageStats) obj2).getTotalTimeInForeground(), ((UsageStats) obj).getTotalTimeInForeground());
            case 1:
                return K7.a_2.m(((AmbientCandidate) obj2).priority, ((AmbientCandidate) obj).priority);
            default:
                return K7.a_2.m((Long) ((O8.j) obj2).k, (Long) ((O8.j) obj).k);
        }
    }
}
