package com.galvovex.shihuabao.share;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.core.network.http.HttpClient;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Shares an article through ShareSDK: the share sheet of platforms, the share itself with its
 * result as a toast, and the share record sent to the server's event interface.
 */
public class ShareHelper implements PlatformActionListener {

    static final String[] PLATFORMS = {Wechat.NAME, WechatMoments.NAME, QQ.NAME, QZone.NAME, SinaWeibo.NAME};
    static final String[] PLATFORM_LABELS = {"微信好友", "微信朋友圈", "QQ", "QQ空间", "新浪微博"};

    private static ShareHelper instance;
    private Context context;

    public static synchronized ShareHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ShareHelper();
        }
        instance.context = context;
        ShareSDK.initSDK(context);
        return instance;
    }

    /** Sends the share record of an article (event type "3") to the server. */
    public void recordShare(String columnFullName, String articleId, String articleType, String eventType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sid", context.getString(R.string.post_sid));
        params.put("id", articleId);
        params.put("type", articleType);
        params.put("eventType", eventType);
        params.put("columnFullName", columnFullName == null ? "" : columnFullName);
        HttpClient.getInstance().post(context.getString(R.string.app_global_address) + "event", params, null);
    }

    /** Opens the share sheet; the chosen platform gets the article. */
    public void showShare(String text, String title, String site, String imageUrl, String url) {
        share(title, text, site, imageUrl, url, null);
    }

    /** Shares to the named platform, or opens the share sheet when no platform is named. */
    public void share(final String title, final String text, final String site, final String imageUrl,
                      final String url, String platformName) {
        if (platformName != null) {
            Platform platform = ShareSDK.getPlatform(platformName);
            if (platform == null) {
                return;
            }
            Platform.ShareParams params = new Platform.ShareParams();
            params.setTitle(title);
            params.setText(text);
            params.setImageUrl(imageUrl);
            params.setUrl(url);
            platform.setPlatformActionListener(this);
            platform.share(params);
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("分享到")
                .setItems(PLATFORM_LABELS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        share(title, text, site, imageUrl, url, PLATFORMS[which]);
                    }
                })
                .show();
    }

    /** Lets go of the screen that last used the helper. */
    public void release() {
        context = null;
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        toast("分享成功");
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        toast("分享失败");
    }

    @Override
    public void onCancel(Platform platform, int action) {
        toast("取消分享");
    }

    private void toast(String message) {
        if (context != null) {
            Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
