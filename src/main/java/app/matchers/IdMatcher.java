package app.matchers;

import app.overlay.ReminderCandidate;

import kotlin.jvm.functions.Function1;

/**
 * Predicates on an id, picked by kind. Kind 1 matches a watchdog candidate with that reminder id.
 */
public final class IdMatcher implements Function1<Object, Boolean> {
    public final String id;
    public final int kind;

    public IdMatcher(String id, int kind) {
        this.id = id;
        this.kind = kind;
    }

    @Override
    public Boolean invoke(Object value) {
        return id.equals(((ReminderCandidate) value).reminderId);
    }
}
