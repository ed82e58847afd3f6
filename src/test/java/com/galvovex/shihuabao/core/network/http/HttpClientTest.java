/*
 * Tests the callback sequence of the HttpClient singleton for three cases against loopback
 * addresses: a successful form POST, an unreachable port, and an HTTP error status. Recorder logs
 * each callback as text, and each test waits for "complete" before comparing the log.
 */
package com.galvovex.shihuabao.core.network.http;

import com.galvovex.shihuabao.TestServer;
import com.galvovex.shihuabao.digital.callback.RequestCallback;
import com.galvovex.stubserver.NewsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    /** Records the calls in order: "start", "success:<answer>", "fail:<error>", "complete". */
    private static class Recorder implements RequestCallback<String> {
        final List<String> calls = new ArrayList<String>();

        @Override
        public void onStart() {
            calls.add("start");
        }

        @Override
        public void onSuccess(String result) {
            calls.add("success:" + result);
        }

        @Override
        public void onFail(String error) {
            calls.add("fail:" + error);
        }

        @Override
        public void onComplete() {
            calls.add("complete");
        }
    }

    @Test
    public void postSendsFormAndAnswersOnSuccess() {
        NewsServer server = TestServer.start();
        // The route echoes the method and both parameters, so the answer shows what the server
        // decoded.
        server.route("test/echo", r -> r.method + " " + r.param("title") + " " + r.param("id"));
        HashMap<String, String> params = new HashMap<String, String>();
        // The title holds '&' and '='. These would split or corrupt the form fields unless the
        // client encodes them.
        params.put("title", "石化 & 新闻=1");
        params.put("id", "7");
        Recorder recorder = new Recorder();

        HttpClient.getInstance().post("http://127.0.0.1:8089/test/echo", params, recorder);
        TestServer.waitFor(() -> recorder.calls.contains("complete"));

        assertEquals("[start, success:POST 石化 & 新闻=1 7, complete]", recorder.calls.toString());
    }

    @Test
    public void unreachableServerReachesOnFail() {
        Recorder recorder = new Recorder();

        // Nothing listens on loopback port 1, so the connection is refused and a ConnectException
        // reaches onFail.
        HttpClient.getInstance().request("http://127.0.0.1:1/api/getConfig", recorder);
        TestServer.waitFor(() -> recorder.calls.contains("complete"));

        // Three entries, start, fail and complete, so onSuccess was not called.
        assertEquals(3, recorder.calls.size());
        assertTrue(recorder.calls.get(1), recorder.calls.get(1).startsWith("fail:java.net.ConnectException"));
    }

    @Test
    public void errorStatusReachesOnFail() {
        TestServer.start();
        Recorder recorder = new Recorder();

        // cid=999 is unknown to the stub, which answers 404. The failure text begins
        // "java.io.IOException: HTTP 404".
        HttpClient.getInstance().request("http://127.0.0.1:8089/api/getColumns?cid=999", recorder);
        TestServer.waitFor(() -> recorder.calls.contains("complete"));

        assertTrue(recorder.calls.get(1), recorder.calls.get(1).startsWith("fail:java.io.IOException: HTTP 404"));
    }
}
