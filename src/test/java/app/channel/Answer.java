package app.channel;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import in.rechargemandi.recharge_mandi.MainActivity;

// What the Dart side gets back from a call on MainActivity's channel.
final class Answer implements v0.k {
    Object value;
    String error;
    boolean notImplemented;

    static Answer call(MainActivity activity, String method, Object arguments) {
        Answer answer = new Answer();
        activity.messenger.invokeMethod("app.channel", new a0.c_2(method, arguments), answer);
        shadowOf(Looper.getMainLooper()).idle();
        return answer;
    }

    @Override
    public void d(Object result) {
        value = result;
    }

    @Override
    public void a(String code, String message, Object details) {
        error = code;
    }

    @Override
    public void b() {
        notImplemented = true;
    }
}
