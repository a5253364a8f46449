/*
 * Adds emitting a named event with a map payload to the legacy emitter contract.
 */
package events;

import legacy.LegacyEventEmitter;

import java.util.Map;

public interface EventEmitter extends LegacyEventEmitter {
    void emitEvent(String eventName, Map map);
}
