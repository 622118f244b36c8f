/*
 * Maps long identifiers to objects in one HashMap; an identifier can be added once only, and
 * nothing here ever removes an entry.
 */
package app.channel;

import java.util.HashMap;
import java.util.Map;

// Identifier <-> native instance, for the WebView plugin's instances of every kind.
public final class InstanceManager {
    private final Map<Long, Object> instances = new HashMap<>();

    public void addInstance(Object instance, long identifier) {
        // A reused identifier throws before the map changes, so the first instance stored under it
        // stays in place.
        if (instances.containsKey(identifier)) {
            throw new IllegalArgumentException("Identifier has already been added: " + identifier);
        }
        instances.put(identifier, instance);
    }

    public boolean containsInstance(Object instance) {
        // containsValue scans every entry and compares with equals, so the cost grows with the
        // number of stored instances.
        return instances.containsValue(instance);
    }

    public Object getInstance(long identifier) {
        // An identifier never added gives null rather than an exception.
        return instances.get(identifier);
    }
}
