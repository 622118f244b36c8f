// Stand-in for the Flutter engine's method channel: its handler and result.
package io.flutter.plugin.common;

/**
 * Only the two interfaces; Flutter's class also sends and dispatches calls.
 */
public final class MethodChannel {
    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
