package app.alarm;

import java.io.File;
import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;
import kotlin.Triple;

public final class TimestampComparator implements Comparator {
    public final int mode;

    public TimestampComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(Object left, Object right) {
        // Mode 0 puts the most recently modified files first; other modes compare the entries' Long values ascending.
        switch (mode) {
            case 0:
                // The arguments are swapped to put the newest first. Mode 0 needs File elements,
                // and other modes need Triple entries whose first is a Long.
                return ComparisonsKt.compareValues(((File) right).lastModified(), ((File) left).lastModified());
            default:
                return ComparisonsKt.compareValues((Long) ((Triple) left).getFirst(), (Long) ((Triple) right).getFirst());
        }
    }
}
