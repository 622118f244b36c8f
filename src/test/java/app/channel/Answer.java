/*
 * Sends one method call on MainActivity's app.channel, runs the main looper until it is idle so
 * that posted work finishes, and keeps whatever the handler reported.
 */
package app.channel;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import in.rechargemandi.recharge_mandi.MainActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

// What the Dart side gets back from a call on MainActivity's channel.
final class Answer implements MethodChannel.Result {
    /**
     * Stays null until success is called, so a null value can mean either success(null) or no
     * answer yet.
     */
    Object value;
    String error;
    boolean notImplemented;

    static Answer call(MainActivity activity, String method, Object arguments) {
        Answer answer = new Answer();
        activity.messenger.invokeMethod("app.channel", new MethodCall(method, arguments), answer);
        // Without idling, answers that the handler posts to the main thread would not have arrived
        // yet.
        shadowOf(Looper.getMainLooper()).idle();
        return answer;
    }

    @Override
    public void success(Object result) {
        value = result;
    }

    @Override
    public void error(String code, String message, Object details) {
        // Only the code is kept, so tests can compare error codes but not messages or details.
        error = code;
    }

    @Override
    public void notImplemented() {
        notImplemented = true;
    }
}
