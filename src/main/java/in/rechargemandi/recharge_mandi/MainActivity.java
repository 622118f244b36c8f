/*
 * Builds the native side in onCreate: a messenger, a MethodCallHandler on app.channel, a registry,
 * a pigeon handler that creates WebViews under given identifiers, and a PlatformViewLookup over
 * the same instance table. A camera answer left waiting in pendingResult is completed when the
 * system calls onRequestPermissionsResult. findWebView searches a view tree for the first WebView.
 */
package in.rechargemandi.recharge_mandi;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.channel.InstanceRegistry;
import app.channel.MethodCallHandler;
import app.channel.PlatformViewLookup;
import app.channel.WebViewInstance;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

public class MainActivity extends Activity {
    public final int cameraRequestCode = 100;
    /**
     * Holds a camera request's answer while the system prompt is open; it is cleared after the one
     * answer, so a late or repeated callback does nothing.
     */
    public MethodChannel.Result pendingResult;
    public BinaryMessenger messenger;
    public InstanceRegistry registrar;
    public PlatformViewLookup platformViewFactory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messenger = new BinaryMessenger();
        messenger.setMethodCallHandler("app.channel", new MethodCallHandler(0, this));
        // The registry must exist before the pigeon handler below, which is built from it.
        registrar = new InstanceRegistry(this, messenger);
        messenger.setMessageHandler("dev.flutter.pigeon.webview_flutter_android.WebView.pigeon_defaultConstructor",
                new MethodCallHandler(0, new WebViewInstance(registrar)));
        // Shares the registry's instance table, so WebViews created over the pigeon channel are
        // found here by the same identifier.
        platformViewFactory = new PlatformViewLookup(registrar.instanceManager);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == cameraRequestCode && pendingResult != null) {
            // An empty grantResults, which Android gives for a cancelled request, answers false.
            pendingResult.success(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
            pendingResult = null;
        }
    }

    public static WebView findWebView(ViewGroup group) {
        if (group == null) {
            return null;
        }
        // The search is depth-first in child order, so a WebView deep inside an earlier child wins
        // over a later sibling.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // This check must come before the ViewGroup one, because WebView is itself a ViewGroup
            // and the search would otherwise go down inside it.
            if (child instanceof WebView) {
                return (WebView) child;
            }
            if (child instanceof ViewGroup) {
                WebView found = findWebView((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
