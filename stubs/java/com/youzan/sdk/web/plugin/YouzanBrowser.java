// Stand-in for the Youzan shop SDK's com.youzan.sdk.web.plugin.YouzanBrowser: a WebView for the shop
// pages. The page reaches the app through the JavaScript object "YouzanBridge" (share(title, desc, link),
// getUserInfo()), which calls the subscribed ShareDataEvent / UserInfoEvent on the main thread; a synced
// user is handed back to the page's window.onYouzanUser(userId). File choosing goes through OnChooseFile.
package com.youzan.sdk.web.plugin;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.youzan.sdk.YouzanUser;
import com.youzan.sdk.model.goods.GoodsShareModel;
import com.youzan.sdk.web.bridge.IBridgeEnv;
import com.youzan.sdk.web.event.ShareDataEvent;
import com.youzan.sdk.web.event.UserInfoEvent;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class YouzanBrowser extends WebView implements IBridgeEnv {

    /** Request code of the file chooser started through OnChooseFile. */
    private static final int REQUEST_CHOOSE_FILE = 0x7a01;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<ShareDataEvent> shareEvents = new ArrayList<>();
    private final List<UserInfoEvent> userEvents = new ArrayList<>();
    private OnChooseFile chooseFileCallback;
    private ValueCallback<Uri[]> pendingFiles;

    public interface OnChooseFile {
        void onWebViewChooseFile(Intent intent, int requestCode) throws ActivityNotFoundException;
    }

    public YouzanBrowser(Context context) {
        this(context, null);
    }

    public YouzanBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        addJavascriptInterface(new Bridge(), "YouzanBridge");
        setWebChromeClient(null);
    }

    public void subscribe(ShareDataEvent event) {
        shareEvents.add(event);
    }

    public void subscribe(UserInfoEvent event) {
        userEvents.add(event);
    }

    public void setOnChooseFileCallback(OnChooseFile callback) {
        chooseFileCallback = callback;
    }

    public boolean pageCanGoBack() {
        return canGoBack();
    }

    /** Goes back in the page history; false when there is nothing to go back to. */
    public boolean pageGoBack() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    /** Hands a chooser result to the page; false when the result is not the browser's. */
    public boolean isReceiveFileForWebView(int requestCode, Intent data) {
        if (requestCode != REQUEST_CHOOSE_FILE || pendingFiles == null) {
            return false;
        }
        Uri uri = data == null ? null : data.getData();
        pendingFiles.onReceiveValue(uri == null ? null : new Uri[]{uri});
        pendingFiles = null;
        return true;
    }

    /** Called by YouzanSDK.syncRegisterUser. */
    public void syncUser(YouzanUser user) {
        evaluateJavascript("window.onYouzanUser && window.onYouzanUser("
                + JSONObject.quote(user.getUserId()) + ")", null);
    }

    /** Keeps the app's chrome client and adds the file chooser of the bridge. */
    @Override
    public void setWebChromeClient(final WebChromeClient client) {
        // Only these four callbacks reach the app's client. Any other WebChromeClient callback it
        // overrides (JavaScript dialogs, console messages, full-screen views and so on) gets the
        // WebChromeClient default here, whereas a client given to a plain WebView receives all of
        // them.
        super.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (client != null) client.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (client != null) client.onReceivedTitle(view, title);
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                if (client != null) client.onReceivedIcon(view, icon);
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> files, FileChooserParams params) {
                if (chooseFileCallback == null) {
                    return client != null && client.onShowFileChooser(view, files, params);
                }
                if (pendingFiles != null) {
                    pendingFiles.onReceiveValue(null);
                }
                pendingFiles = files;
                try {
                    chooseFileCallback.onWebViewChooseFile(params.createIntent(), REQUEST_CHOOSE_FILE);
                } catch (ActivityNotFoundException e) {
                    pendingFiles = null;
                    return false;
                }
                return true;
            }
        });
    }

    private class Bridge {
        @JavascriptInterface
        public void share(final String title, final String desc, final String link) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    GoodsShareModel model = new GoodsShareModel(title, desc, link);
                    for (ShareDataEvent e : new ArrayList<>(shareEvents)) {
                        e.call(YouzanBrowser.this, model);
                    }
                }
            });
        }

        @JavascriptInterface
        public void getUserInfo() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (UserInfoEvent e : new ArrayList<>(userEvents)) {
                        e.call(YouzanBrowser.this);
                    }
                }
            });
        }
    }
}
