/*
 * Serves as one callback class for several channel roles, with the constructor's type and target
 * deciding which interface method is meaningful. As a ViewVisitor, run matches a view against a
 * Class array; as a message handler, onMessage registers a proxy for a WebViewInstance under an
 * identifier sent with the message and replies with a success or error list; as a Reply, reply
 * decodes Pigeon replies for types 1, 2 and 5 and a key-event JSON reply otherwise; as a method
 * call handler, onMethodCall answers the activity's native calls for permissions, intents,
 * cookies, downloads, file saving and printing. Each role casts target to a different type, so an
 * instance must be used only in the role it was built for.
 */
package app.channel;

import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.URLUtil;

import in.rechargemandi.recharge_mandi.MainActivity;

import io.flutter.embedding.engine.systemchannels.KeyEventChannel;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.util.ViewUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import kotlin.ExceptionsKt;
import kotlin.Result;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;

// Shared callback object; type selects the behaviour used when a reply arrives.
public final class MethodCallHandler implements BasicMessageChannel.MessageHandler<Object>,
        BasicMessageChannel.Reply<Object>, ViewUtils.ViewVisitor, MethodChannel.MethodCallHandler {
    /**
     * Chooses the reply behaviour: 1, 2 and 5 decode Pigeon replies, any other value treats the
     * reply as a key-event answer; run, onMessage and onMethodCall ignore it.
     */
    public final int type;
    /**
     * Untyped because each role needs a different object: a Class array for run, a WebViewInstance
     * for onMessage, a ResultCallback or another MethodCallHandler for reply, and a MainActivity
     * for onMethodCall.
     */
    public final Object target;

    public MethodCallHandler(int type, Object obj) {
        this.type = type;
        this.target = obj;
    }

    @Override
    public boolean run(View view) {
        // Returns true as soon as the view is an instance of any listed class, so the array's
        // order never changes the answer, and an empty array yields false.
        for (Class cls : (Class[]) this.target) {
            if (cls.isInstance(view)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onMessage(Object message, BasicMessageChannel.Reply<Object> reply) {
        WebViewInstance webViewInstance = (WebViewInstance) this.target;
        List list = (List) message;
        // The identifier is the first list element, unboxed from Long; this happens before the try
        // block, so a missing or mistyped value throws out of onMessage.
        long identifier = (Long) list.get(0);
        List response;
        try {
            // Any Throwable from registration is caught and sent back as an error list instead of
            // propagating into the channel.
            webViewInstance.registrar.instanceManager.addInstance(new ProxyInstance(webViewInstance), identifier);
            // A one-element list holding null is the success shape; reply treats a list of one
            // element as success and a longer list as an error.
            response = CollectionsKt.listOf((Object) null);
        } catch (Throwable th) {
            if (th instanceof PigeonError) {
                PigeonError pigeonError = (PigeonError) th;
                // A PigeonError keeps its own code, message and details as the error list.
                response = CollectionsKt.listOf(pigeonError.code, pigeonError.errorMessage, pigeonError.details);
            } else {
                // Other throwables use the simple class name as code, toString as message and
                // cause plus stack trace as details, e.g. an IllegalStateException reports the
                // code IllegalStateException.
                response = CollectionsKt.listOf(th.getClass().getSimpleName(), th.toString(), "Cause: " + th.getCause() + ", Stacktrace: " + Log.getStackTraceString(th));
            }
        }
        reply.reply(response);
    }

    @Override
    public void reply(Object reply) {
        switch (type) {
            case 1: {
                ResultCallback callback = (ResultCallback) target;
                if (reply instanceof List) {
                    List list = (List) reply;
                    // A reply list longer than one element is read as code, message and details; a
                    // list of one or zero elements means success with no value.
                    if (list.size() > 1) {
                        String code = (String) list.get(0);
                        String errorMessage = (String) list.get(1);
                        String details = (String) list.get(2);
                        callback.onResult(new e1.e_2(new Result.Failure(new PigeonError(code, errorMessage, details))));
                    } else {
                        callback.onResult(new e1.e_2(Unit.INSTANCE));
                    }
                } else {
                    PigeonError pigeonError = new PigeonError("channel-error",
                            "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewPoint.pigeon_newInstance'.",
                            "");
                    callback.onResult(new e1.e_2(new Result.Failure(pigeonError)));
                }
                return;
            }
            // Types 2 and 5 decode exactly like type 1 and differ only in the channel named in the
            // connection error: 2 for X509Certificate creation, 5 for
            // JavaScriptChannel.postMessage as sent by MainThreadTask.
            case 2:
            case 5: {
                ResultCallback callback = (ResultCallback) target;
                if (reply instanceof List) {
                    List list = (List) reply;
                    if (list.size() > 1) {
                        String code = (String) list.get(0);
                        String errorMessage = (String) list.get(1);
                        String details = (String) list.get(2);
                        callback.onResult(new e1.e_2(new Result.Failure(new PigeonError(code, errorMessage, details))));
                    } else {
                        callback.onResult(new e1.e_2(Unit.INSTANCE));
                    }
                } else {
                    PigeonError pigeonError = new PigeonError("channel-error",
                            "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android."
                                    + (type == 2 ? "X509Certificate.pigeon_newInstance" : "JavaScriptChannel.postMessage") + "'.",
                            "");
                    callback.onResult(new e1.e_2(new Result.Failure(pigeonError)));
                }
                return;
            }
            default: {
                // Reply to a key event sent over the key event channel
                MethodCallHandler handler = (MethodCallHandler) target;
                boolean handled = false;
                // A null reply or a JSON object without a boolean handled leaves handled false, so
                // the event is reported as unhandled.
                if (reply != null) {
                    try {
                        handled = ((JSONObject) reply).getBoolean("handled");
                    } catch (JSONException e) {
                        Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e);
                    }
                }
                ((KeyEventChannel.EventResponseHandler) handler.target).onFrameworkResponse(handled);
                return;
            }
        }
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Every method here needs the activity, so in this role target must be a MainActivity.
        MainActivity activity = (MainActivity) target;
        switch (call.method) {
            case "requestCameraPermission": {
                // An already granted permission is answered at once with true, without storing the
                // result or prompting.
                if (activity.checkSelfPermission("android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                    result.success(Boolean.TRUE);
                    return;
                }
                // The result is not answered in this branch; it is kept on the activity as
                // pendingResult, and a second request before it is used overwrites it.
                activity.pendingResult = result;
                String[] permissions = {"android.permission.CAMERA"};
                int requestCode = activity.cameraRequestCode;
                HashSet<Integer> skipped = new HashSet<>();
                if (TextUtils.isEmpty(permissions[0])) {
                    throw new IllegalArgumentException("Permission request for permissions " + Arrays.toString(permissions)
                            + " must not contain null or empty values");
                }
                // Notification permission does not exist below API 33
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && TextUtils.equals(permissions[0], "android.permission.POST_NOTIFICATIONS")) {
                    skipped.add(0);
                }
                int skippedCount = skipped.size();
                String[] requested = skippedCount > 0 ? new String[1 - skippedCount] : permissions;
                if (skippedCount > 0) {
                    if (skippedCount == 1) {
                        return;
                    }
                    if (!skipped.contains(0)) {
                        requested[0] = permissions[0];
                    }
                }
                // The request carries the activity's cameraRequestCode, so the outcome arrives in
                // the activity's permission result callback under that code.
                activity.requestPermissions(permissions, requestCode);
                return;
            }
            case "launchIntent": {
                String url = call.argument("url");
                if (url == null || url.length() == 0) {
                    result.error("INVALID_URL", "URL is empty", null);
                    return;
                }
                try {
                    Intent intent;
                    // Both intent URI prefixes are matched case-insensitively over their full
                    // length, 9 and 14 characters, and parsed with the intent scheme so the
                    // package and extras such as browser_fallback_url are kept.
                    if (url.regionMatches(true, 0, "intent://", 0, 9) || url.regionMatches(true, 0, "intent:#Intent", 0, 14)) {
                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        // The parsed intent is narrowed to browsable targets with no explicit
                        // component or selector, and all URI grant flags are cleared, so it
                        // resolves like an ordinary link and carries no URI permissions.
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                    } else {
                        intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    PackageManager packageManager = activity.getPackageManager();
                    // A resolvable intent is started directly; otherwise the code tries in order
                    // the browser_fallback_url extra, the launch intent of the named package, a
                    // market details link for that package, and finally a plain VIEW of the
                    // original URL.
                    if (intent.resolveActivity(packageManager) != null) {
                        activity.startActivity(intent);
                        result.success(Boolean.TRUE);
                        return;
                    }
                    String packageName = intent.getPackage();
                    String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                    if (fallbackUrl != null && fallbackUrl.length() != 0) {
                        Intent fallbackIntent = new Intent("android.intent.action.VIEW", Uri.parse(fallbackUrl));
                        fallbackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(fallbackIntent);
                        result.success(Boolean.TRUE);
                        return;
                    }
                    if (packageName != null && packageName.length() != 0) {
                        Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
                        if (launchIntent != null) {
                            activity.startActivity(launchIntent);
                            result.success(Boolean.TRUE);
                            return;
                        }
                        Intent marketIntent = new Intent("android.intent.action.VIEW",
                                Uri.parse("market://details?id=".concat(packageName)));
                        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(marketIntent);
                        result.success(Boolean.TRUE);
                        return;
                    }
                    Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(viewIntent);
                    result.success(Boolean.TRUE);
                    return;
                } catch (Exception e) {
                    // Any failure above, such as a malformed URI from parseUri or no activity for
                    // the chosen intent, retries with a plain VIEW of the raw URL; only if that
                    // also throws is LAUNCH_FAILED returned.
                    try {
                        Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(viewIntent);
                        result.success(Boolean.TRUE);
                        return;
                    } catch (Exception e2) {
                        result.error("LAUNCH_FAILED", e2.getMessage(), null);
                        return;
                    }
                }
            }
            case "getCookies": {
                String url = call.argument("url");
                // A missing url argument falls back to an empty string, and a missing cookie or a
                // CookieManager failure gives an empty reply, so Dart always receives a String.
                if (url == null) {
                    url = "";
                }
                String cookies = "";
                try {
                    String cookie = CookieManager.getInstance().getCookie(url);
                    if (cookie != null) {
                        cookies = cookie;
                    }
                } catch (Exception ignored) {
                }
                result.success(cookies);
                return;
            }
            case "downloadFile": {
                String url = call.argument("url");
                String fileName = call.argument("fileName");
                String mimeType = call.argument("mimeType");
                String cookies = call.argument("cookies");
                String userAgent = call.argument("userAgent");
                // Default extension for a generated name, changed to .pdf only when the mime type
                // contains pdf in any letter case.
                String extension = ".txt";
                if (url == null || url.length() == 0) {
                    result.error("INVALID_URL", "URL is empty", null);
                    return;
                }
                try {
                    Object systemService = activity.getSystemService("download");
                    DownloadManager downloadManager = systemService instanceof DownloadManager ? (DownloadManager) systemService : null;
                    // Without a DownloadManager service the call answers false rather than an
                    // error.
                    if (downloadManager == null) {
                        result.success(Boolean.FALSE);
                        return;
                    }
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                    // Cookies and user agent sent from Dart take priority; only when absent or
                    // empty does the code fall back to the WebView cookie store for the URL and
                    // the http.agent system property.
                    if (cookies == null || cookies.length() == 0) {
                        try {
                            cookies = CookieManager.getInstance().getCookie(url);
                        } catch (Exception ignored) {
                            cookies = null;
                        }
                    }
                    if (cookies != null && cookies.length() != 0) {
                        request.addRequestHeader("Cookie", cookies);
                    }
                    if (userAgent == null || userAgent.length() == 0) {
                        try {
                            userAgent = System.getProperty("http.agent");
                        } catch (Exception ignored) {
                            userAgent = null;
                        }
                    }
                    if (userAgent != null && userAgent.length() != 0) {
                        request.addRequestHeader("User-Agent", userAgent);
                    }
                    if (fileName == null || fileName.length() == 0) {
                        fileName = URLUtil.guessFileName(url, null, mimeType);
                    }
                    // A guessed name that is empty or the generic downloadfile, with or without an
                    // extension, is replaced by a time-stamped receipt name, e.g. mime type
                    // application/pdf ends it in .pdf and anything else in .txt.
                    if (fileName == null || fileName.length() == 0 || fileName.equals("downloadfile") || fileName.startsWith("downloadfile.")) {
                        if (mimeType != null && StringsKt.contains(mimeType, "pdf", true)) {
                            extension = ".pdf";
                        }
                        fileName = "Recharge_Receipt_" + System.currentTimeMillis() + extension;
                    }
                    request.setTitle("Example Pay Receipt");
                    request.setDescription("Downloading " + fileName);
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    // The file goes into the shared Downloads folder under the final name, and the
                    // notification stays visible while running and after completion.
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                    if (mimeType != null && mimeType.length() != 0) {
                        request.setMimeType(mimeType);
                    }
                    // Media scanning is requested only below API 29 (Q); from that level the call
                    // is deprecated.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        request.allowScanningByMediaScanner();
                    }
                    // True means the download was queued, not finished; any exception is printed
                    // and answered as false, never as a channel error.
                    downloadManager.enqueue(request);
                    result.success(Boolean.TRUE);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    result.success(Boolean.FALSE);
                    return;
                }
            }
            case "openDownloads":
                try {
                    // Opens the system downloads list; if starting it throws, for example with no
                    // handling activity, the call answers false.
                    Intent intent = new Intent("android.intent.action.VIEW_DOWNLOADS");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                    result.success(Boolean.TRUE);
                    return;
                } catch (Exception ignored) {
                    result.success(Boolean.FALSE);
                    return;
                }
            case "saveBase64File": {
                String data = call.argument("data");
                String fileName = call.argument("fileName");
                String mimeType = call.argument("mimeType");
                if (data == null || data.length() == 0) {
                    result.error("INVALID_DATA", "Base64 data is empty", null);
                    return;
                }
                boolean saved = false;
                try {
                    String extension = ".pdf";
                    // Strips a data URL prefix such as "data:application/pdf;base64,"
                    byte[] decoded = Base64.decode(StringsKt.contains(data, ",", false) ? StringsKt.substringAfter(data, ",", data) : data, Base64.DEFAULT);
                    // A missing mime type is treated as PDF, which also keeps the default .pdf
                    // extension.
                    if (mimeType == null) {
                        mimeType = "application/pdf";
                    }
                    // The extension comes from substring matches in this order: pdf, text, png,
                    // then jpg or jpeg; anything else keeps .pdf, e.g. image/jpeg gives .jpg and
                    // application/zip gives .pdf.
                    boolean isPdf = StringsKt.contains(mimeType, "pdf", true);
                    if (!isPdf) {
                        if (StringsKt.contains(mimeType, "text", true)) {
                            extension = ".txt";
                        } else if (StringsKt.contains(mimeType, "png", true)) {
                            extension = ".png";
                        } else if (StringsKt.contains(mimeType, "jpg", true) || StringsKt.contains(mimeType, "jpeg", true)) {
                            extension = ".jpg";
                        }
                    }
                    if (fileName == null) {
                        fileName = "Receipt_" + System.currentTimeMillis() + extension;
                    }
                    // An extension is appended only when the name has no dot at all, so report
                    // becomes report.pdf while report.v2 stays unchanged.
                    if (!StringsKt.contains(fileName, ".", false)) {
                        fileName = fileName + extension;
                    }
                    // From API 29 the file is inserted into MediaStore Downloads through the
                    // content resolver; earlier versions write straight into the public Downloads
                    // directory.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("_display_name", fileName);
                        contentValues.put("mime_type", mimeType);
                        contentValues.put("relative_path", Environment.DIRECTORY_DOWNLOADS);
                        ContentResolver contentResolver = activity.getContentResolver();
                        Uri insertedUri = contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues);
                        // A null insert skips writing and leaves saved false, so the call answers
                        // false.
                        if (insertedUri != null) {
                            OutputStream outputStream = contentResolver.openOutputStream(insertedUri);
                            if (outputStream != null) {
                                // The manual close with addSuppressed acts like
                                // try-with-resources: the stream is closed on both paths and a
                                // close failure never hides the write failure.
                                try {
                                    outputStream.write(decoded);
                                } catch (Throwable t) {
                                    try {
                                        outputStream.close();
                                    } catch (Throwable closeError) {
                                        ExceptionsKt.addSuppressed(t, closeError);
                                    }
                                    throw t;
                                }
                                outputStream.close();
                            }
                            saved = true;
                        }
                    } else {
                        File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                        if (!externalStoragePublicDirectory.exists()) {
                            // If the directory cannot be created, the FileOutputStream constructor
                            // throws and the call answers false.
                            externalStoragePublicDirectory.mkdirs();
                        }
                        FileOutputStream fileOutputStream = new FileOutputStream(new File(externalStoragePublicDirectory, fileName));
                        try {
                            fileOutputStream.write(decoded);
                        } catch (Throwable t) {
                            try {
                                fileOutputStream.close();
                            } catch (Throwable closeError) {
                                ExceptionsKt.addSuppressed(t, closeError);
                            }
                            throw t;
                        }
                        fileOutputStream.close();
                        saved = true;
                    }
                } catch (Exception e) {
                    // Any failure, including bad Base64 or I/O, is printed and answered as false,
                    // never as a channel error.
                    e.printStackTrace();
                    saved = false;
                }
                result.success(saved);
                return;
            }
            case "checkCameraPermission":
                // Reports only the current grant state and never prompts.
                result.success(activity.checkSelfPermission("android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED);
                return;
            case "printReceipt":
                // Printing touches the WebView and PrintManager, so it is posted to the UI thread
                // as a kind 1 MainThreadTask, and that task, not this method, answers the result.
                activity.runOnUiThread(new MainThreadTask(1, activity, result));
                return;
            default:
                // Unknown method names are answered with notImplemented.
                result.notImplemented();
        }
    }
}
