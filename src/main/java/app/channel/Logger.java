/*
 * Writes error messages to logcat under the tag WebViewPlugin.
 */
package app.channel;

import android.util.Log;

public final class Logger {
    public static void logError(String message) {
        Log.e("WebViewPlugin", message);
    }
}
