/*
 * Builds and shows a bottom popup from within the constructor, listing the report reasons followed
 * by a cancel row. Tapping a reason posts it, together with the comment id and site id, to
 * reportComment and closes the popup. The server's answer only produces a toast.
 */
package com.galvovex.product.comment.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.util.ToastUtils;
import com.galvovex.shihuabao.core.network.http.HttpClient;
import com.galvovex.shihuabao.digital.callback.RequestCallback;

import java.util.HashMap;

/**
 * Reporting a comment: a popup at the bottom of the screen lists the reasons; the chosen one is
 * sent to the server with the comment's id.
 */
public class ReportPopup {

    /**
     * The array order is the row order, and each string is sent unchanged as the reason value.
     */
    static final String[] REASONS = {"广告", "色情低俗", "谩骂攻击", "谣言", "其他"};

    private final Activity activity;
    private final int commentId;
    private final PopupWindow popup;

    public ReportPopup(Activity activity, View parent, int commentId) {
        this.activity = activity;
        this.commentId = commentId;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        // The final true makes the popup focusable, so it takes input away from the activity
        // underneath while it is open.
        popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        for (final String reason : REASONS) {
            addItem(content, reason).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // report only starts the post and does not wait for it; the result comes back
                    // later as a toast on activity, after the popup is already gone.
                    report(reason);
                    popup.dismiss();
                }
            });
        }
        addItem(content, "取消").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        // parent only supplies the window used to place the popup; it appears at the bottom edge
        // with no offset.
        popup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    private TextView addItem(LinearLayout content, String text) {
        TextView item = new TextView(activity);
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        // setPadding takes pixels, so each row gets 30 pixels above and below its text whatever
        // the screen density.
        item.setPadding(0, 30, 0, 30);
        content.addView(item);
        return item;
    }

    private void report(String reason) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", String.valueOf(commentId));
        params.put("reason", reason);
        params.put("siteID", String.valueOf(ReaderApplication.siteId));
        HttpClient.getInstance().post(ReaderApplication.getInstance().serverUrl + "reportComment", params,
                new RequestCallback<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String result) {
                        // Any answer other than exactly true, including an empty one, is shown as
                        // a failed report.
                        ToastUtils.show(activity, "true".equals(result) ? "举报成功" : "举报失败");
                    }

                    @Override
                    public void onFail(String error) {
                        ToastUtils.show(activity, "举报失败");
                    }
                });
    }
}
