/*
 * Takes its Context from the WebViewInstance's registrar and adds nothing else to WebView.
 */
package app.channel;

import android.webkit.WebView;

// The native WebView that the Dart side asks for.
public final class ProxyInstance extends WebView {
    public ProxyInstance(WebViewInstance api) {
        super(api.registrar.context);
    }
}
