/*
 * Shares a title, text, image and link through ShareSDK. When a platform name is given, share goes
 * straight to shareTo; otherwise it shows a dialog of the five platform labels and shares to the
 * one tapped. shareTo looks up the platform, fills the share parameters, and reports completion,
 * error or cancel with a toast. Each getInstance call builds a new object and initializes the SDK
 * again with its context.
 */
package com.galvovex.product.share;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.galvovex.product.util.ToastUtils;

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
 * 分享：指定平台时直接分享到该平台；平台为 null 时先弹出平台列表让用户选择。
 */
public class ShareUtils {
    /**
     * Parallel to PLATFORM_NAMES: tapping dialog item which shares to PLATFORMS[which], so both
     * arrays must keep the same order and length.
     */
    private static final String[] PLATFORMS = {Wechat.NAME, WechatMoments.NAME, QQ.NAME, QZone.NAME, SinaWeibo.NAME};
    private static final String[] PLATFORM_NAMES = {"微信好友", "朋友圈", "QQ", "QQ空间", "新浪微博"};

    private final Context context;

    private ShareUtils(Context context) {
        this.context = context;
        // The SDK is initialized here, before any getPlatform call in shareTo.
        ShareSDK.initSDK(context);
    }

    public static ShareUtils getInstance(Context context) {
        return new ShareUtils(context);
    }

    /**
     * @param imagePath 本地图片路径，空串表示没有
     * @param platform  平台名（如 Wechat.NAME），null 时弹出平台列表
     */
    public void share(final String title, final String text, final String imagePath, final String imageUrl,
                      final String url, String platform) {
        if (platform != null) {
            shareTo(platform, title, text, imagePath, imageUrl, url);
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("分享到")
                .setItems(PLATFORM_NAMES, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        shareTo(PLATFORMS[which], title, text, imagePath, imageUrl, url);
                    }
                })
                .show();
    }

    private void shareTo(String name, String title, String text, String imagePath, String imageUrl, String url) {
        Platform platform = ShareSDK.getPlatform(name);
        // A name the SDK does not know gives null; only a toast is shown and nothing is shared.
        if (platform == null) {
            ToastUtils.show(context, "不支持的分享平台");
            return;
        }
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(title);
        params.setText(text);
        // A null or empty path leaves the local image unset, so only the image URL is passed.
        if (imagePath != null && imagePath.length() > 0) {
            params.setImagePath(imagePath);
        }
        params.setImageUrl(imageUrl);
        params.setUrl(url);
        // A new listener is set on each share, so its toasts go through this instance's context.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                ToastUtils.show(context, "分享成功");
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                ToastUtils.show(context, "分享失败");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                ToastUtils.show(context, "分享已取消");
            }
        });
        platform.share(params);
    }
}
