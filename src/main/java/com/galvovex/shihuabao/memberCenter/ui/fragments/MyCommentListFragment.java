/*
 * Loads the user's comments from the server into the shared list, one row of comment text over the
 * title of the article it was written on. Without an account it only shows the not-logged-in text.
 * The empty-view text also works as a retry button, and the failure paths only change that text.
 */
package com.galvovex.shihuabao.memberCenter.ui.fragments;

import android.view.View;
import android.widget.SimpleAdapter;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.core.network.http.HttpClient;
import com.galvovex.shihuabao.digital.callback.RequestCallback;
import com.galvovex.shihuabao.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 我的评论: the logged-in user's comments from the server, newest first, each with the title of
 * the article it was written on. When loading fails, a tap on the message loads again.
 */
public class MyCommentListFragment extends MemberListFragment {

    @Override
    protected void initViews() {
        super.initViews();
        // The listener is on the empty view, so a retry can only be tapped while no rows are
        // shown.
        tvEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lazyLoad();
            }
        });
    }

    @Override
    protected void lazyLoad() {
        if (getAccountInfo() == null) {
            tvEmpty.setText(R.string.member_not_login);
            return;
        }
        String url = getString(R.string.app_global_address) + "getMyComment?uid=" + account.getUid()
                + "&sid=" + getString(R.string.post_sid);
        HttpClient.getInstance().request(url, new RequestCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                // The answer can arrive after the fragment is detached, and getString would then
                // throw, so the result is dropped.
                if (!isAdded()) {
                    return;
                }
                try {
                    // A reply without a list array throws before items is cleared, so the old rows
                    // stay and onFail shows the failure text.
                    JSONArray list = new JSONObject(result).getJSONArray("list");
                    items.clear();
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject c = list.getJSONObject(i);
                        HashMap<String, String> item = new HashMap<>();
                        item.put("content", c.optString("content"));
                        item.put("article", getString(R.string.member_comment_on, c.optString("articleTitle")));
                        items.add(item);
                    }
                    // Set before the adapter, so an empty result shows the empty message and not a
                    // leftover login or failure text.
                    tvEmpty.setText(R.string.member_list_empty);
                    listView.setAdapter(new SimpleAdapter(context, items, android.R.layout.simple_list_item_2,
                            new String[]{"content", "article"}, new int[]{android.R.id.text1, android.R.id.text2}));
                } catch (JSONException e) {
                    onFail(e.toString());
                }
            }

            @Override
            public void onFail(String error) {
                LogUtil.e(TAG, TAG + "-getMyComment-" + error);
                // Always logs, but touches the view only while the fragment is added.
                if (isAdded()) {
                    tvEmpty.setText(R.string.member_list_fail);
                }
            }
        });
    }

    @Override
    protected void onVisible() {
    }
}
