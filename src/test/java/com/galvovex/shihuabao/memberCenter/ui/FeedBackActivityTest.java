/*
 * Checks FeedBackActivity: blank text is refused by toast, and sent text is stored by the server,
 * after which the screen closes.
 */
package com.galvovex.shihuabao.memberCenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FeedBackActivityTest extends MemberTestBase {

    @Test
    public void feedbackReachesTheServerAndEmptyTextIsRefused() {
        FeedBackActivity a = open(FeedBackActivity.class, null);
        // Text of spaces only counts as empty.
        a.edtFeedbackContent.setText("   ");
        click(a.btnFeedbackCommit);
        assertEquals("请输入反馈内容", toast());
        a.edtFeedbackContent.setText("希望增加夜间模式");
        // The counter shows the character count, 8 for this text.
        assertEquals("8", a.tvFeedbackWordnum.getText().toString());
        click(a.btnFeedbackCommit);
        waitForToast("提交成功，感谢您的反馈");
        assertTrue(a.isFinishing());
        assertEquals("希望增加夜间模式",
                server.data().records("feedback").get(0).get("content").getAsString());
    }
}
