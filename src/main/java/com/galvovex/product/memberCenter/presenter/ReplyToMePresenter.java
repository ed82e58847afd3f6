/*
 * Loads the replies addressed to the logged-in member into a BaseListFragment; a missing login, a
 * failed request and an unusable body all end in onLoadFailed.
 */
package com.galvovex.product.memberCenter.presenter;

import android.content.Context;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.digital.callback.RequestCallback;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.beans.MyComment;
import com.galvovex.product.memberCenter.ui.fragments.BaseListFragment;
import com.galvovex.shihuabao.core.network.http.HttpClient;

/**
 * 取登录用户收到的回复（api/getReplyToMe?uid=&siteID=）。未登录时不请求，提示先登录。
 */
public class ReplyToMePresenter extends MemberCenterPresenter<MyComment.ListEntity> {

    public ReplyToMePresenter(Context context, BaseListFragment view, ReaderApplication application) {
        super(context, view, application);
    }

    @Override
    public void load() {
        Account account = application.getAccountInfo();
        // Both the account and its member are needed because the uid comes from the member;
        // without them no request is sent.
        if (account == null || account.getMember() == null) {
            view.onLoadFailed("请先登录");
            return;
        }
        // For uid 42 and site 1 this is serverUrl + "getReplyToMe?uid=42&siteID=1"; serverUrl
        // comes from the application instance, siteId from a static field.
        String url = application.serverUrl + "getReplyToMe?uid=" + account.getMember().getUid()
                + "&siteID=" + ReaderApplication.siteId;
        HttpClient.getInstance().request(url, new RequestCallback<String>() {
            // No progress is shown here because the fragment already shows its spinner before
            // calling load.
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                MyComment comment = MyComment.objectFromData(result);
                if (comment == null || comment.getList() == null) {
                    // Sending a bad body through onFail keeps a single failure path, so the
                    // fragment hides its spinner in either case.
                    onFail("数据有误");
                    return;
                }
                view.onItemsLoaded(comment.getList());
            }

            @Override
            public void onFail(String error) {
                view.onLoadFailed(error);
            }
        });
    }
}
