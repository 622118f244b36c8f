/*
 * Plays the Dart side over MainActivity's messenger: it creates WebViews through the pigeon
 * constructor channel, looks them up through the platform view factory, prints one from the
 * window, and receives JavaScript channel messages. Everything shares the registry's one
 * InstanceManager, so an identifier used in create is the one the lookup and the checks use.
 */
package app.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import in.rechargemandi.recharge_mandi.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

// The WebView plugin's parts as MainActivity joins them, with the Dart side played over the messenger.
@RunWith(RobolectricTestRunner.class)
public class WebViewPluginTest {
    private static final String CREATE = "dev.flutter.pigeon.webview_flutter_android.WebView.pigeon_defaultConstructor";
    private static final String POST_MESSAGE = "dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage";
    private MainActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Object create(long identifier) {
        List<Object> replies = new ArrayList<>();
        // The stub messenger replies synchronously, so the reply is already in the list when send
        // returns.
        activity.messenger.send(CREATE, Arrays.asList(identifier), replies::add);
        return replies.get(0);
    }

    @Test
    public void createsAWebViewUnderTheIdentifier() {
        // A success reply is a one-element list holding null.
        assertEquals(Arrays.asList((Object) null), create(7));
        assertTrue(activity.registrar.instanceManager.getInstance(7) instanceof WebView);

        // Reusing 7 hits InstanceManager's duplicate check; the error comes back as a list whose
        // first item is the exception's simple class name and whose third is text with its cause
        // and stack trace.
        List<?> error = (List<?>) create(7);
        assertEquals("IllegalArgumentException", error.get(0));
        assertTrue(((String) error.get(2)).startsWith("Cause: null, Stacktrace: java.lang.IllegalArgumentException"));
    }

    @Test
    public void platformViewLookupFindsTheWebView() {
        create(7);
        // The platform view wraps the very WebView stored under 7, not another one.
        View webView = activity.platformViewFactory.getPlatformView(7).getView();
        assertSame(activity.registrar.instanceManager.getInstance(7), webView);

        // A null identifier gives null and logs an error beginning "An identifier is required".
        assertNull(activity.platformViewFactory.getPlatformView(null));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.startsWith("An identifier is required")));
    }

    @Test
    public void platformViewLookupRefusesAnInstanceThatIsNotAView() {
        activity.registrar.instanceManager.addInstance(new JavaScriptChannelInstance(new WebViewInstance(activity.registrar)), 3);
        // A JavaScriptChannelInstance is not a View, so looking it up throws IllegalStateException
        // instead of wrapping it.
        assertThrows(IllegalStateException.class, () -> activity.platformViewFactory.getPlatformView(3));
    }

    @Test
    public void printReceiptPrintsTheWebViewInTheWindow() {
        create(7);
        // Putting the WebView into the activity's window is what lets printReceipt find it and
        // answer true.
        activity.addContentView(activity.platformViewFactory.getPlatformView(7).getView(),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        assertEquals(true, Answer.call(activity, "printReceipt", null).value);
    }

    @Test
    public void javaScriptChannelMessageReachesTheDartSide() {
        List<Object> received = new ArrayList<>();
        // Stands in for Dart: records each posted message and answers with an empty list, the
        // successful void reply.
        activity.messenger.setMessageHandler(POST_MESSAGE, (message, reply) -> {
            received.add(message);
            reply.reply(new ArrayList<>());
        });
        JavaScriptChannelInstance channel = new JavaScriptChannelInstance(new WebViewInstance(activity.registrar));
        // Registered under 5, this channel has an identifier; the unregistered channel posted next
        // must deliver nothing.
        activity.registrar.instanceManager.addInstance(channel, 5);
        new JavaScriptChannelInstance(new WebViewInstance(activity.registrar)).postMessage("ignored");
        channel.postMessage("paid");
        // postMessage only posts a task, so nothing is delivered until the main looper runs.
        assertTrue(received.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // Only the registered channel's message arrives, as the pair of the channel instance
        // itself and the text.
        assertEquals(Arrays.asList(Arrays.asList(channel, "paid")), received);
    }
}
