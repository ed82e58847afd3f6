/*
 * Checks the template download service against the template files in the test server's data
 * directory. downloadTemplates returns how many files it wrote. That is every file on a first run,
 * none when the local copy is current, and only the missing ones after a deletion. It returns -1
 * when the request fails, and the first test also compares each written file's text with the
 * server's copy.
 */
package com.galvovex.shihuabao.home.downTemplate;

import static org.junit.Assert.assertEquals;

import com.galvovex.shihuabao.TestServer;
import com.galvovex.stubserver.DataStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DownTemplateServiceTest {

    @Test
    public void templatesAreFetchedOnceAndAgainWhenMissing() throws Exception {
        TestServer.start();
        DownTemplateService service = Robolectric.buildService(DownTemplateService.class).create().get();
        // The server's template names; their count is the number of files expected on a first run.
        String[] names = new File(DataStore.DIR, "templates").list();

        assertEquals(names.length, service.downloadTemplates());
        File dir = DownTemplateService.getTemplateDir(service);
        for (String name : names) {
            // Each local copy must hold the same UTF-8 text as the server's file of that name.
            assertEquals(new String(Files.readAllBytes(new File(DataStore.DIR, "templates/" + name).toPath()), StandardCharsets.UTF_8),
                    new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8));
        }
        // same version: nothing to fetch; a deleted file is fetched again
        assertEquals(0, service.downloadTemplates());
        new File(dir, names[0]).delete();
        // Only the deleted file is written again, so the count is 1 although the version has not
        // changed.
        assertEquals(1, service.downloadTemplates());
    }

    @Test
    public void unreachableServerWritesNothing() {
        DownTemplateService service = Robolectric.buildService(DownTemplateService.class).create().get();
        com.galvovex.stubserver.NewsServer server = TestServer.start();
        // Swaps the templates route for one that always answers 503.
        server.route("api/getTemplates", r -> {
            throw new com.galvovex.stubserver.NewsServer.HttpError(503, "down");
        });
        try {
            assertEquals(-1, service.downloadTemplates());
        } finally {
            // Puts the normal home routes back even when the assertion fails, so later tests meet
            // a working server.
            com.galvovex.stubserver.routes.HomeRoutes.register(server);
        }
    }
}
