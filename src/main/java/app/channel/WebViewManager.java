package app.channel;

import java.util.HashMap;
import java.util.Map;

// Instance manager: identifier <-> native instance.
public final class WebViewManager {
    private final Map<Long, Object> instances = new HashMap<>();

    public void addInstance(Object instance, long identifier) {
        if (instances.containsKey(identifier)) {
            throw new IllegalArgumentException("Identifier has already been added: " + identifier);
        }
        instances.put(identifier, instance);
    }

    public boolean containsInstance(Object instance) {
        return instances.containsValue(instance);
    }

    public Object getInstance(long identifier) {
        return instances.get(identifier);
    }
}
