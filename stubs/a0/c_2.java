// Stand-in for the Flutter engine's method call.
package a0;

import java.util.Map;

public final class c_2 {
    public final String c;
    public final Object arguments;

    public c_2(String method, Object arguments) {
        this.c = method;
        this.arguments = arguments;
    }

    public Object x(String key) {
        return arguments instanceof Map ? ((Map<?, ?>) arguments).get(key) : null;
    }
}
