/*
 * Takes strings from page JavaScript, which calls a JavascriptInterface method on a WebView
 * background thread, and hands each one to the main looper as a MainThreadTask.
 */
package app.channel;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

public final class JavaScriptChannelInstance {
    public final WebViewInstance api;

    public JavaScriptChannelInstance(WebViewInstance api) {
        this.api = api;
    }

    @JavascriptInterface
    public void postMessage(String message) {
        // A new Handler per message; posting returns at once, so nothing reaches Dart until the
        // main looper runs.
        new Handler(Looper.getMainLooper()).post(new MainThreadTask(0, this, message));
    }
}
