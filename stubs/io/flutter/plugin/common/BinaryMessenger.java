// Stand-in for the Flutter engine's binary messenger: messages pass in-process as objects.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

/**
 * A class here, not Flutter's interface: it passes objects unencoded and synchronously, and also
 * keeps method-call handlers, which Flutter keeps on MethodChannel.
 */
public final class BinaryMessenger {
    private final Map<String, BasicMessageChannel.MessageHandler<Object>> messageHandlers = new HashMap<>();
    private final Map<String, MethodChannel.MethodCallHandler> methodCallHandlers = new HashMap<>();

    public void setMessageHandler(String channel, BasicMessageChannel.MessageHandler<Object> handler) {
        messageHandlers.put(channel, handler);
    }

    public void send(String channel, Object message, BasicMessageChannel.Reply<Object> reply) {
        BasicMessageChannel.MessageHandler<Object> handler = messageHandlers.get(channel);
        if (handler == null) {
            reply.reply(null);
        } else {
            handler.onMessage(message, reply);
        }
    }

    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        methodCallHandlers.put(channel, handler);
    }

    public void invokeMethod(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = methodCallHandlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.onMethodCall(call, result);
        }
    }
}
