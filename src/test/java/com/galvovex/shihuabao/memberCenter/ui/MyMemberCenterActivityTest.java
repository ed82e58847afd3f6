/*
 * Tests MyMemberCenterActivity's list, opened with MEMBER_CENTER_TYPE in its extras. Collections
 * come from CollectManager, and comments come from the server for the logged-in user. Items are
 * Maps read by key.
 */
package com.galvovex.shihuabao.memberCenter.ui;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.TestServer;
import com.galvovex.shihuabao.newsdetail.model.CollectManager;

import org.junit.Test;

import java.util.Map;

public class MyMemberCenterActivityTest extends MemberTestBase {

    private ListView openList(int type) {
        Bundle extras = new Bundle();
        extras.putInt(MyMemberCenterActivity.MEMBER_CENTER_TYPE, type);
        return open(MyMemberCenterActivity.class, extras).findViewById(R.id.lv_member_list);
    }

    private static String text(ListView list, int position, String key) {
        return ((Map<?, ?>) list.getAdapter().getItem(position)).get(key).toString();
    }

    @Test
    public void collectionListsTheCollectedArticlesNewestFirst() {
        // Added in this order, so newest first puts the second one at position 0.
        CollectManager.getInstance().addCollect("城区新建三座口袋公园", "", "101", "0");
        CollectManager.getInstance().addCollect("夏季用电高峰将至", "", "102", "0");
        ListView list = openList(MyMemberCenterActivity.MEMBER_CNETER_TYPE_COLLECT);
        TextView title = ((android.app.Activity) list.getContext()).findViewById(R.id.tv_home_title);
        assertEquals("我的收藏", title.getText().toString());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("夏季用电高峰将至", text(list, 0, "title"));
    }

    @Test
    public void commentsAreTheLoggedInUsersFromTheServer() {
        // Comments are per user, so logging in comes first.
        logIn("13800000001", "123456");
        ListView list = openList(MyMemberCenterActivity.MEMBER_CENTER_TYPE_COMMENT);
        // The adapter is set only once the server's answer arrives.
        TestServer.waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("希望别再停电了", text(list, 0, "content"));
        assertEquals("评论：夏季用电高峰将至", text(list, 0, "article"));
    }
}
