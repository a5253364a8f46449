package app.alarm;

import java.io.File;
import java.util.Comparator;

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
                // and other modes need O8.j entries whose j is a Long.
                return K7.a_2.m(((File) right).lastModified(), ((File) left).lastModified());
            default:
                return K7.a_2.m(
                        (Long) ((O8.j) left).j,
                        (Long) ((O8.j) right).j
                );
        }
    }
}
