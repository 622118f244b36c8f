/*
 * Drives MainActivity's app.channel through Answer, one method name per test, and checks what
 * Robolectric's shadows record: permission requests, started intents, DownloadManager requests,
 * content-resolver inserts and cookies. Each test gets a freshly set-up activity from launch.
 * Arguments arrive as a map of strings built by args.
 */
package app.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.CookieManager;

import in.rechargemandi.recharge_mandi.MainActivity;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;

// The native channel's jobs, called on MainActivity's channel as the Dart side calls them.
@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
    private MainActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Pairs go key, value, key, value, so args("url", "x") gives {url=x}; an odd count throws
     * ArrayIndexOutOfBoundsException when it reads the missing last value.
     */
    private static Map<String, Object> args(String... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private Intent started() {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call sees the
        // next intent, and null once none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void requestCameraPermissionAnswersAtOnceWhenGranted() {
        // With the permission already granted, the answer must come at once and the system must
        // not be asked.
        shadowOf(activity.getApplication()).grantPermissions("android.permission.CAMERA");
        assertEquals(true, Answer.call(activity, "requestCameraPermission", null).value);
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void requestCameraPermissionPassesOnTheSystemsAnswer() {
        // Without the permission the call only asks the system, so value stays null until the
        // system's callback is played by hand.
        Answer granted = Answer.call(activity, "requestCameraPermission", null);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(activity.cameraRequestCode, request.requestCode);
        assertEquals(null, granted.value);
        // Playing the callback back with GRANTED completes the waiting call with true.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(true, granted.value);

        // A second call must fill pendingResult again after the first answer cleared it; DENIED
        // then answers false.
        Answer denied = Answer.call(activity, "requestCameraPermission", null);
        activity.onRequestPermissionsResult(activity.cameraRequestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(false, denied.value);
    }

    @Test
    public void launchIntentViewsAnHttpsUrlAndRefusesAnEmptyOne() {
        // An https URL is opened as an ACTION_VIEW intent whose data is that very URL.
        assertEquals(true, Answer.call(activity, "launchIntent", args("url", "https://example.com/pay")).value);
        Intent intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://example.com/pay"), intent.getData());
        // An empty url is refused with the error code INVALID_URL instead of starting anything.
        assertEquals("INVALID_URL", Answer.call(activity, "launchIntent", args("url", "")).error);
    }

    @Test
    public void launchIntentOpensTheFallbackOfAnUnhandledIntentUrl() {
        String url = "intent://pay#Intent;scheme=upi;S.browser_fallback_url=https%3A%2F%2Fexample.com%2Fweb;end";
        assertEquals(true, Answer.call(activity, "launchIntent", args("url", url)).value);
        assertEquals(Uri.parse("https://example.com/web"), started().getData());
    }

    @Test
    public void launchIntentOpensAnIntentUrlsPackageOrItsStorePage() {
        String url = "intent://pay#Intent;scheme=upi;package=com.example.wallet;end";
        assertEquals(true, Answer.call(activity, "launchIntent", args("url", url)).value);
        assertEquals(Uri.parse("market://details?id=com.example.wallet"), started().getData());

        // Once the shadow package manager knows a launcher activity of that package, the same URL
        // starts that activity instead.
        ComponentName wallet = new ComponentName("com.example.wallet", "com.example.wallet.Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(wallet);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(wallet, filter);
        assertEquals(true, Answer.call(activity, "launchIntent", args("url", url)).value);
        assertEquals(wallet, started().getComponent());
    }

    @Test
    public void getCookiesAnswersTheCookiesForTheUrl() {
        // With no cookie stored yet, the answer is an empty string, not null.
        assertEquals("", Answer.call(activity, "getCookies", args("url", "https://example.com/")).value);
        // A cookie stored in the shared CookieManager for the URL is what the channel then
        // answers.
        CookieManager.getInstance().setCookie("https://example.com/", "session=abc");
        assertEquals("session=abc", Answer.call(activity, "getCookies", args("url", "https://example.com/")).value);
    }

    /**
     * count is the total number of requests expected so far; the request at index count - 1, the
     * newest, is returned for checking.
     */
    private ShadowDownloadManager.ShadowRequest lastDownload(int count) {
        DownloadManager downloadManager = (DownloadManager) activity.getSystemService("download");
        ShadowDownloadManager shadow = shadowOf(downloadManager);
        assertEquals(count, shadow.getRequestCount());
        return shadowOf(shadow.getRequest(count - 1));
    }

    @Test
    public void downloadFileEnqueuesARequest() {
        Map<String, Object> arguments = args("url", "https://example.com/r?id=1", "fileName", "receipt.pdf",
                "mimeType", "application/pdf", "cookies", "session=abc", "userAgent", "Agent/1");
        assertEquals(true, Answer.call(activity, "downloadFile", arguments).value);
        ShadowDownloadManager.ShadowRequest request = lastDownload(1);
        assertEquals(Uri.parse("https://example.com/r?id=1"), request.getUri());
        // Both headers are set, Cookie before User-Agent; the string is the shadow's list of
        // header pairs.
        assertEquals("[Pair{Cookie session=abc}, Pair{User-Agent Agent/1}]", request.getRequestHeaders().toString());
        // The file goes to a Download folder under the fileName given.
        assertTrue(request.getDestination().getPath().endsWith("/Download/receipt.pdf"));
        assertEquals("application/pdf", request.getMimeType());
    }

    @Test
    public void downloadFileGuessesTheNameFromTheUrl() {
        // Without fileName, the URL's last path segment, bill.pdf, becomes the name.
        assertEquals(true, Answer.call(activity, "downloadFile", args("url", "https://example.com/files/bill.pdf")).value);
        assertTrue(lastDownload(1).getDestination().getPath().endsWith("/Download/bill.pdf"));
        // This URL has no last segment, so a name Recharge_Receipt_ plus digits is made, with .pdf
        // to match the MIME type; this is the test's second request, hence lastDownload(2).
        assertEquals(true, Answer.call(activity, "downloadFile", args("url", "https://example.com/", "mimeType", "application/pdf")).value);
        assertTrue(lastDownload(2).getDestination().getPath().matches(".*/Download/Recharge_Receipt_\\d+\\.pdf"));
        // An empty url is refused with INVALID_URL, as in launchIntent.
        assertEquals("INVALID_URL", Answer.call(activity, "downloadFile", args("url", "")).error);
    }

    @Test
    public void openDownloadsStartsTheDownloadsView() {
        assertEquals(true, Answer.call(activity, "openDownloads", null).value);
        // The downloads screen is opened through its system intent action.
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, started().getAction());
    }

    @Test
    public void saveBase64FileWritesADownloadsEntry() {
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // The shadow resolver hands out this stream for the Downloads row with id 1, so the bytes
        // written into the new entry can be read back.
        Uri entry = Uri.withAppendedPath(MediaStore.Downloads.EXTERNAL_CONTENT_URI, "1");
        shadowOf(activity.getContentResolver()).registerOutputStream(entry, written);
        // A data: URL; only the part after the comma is Base64, and it must come out as the %PDF-1
        // checked below.
        Map<String, Object> arguments = args("data", "data:application/pdf;base64,JVBERi0x",
                "fileName", "receipt", "mimeType", "application/pdf");
        assertEquals(true, Answer.call(activity, "saveBase64File", arguments).value);
        ContentValues values = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
        // The fileName receipt has no extension, so .pdf is added from the MIME type, giving
        // receipt.pdf.
        assertEquals("receipt.pdf", values.getAsString("_display_name"));
        assertEquals("%PDF-1", written.toString());
        // An empty data string is refused with INVALID_DATA.
        assertEquals("INVALID_DATA", Answer.call(activity, "saveBase64File", args("data", "")).error);
    }

    @Test
    public void printReceiptWithoutAWebViewAnswersFalse() {
        // A fresh activity has no WebView in its window, so printing answers false rather than an
        // error.
        assertEquals(false, Answer.call(activity, "printReceipt", null).value);
    }

    @Test
    public void otherMethodsAreNotImplemented() {
        // A method name the handler does not know answers notImplemented.
        assertTrue(Answer.call(activity, "vibrate", null).notImplemented);
    }
}
