/*
 * Shows one Q&A topic in a WebView. start puts the topic id in the intent extras, initParams reads
 * it back under the same "topicId" key, and initData loads qaShareUrl with ?id= and the id
 * appended. The BaseActivity hooks keep the navigation bar and drop the title. The back button and
 * a right swipe both finish the screen, while a left swipe does nothing.
 */
package com.galvovex.product.question.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galvovex.product.R;
import com.galvovex.shihuabao.base.BaseActivity;

/**
 * 话题（问答）详情：打开服务端的话题页 qa_detail?id=。
 */
public class QuestionDetailActivity extends BaseActivity {
    private int topicId;

    public static void start(Context context, int topicId) {
        Intent intent = new Intent(context, QuestionDetailActivity.class);
        // This key must match the one read in initParams; a missing extra reads back as 0.
        intent.putExtra("topicId", topicId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_question_detail;
    }

    @Override
    protected void initParams(Bundle params) {
        topicId = params.getInt("topicId");
    }

    @Override
    protected boolean shouldHideNavigationBar() {
        return false;
    }

    @Override
    protected boolean shouldShowTitle() {
        return false;
    }

    @Override
    protected String getHomeTitle() {
        return null;
    }

    @Override
    protected void initWidgets() {
        findViewById(R.id.question_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        WebView webView = (WebView) findViewById(R.id.question_webview);
        // A plain WebViewClient keeps link clicks loading inside this WebView instead of handing
        // them to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(readApp.qaShareUrl + "?id=" + topicId);
    }

    @Override
    public void leftMoveEvent() {
    }

    @Override
    public void rightMoveEvent() {
        finish();
    }
}
