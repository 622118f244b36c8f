/*
 * Calls MethodCallHandler's reply and visitor paths directly, with no activity: pigeon replies
 * become e1.e_2 results, key event replies reach a KeyEventChannel response handler, and a list of
 * classes becomes a view-type check. The int passed to each MethodCallHandler picks which of these
 * paths it takes.
 */
package app.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import io.flutter.embedding.engine.systemchannels.KeyEventChannel;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Result;
import kotlin.Unit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

// MethodCallHandler's callbacks, handed replies as the engine or a pigeon sender hands them.
@RunWith(RobolectricTestRunner.class)
public class ReplyHandlersTest {
    /**
     * Every ResultCallback here appends to this list, so index n holds the n-th reply of the test.
     */
    private final List<e1.e_2> results = new ArrayList<>();

    /**
     * Unwraps a failed reply: the e1.e_2 value is a kotlin Result.Failure whose exception is the
     * PigeonError.
     */
    private PigeonError failure(int index) {
        return (PigeonError) ((Result.Failure) results.get(index).value).exception;
    }

    @Test
    public void pigeonRepliesGiveResults() {
        // An empty list is a successful void reply, answered with Unit.
        new MethodCallHandler(1, (ResultCallback) results::add).reply(new ArrayList<>());
        assertSame(Unit.INSTANCE, results.get(0).value);

        // A three-element list is read as code, message and details, in that order.
        new MethodCallHandler(2, (ResultCallback) results::add).reply(Arrays.asList("code", "message", "details"));
        PigeonError error = failure(1);
        assertEquals(Arrays.asList("code", "message", "details"), Arrays.asList(error.code, error.errorMessage, error.details));

        // This fresh messenger has no handler on the channel, so the stub answers null at once,
        // which the reply turns into a channel-error naming the channel.
        new BasicMessageChannel<>(new BinaryMessenger(),
                "dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage", StandardMessageCodec.INSTANCE)
                .send(Arrays.asList("channel", "message"), new MethodCallHandler(5, (ResultCallback) results::add));
        assertEquals("channel-error", failure(2).code);
        assertEquals("Unable to establish connection on channel: "
                + "'dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage'.", failure(2).errorMessage);
    }

    @Test
    public void keyEventRepliesReachTheHandler() throws Exception {
        List<Boolean> handled = new ArrayList<>();
        // The inner handler adapts KeyEventChannel's response handler; the outer one is the reply
        // that receives the JSON.
        MethodCallHandler reply = new MethodCallHandler(0, new MethodCallHandler(0, (KeyEventChannel.EventResponseHandler) handled::add));
        // {"handled":true} gives true, while a null reply and JSON without handled both give
        // false.
        reply.reply(new JSONObject("{\"handled\":true}"));
        reply.reply(null);
        reply.reply(new JSONObject("{}"));
        assertEquals(Arrays.asList(true, false, false), handled);
        // At least one of these replies is logged under the KeyEventChannel tag.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.tag.equals("KeyEventChannel")));
    }

    @Test
    public void viewTypeCheckMatchesSubclasses() {
        // run answers whether the view is an instance of any listed class; WebView matches through
        // ViewGroup, its ancestor, while a bare View matches neither class.
        MethodCallHandler check = new MethodCallHandler(0, new Class[]{TextView.class, ViewGroup.class});
        assertTrue(check.run(new WebView(RuntimeEnvironment.getApplication())));
        assertFalse(check.run(new View(RuntimeEnvironment.getApplication())));
    }
}
