/*
 * Checks the picture live screen against the local news server, using the video live test's
 * intent, click and text helpers. It loads live 6002 and checks its header and messages, then
 * checks that the tab buttons and the content pager stay in step in both directions.
 */
package com.galvovex.shihuabao.newsdetail;

import static com.galvovex.shihuabao.newsdetail.LivingListItemDetailActivityTest.click;
import static com.galvovex.shihuabao.newsdetail.LivingListItemDetailActivityTest.intent;
import static com.galvovex.shihuabao.newsdetail.LivingListItemDetailActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LivingPicListItemDetailActivityTest {

    @Test
    public void picturePageShowsTheLiveAndTheCommentPageFollowsTheTabs() {
        // The server is started inside the test because this class has no @Before step.
        TestServer.start();
        final LivingPicListItemDetailActivity activity = Robolectric.buildActivity(LivingPicListItemDetailActivity.class,
                intent(LivingPicListItemDetailActivity.class, "6002")).setup().get();
        final View root = activity.getWindow().getDecorView();
        final ListView messages = activity.findViewById(R.id.lv_living_messages);
        // The header and the two messages arrive separately, so the test waits for both.
        TestServer.waitFor(() -> text(root, R.id.tv_living_pic_title).length() > 0 && messages.getAdapter().getCount() == 2);
        assertEquals("技术讲堂图文直播", text(root, R.id.tv_living_pic_title));
        assertEquals("技术讲堂：一图看懂乙烯产业链。", text(root, R.id.tv_living_pic_desc));
        View first = messages.getAdapter().getView(0, null, messages);
        assertEquals("下游包括聚乙烯、乙二醇等。", text(first, R.id.tv_living_msg_content));
        // A text-only message hides its picture view, and the second message shows one.
        assertEquals(View.GONE, first.findViewById(R.id.iv_living_msg_pic).getVisibility());
        assertEquals(View.VISIBLE, messages.getAdapter().getView(1, null, messages).findViewById(R.id.iv_living_msg_pic).getVisibility());

        ViewPager pager = activity.findViewById(R.id.viewpager_detail_fragment_content);
        click(activity.findViewById(R.id.see_list_item_detail_btn_discussing));
        // Tapping the discussion tab must move the pager to page 1.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(activity.findViewById(R.id.see_list_item_detail_btn_discussing).isSelected());
        // Changing the page from the pager side must reselect the living tab, so syncing works
        // both ways.
        pager.setCurrentItem(0);
        assertTrue(activity.findViewById(R.id.see_list_item_detail_btn_living).isSelected());
    }
}
