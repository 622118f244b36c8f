// Stand-in for the Flutter engine's binary messenger (w0.f_2 in this build): messages pass in-process as objects.
package w0;

import java.util.HashMap;
import java.util.Map;

public final class f_2 {
    private final Map<String, b_2> messageHandlers = new HashMap<>();
    private final Map<String, k> methodCallHandlers = new HashMap<>();

    public void setMessageHandler(String channel, b_2 handler) {
        messageHandlers.put(channel, handler);
    }

    public void send(String channel, Object message, c_2 reply) {
        b_2 handler = messageHandlers.get(channel);
        if (handler == null) {
            reply.q(null);
        } else {
            handler.e(message, reply);
        }
    }

    public void setMethodCallHandler(String channel, k handler) {
        methodCallHandlers.put(channel, handler);
    }

    public void invokeMethod(String channel, a0.c_2 call, v0.k result) {
        k handler = methodCallHandlers.get(channel);
        if (handler == null) {
            result.b();
        } else {
            handler.r(call, result);
        }
    }
}
