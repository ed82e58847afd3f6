/*
 * Tests of the font list screen backed by the stub server and the Sugar ORM table of FontType
 * rows. start builds the screen and waits until both the adapter and the laid-out RecyclerView
 * hold the given number of rows. name and status read the texts of a laid-out row. A first tap on
 * a font downloads it and a second tap puts it in use. Each stored row's status is 0 (not
 * downloaded), 1 (downloaded) or 2 (in use), as the assertions pair them with the row texts.
 */
package com.galvovex.product.memberCenter.ui;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.sugar.FontType;
import com.galvovex.product.util.FontFileStore;
import com.galvovex.product.widget.TypefaceTextView;
import com.galvovex.shihuabao.TestServer;
import com.orm.SugarContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FontTypeActivityTest {

    /**
     * The list is reassigned by every start call, so after a reopen name and status read the
     * newest screen.
     */
    private RecyclerView list;

    @Before
    public void setUp() {
        TestServer.start();
    }

    private FontTypeActivity start(final int rows) {
        FontTypeActivity activity = Robolectric.buildActivity(FontTypeActivity.class).setup().get();
        list = (RecyclerView) activity.findViewById(R.id.font_type_recycler);
        // Both counts are awaited because getChildAt only sees rows that have been laid out, not
        // merely rows the adapter knows about.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == rows && list.getChildCount() == rows);
        return activity;
    }

    private String name(int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.type_name)).getText().toString();
    }

    private String status(int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.type_status)).getText().toString();
    }

    @Test
    public void listsTheServerFontsThenDownloadsAndChoosesOne() {
        FontTypeActivity activity = start(3);
        assertEquals("系统默认", name(0));
        assertEquals("使用中", status(0));
        assertEquals("方正兰亭黑", name(1));
        assertEquals("下载", status(1));
        assertEquals("方正书宋", name(2));
        // Opening the screen stored one FontType row for each listed font.
        assertEquals(3, FontType.listAll(FontType.class).size());

        list.getChildAt(1).performClick();
        TestServer.waitFor(() -> status(1).equals("已下载"));
        // The font in row 1 is stored with id 2 and changes from 0 to 1 once its download ends.
        assertEquals(1, FontType.findById(FontType.class, 2).status);

        // A second tap on the downloaded font selects it. It gets status 2, and the default row
        // drops from in use to downloaded.
        list.getChildAt(1).performClick();
        TestServer.waitFor(() -> status(1).equals("使用中"));
        assertEquals("已下载", status(0));
        List<FontType> stored = FontType.listAll(FontType.class);
        assertEquals(1, stored.get(0).status);
        assertEquals(2, stored.get(1).status);
        String font = new FontFileStore(RuntimeEnvironment.getApplication()).getFont();
        assertTrue(font, font.endsWith("fonts/FZLTHK.ttf"));
        // the text widgets draw in the chosen font
        Typeface chosen = TypefaceTextView.getAppTypeface(activity);
        assertNotNull(chosen);
        // Both TypefaceTextView classes are expected to hand out the very same Typeface instance
        // that the app chose.
        assertSame(chosen, new com.galvovex.shihuabao.widget.TypefaceTextView(activity).getTypeface());

        // another font chosen on a reopened screen: only it is in use, the one before is downloaded
        list.getChildAt(2).performClick();
        TestServer.waitFor(() -> status(2).equals("已下载"));
        list.getChildAt(2).performClick();
        TestServer.waitFor(() -> status(2).equals("使用中"));
        // Reopening builds a new screen whose rows read the stored statuses. Choosing row 1 there
        // must leave row 2, which was in use before, as downloaded.
        start(3);
        list.getChildAt(1).performClick();
        TestServer.waitFor(() -> status(1).equals("使用中"));
        assertEquals(Arrays.asList("已下载", "使用中", "已下载"), Arrays.asList(status(0), status(1), status(2)));
        List<Integer> statuses = new ArrayList<>();
        for (FontType type : FontType.listAll(FontType.class)) {
            statuses.add(type.status);
        }
        // listAll returns rows in stored order, so 1, 2, 1 means only the second font is in use.
        assertEquals(Arrays.asList(1, 2, 1), statuses);
    }

    @Test
    public void aFailedDownloadKeepsTheFontUndownloadedAndOneDownloadRunsAtATime() {
        // fonts stored by an earlier visit of the screen
        SugarContext.init(RuntimeEnvironment.getApplication());
        new FontType("系统默认", "", 2, "").save();
        // The stored font points at a file the stub server does not have, so its download fails.
        new FontType("旧字体", "http://127.0.0.1:8089/files/missing.ttf", 0, "missing.ttf").save();
        // Only two rows are expected, the stored default and the stored old font.
        start(2);

        list.getChildAt(1).performClick();
        // The second tap comes while the first download is still running, so it is refused with
        // the busy toast.
        list.getChildAt(1).performClick();
        assertEquals("有字体正在下载中，请稍后重试", ShadowToast.getTextOfLatestToast());

        TestServer.waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        TestServer.waitFor(() -> status(1).equals("下载"));
        // After the failure the row is back to "下载" and its stored status stays 0.
        assertEquals(0, FontType.findById(FontType.class, 2).status);
        // the screen's config answer is handled in this test, not in the next one's database
        ReaderApplication app = (ReaderApplication) RuntimeEnvironment.getApplication();
        TestServer.waitFor(() -> app.configResponse != null);
    }

    @Test
    public void relaunchesAfterTheServerChangedItsFontsKeepOneRowPerServerFont() {
        // fonts stored by an earlier visit of the screen, before the server changed its list
        SugarContext.init(RuntimeEnvironment.getApplication());
        new FontType("系统默认", "", 2, "").save();
        new FontType("旧字体", "http://127.0.0.1:8089/files/missing.ttf", 0, "missing.ttf").save();
        ReaderApplication app = (ReaderApplication) RuntimeEnvironment.getApplication();
        for (int launch = 0; launch < 2; launch++) {
            // The answer is cleared before each launch, so the wait below sees the answer of this
            // launch and not the earlier one.
            app.configResponse = null;
            ActivityController<FontTypeActivity> screen = Robolectric.buildActivity(FontTypeActivity.class).setup();
            TestServer.waitFor(() -> app.configResponse != null);
            // Each screen is torn down before the next launch, so the two launches never overlap.
            screen.pause().stop().destroy();
        }
        List<String> names = new ArrayList<>();
        for (FontType type : FontType.listAll(FontType.class)) {
            names.add(type.name);
        }
        // After two launches the table holds the default font plus each server font once, and the
        // stored old font is gone.
        assertEquals(Arrays.asList("系统默认", "方正兰亭黑", "方正书宋"), names);
    }
}
