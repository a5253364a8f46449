/*
 * An EventListener that keeps only the click handler; the event name given to the constructor is
 * not stored.
 */
package events;

import handlers.ClickHandler;

public final class EventHolder extends EventListener {
    public final ClickHandler holder;

    public EventHolder(EventName eventName, ClickHandler clickHandler) {
        this.holder = clickHandler;
    }
}
