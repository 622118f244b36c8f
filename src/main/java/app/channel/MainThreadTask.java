/*
 * Runs one of two jobs on the main thread, chosen by kind: kind 0 forwards a JavaScript channel
 * message to Dart over a Pigeon message channel, and any other kind prints the web page shown in
 * the activity. The constructor only stores its three values, and run casts context and payload to
 * the types the kind expects, so callers must pair them correctly, as MethodCallHandler does with
 * kind 1, a MainActivity and a pending MethodChannel.Result.
 */
package app.channel;

import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import in.rechargemandi.recharge_mandi.MainActivity;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.MethodChannel;

import kotlin.collections.CollectionsKt;

public final class MainThreadTask implements Runnable {
    public final int kind;
    public final Object context;
    public final Object payload;

    public MainThreadTask(int kind, Object context, Object payload) {
        this.kind = kind;
        this.context = context;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                JavaScriptChannelInstance javaScriptChannelInstance = (JavaScriptChannelInstance) context;
                String message = (String) payload;
                InstanceRegistry instanceRegistry = javaScriptChannelInstance.api.registrar;
                // The message is sent only while this channel instance is still registered in the
                // instance manager; otherwise nothing goes over the channel.
                if (instanceRegistry.instanceManager.containsInstance(javaScriptChannelInstance)) {
                    new BasicMessageChannel<>(instanceRegistry.messenger,
                            "dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage", instanceRegistry.getCodec())
                            .send(CollectionsKt.listOf(javaScriptChannelInstance, message), new MethodCallHandler(5, new VoidReply(0)));
                    return;
                }
                new PigeonError("missing-instance-error", "Callback to `JavaScriptChannel.postMessage` failed because native instance was not in the instance manager.", "");
                return;
            }
            default: {
                MainActivity activity = (MainActivity) context;
                MethodChannel.Result result = (MethodChannel.Result) payload;
                try {
                    View decorView = activity.getWindow().getDecorView();
                    WebView webView = MainActivity.findWebView(decorView instanceof ViewGroup ? (ViewGroup) decorView : null);
                    if (webView != null) {
                        Object systemService = activity.getSystemService("print");
                        PrintManager printManager = systemService instanceof PrintManager ? (PrintManager) systemService : null;
                        if (printManager != null) {
                            // The same time-stamped name is used for the adapter and the print
                            // job, so repeated prints get distinct job names.
                            String jobName = "Recharge_Receipt_" + System.currentTimeMillis();
                            PrintDocumentAdapter printDocumentAdapter = webView.createPrintDocumentAdapter(jobName);
                            printManager.print(jobName, printDocumentAdapter, new PrintAttributes.Builder().build());
                            // True only means the print job was handed to PrintManager; a missing
                            // web view or print service gives false, and any exception becomes a
                            // PRINT_FAILED error.
                            result.success(Boolean.TRUE);
                            return;
                        }
                    }
                    result.success(Boolean.FALSE);
                } catch (Exception e) {
                    result.error("PRINT_FAILED", e.getMessage(), null);
                }
                return;
            }
        }
    }
}
