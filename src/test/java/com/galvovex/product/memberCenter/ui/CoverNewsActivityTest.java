/*
 * Tests of the cover screen that fill the app's cached config under one cache key before building
 * the activity. One test fills the key from the stub server through loadConfig. The other writes
 * the JSON directly, then removes it again. Each test checks which of the image, video and web
 * views is visible.
 */
package com.galvovex.product.memberCenter.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.galvovex.product.R;
import com.galvovex.shihuabao.ReaderApplication;
import com.galvovex.shihuabao.TestServer;
import com.galvovex.shihuabao.core.cache.CacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cover shows what the cached site config names: its picture (page type 0), its web page
 * (page type 1), or the splash picture when no config was ever loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class CoverNewsActivityTest {

    /**
     * The key combines a fixed prefix with the application id, and the first test waits for this
     * key after loadConfig.
     */
    private static final String KEY = "cache_config_appID_" + ReaderApplication.appId;

    private CoverNewsActivity open() {
        return Robolectric.buildActivity(CoverNewsActivity.class).setup().get();
    }

    @Test
    public void showsThePictureOfTheConfigLoadedFromTheServer() {
        TestServer.start();
        ReaderApplication app = (ReaderApplication) RuntimeEnvironment.getApplication();
        final CacheManager cache = CacheManager.get(app);
        // loadConfig finishes asynchronously, so the test waits until the cache holds a string
        // before opening the screen. Without that wait the activity could read no config and show
        // the splash instead.
        app.loadConfig();
        TestServer.waitFor(() -> cache.getAsString(KEY) != null);

        CoverNewsActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.covernews_image).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.covernews_video).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.covernews_webview).getVisibility());
    }

    @Test
    public void aWebCoverOpensItsPageAndNoConfigShowsTheSplash() {
        CacheManager cache = CacheManager.get(RuntimeEnvironment.getApplication());
        // The JSON holds only pageType 1 and a page URL on the local stub server, which is enough
        // to choose the web cover.
        cache.put(KEY, "{\"pageType\":1,\"pageUrl\":\"http://127.0.0.1:8089/files/link.html\"}");
        CoverNewsActivity activity = open();
        FrameLayout frame = (FrameLayout) activity.findViewById(R.id.covernews_webview);
        assertEquals(View.VISIBLE, frame.getVisibility());
        // The WebView is the frame's first child, and its shadow records the last URL it was asked
        // to load.
        assertEquals("http://127.0.0.1:8089/files/link.html", shadowOf((WebView) frame.getChildAt(0)).getLastLoadedUrl());

        // Removing the key and opening a new activity exercises the path where no config was ever
        // loaded.
        cache.remove(KEY);
        activity = open();
        assertEquals(View.GONE, activity.findViewById(R.id.covernews_video).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.covernews_image).getVisibility());
    }
}
