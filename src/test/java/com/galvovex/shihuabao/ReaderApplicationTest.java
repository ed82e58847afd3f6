/*
 * Checks how ReaderApplication loads its config and home columns from the local server, and what
 * it keeps when the answers are malformed. Both tests work on the shared application and the
 * ColumnHolder singleton, clearing or seeding their state first and reading it back after
 * TestServer.waitFor has run the main looper. One test swaps two server routes for broken answers,
 * and restoreRoutes registers the normal routes again after every test.
 */
package com.galvovex.shihuabao;

import com.galvovex.shihuabao.bean.NewColumn;
import com.galvovex.shihuabao.common.ColumnHolder;
import com.galvovex.shihuabao.core.cache.CacheManager;
import com.galvovex.stubserver.NewsServer;
import com.galvovex.stubserver.routes.ServerRoutes;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReaderApplicationTest {

    private NewsServer server;
    private ReaderApplication app;

    @Before
    public void setUp() {
        server = TestServer.start();
        app = (ReaderApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void restoreRoutes() {
        // Runs after every test, so the broken routes of one test never answer another.
        ServerRoutes.register(server);
    }

    @Test
    public void startLoadsConfigAndVisibleHomeColumnsFromServer() {
        // State left by the app's own start is cleared first, so the wait can only pass on fresh
        // answers.
        ColumnHolder.getInstance().columns.clear();
        app.configResponse = null;
        app.loadConfig();
        app.loadColumns();
        TestServer.waitFor(() -> app.configResponse != null && !ColumnHolder.getInstance().columns.isEmpty());

        List<String> styles = new ArrayList<String>();
        for (NewColumn column : ColumnHolder.getInstance().columns) {
            styles.add(column.columnStyle);
        }
        // the hidden home column (停用栏目) is left out; one column of every style HomeActivity routes
        assertEquals("[新闻, 新闻icon, 读报, 服务, 外链, 报料, 直播, 政情, 积分商城]", styles.toString());
        // Index 3 is the 服务 column in the order above; the server gives it 4 subcolumns and an
        // icon URL.
        NewColumn service = ColumnHolder.getInstance().columns.get(3);
        assertEquals(4, service.hasSubColumn);
        assertEquals("http://127.0.0.1:8089/files/icon.png", service.imgUrl);

        // config and configResponse must be one and the same object.
        assertSame(app.configResponse, app.config);
        assertTrue(app.configResponse.getDiscuss().isShowPic());
        assertEquals("方正书宋", app.configResponse.getSiteConfig().getFont().getList().get(1).getName());
        // cached for the screens that read the config from the cache
        String cached = CacheManager.get(app).getAsString("cache_config");
        assertTrue(cached.contains("\"androidVer\":\"1.0\""));
        assertEquals(cached, CacheManager.get(app).getAsString("cache_config_appID_" + ReaderApplication.appId));
    }

    @Test
    public void malformedAnswersKeepWhatWasLoaded() {
        // the loads that the app's start sent are answered first
        TestServer.waitFor(() -> app.configResponse != null);
        // settle() lets the answers to the start's requests arrive before the state is seeded, so
        // they cannot overwrite it.
        settle();
        CacheManager.get(app).put("cache_config", "{\"androidVer\":\"0.9\"}");
        app.configResponse = null;
        ColumnHolder.getInstance().columns.clear();
        NewColumn kept = new NewColumn();
        ColumnHolder.getInstance().columns.add(kept);
        // Each route handler adds to this list, so its size counts the requests that reached the
        // broken routes.
        List<JsonObject> served = server.data().records("served");
        server.route("api/getConfig", r -> {
            served.add(new JsonObject());
            // An HTML page is returned where JSON is expected.
            return "<html>server busy</html>";
        });
        server.route("api/getColumns", r -> {
            served.add(new JsonObject());
            // A JSON object cut off before its end.
            return "{\"columns\": 3";
        });

        app.loadConfig();
        app.loadColumns();
        // Waits until both requests are served; settle() then gives their callbacks time to run
        // before the checks.
        TestServer.waitFor(() -> served.size() == 2);
        settle();

        // Nothing is replaced: the config stays null, the cache keeps version 0.9, and the list
        // still holds only the seeded column object.
        assertNull(app.configResponse);
        assertEquals("{\"androidVer\":\"0.9\"}", CacheManager.get(app).getAsString("cache_config"));
        assertEquals(1, ColumnHolder.getInstance().columns.size());
        assertSame(kept, ColumnHolder.getInstance().columns.get(0));
    }

    /** lets the answers already served reach their callbacks on the main thread */
    private static void settle() {
        // Waits half a second, and waitFor idles the main looper every 10 ms of that time.
        long end = System.currentTimeMillis() + 500;
        TestServer.waitFor(() -> System.currentTimeMillis() > end);
    }
}
