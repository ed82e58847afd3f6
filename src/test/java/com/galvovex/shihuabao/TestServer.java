package com.galvovex.shihuabao;

import android.os.Looper;

import com.galvovex.product.Clicks;
import com.galvovex.stubserver.NewsServer;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.net.BindException;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in news server for tests: started in-process once (port 8089, the app's
 * app_global_address), with what the app posted forgotten at each start() call.
 */
public final class TestServer {

    private TestServer() {
    }

    public static NewsServer start() {
        // ButterKnife's click debounce is static: a test that ended right after a click leaves it off
        Clicks.enable();
        // EventBus is static too: sticky events of an earlier test (a login's account) are dropped
        EventBus.getDefault().removeAllStickyEvents();
        // another test run on this machine may hold the port for a while: wait for it
        long end = System.currentTimeMillis() + 180000;
        while (true) {
            try {
                NewsServer server = NewsServer.start(NewsServer.PORT);
                server.data().reset();
                return server;
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw new IllegalStateException("port " + NewsServer.PORT + " stays in use", e);
                }
                sleep(500);
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper until done answers true (answers of the app's network calls arrive on the
     * main thread); fails after 10 seconds.
     */
    public static void waitFor(Callable<Boolean> done) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (done.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for the server's answer");
                }
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
