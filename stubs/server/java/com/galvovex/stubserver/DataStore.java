package com.galvovex.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The server's data: JSON files in stubs/server/data (read relative to the project root, cached)
 * and in-memory lists of what the app has posted, by kind ("comment", "praise", "account"...).
 */
public class DataStore {

    public static final File DIR = new File(System.getProperty("stubserver.data", "stubs/server/data"));

    private final Map<String, JsonElement> files = new ConcurrentHashMap<String, JsonElement>();
    private final Map<String, List<JsonObject>> records = new ConcurrentHashMap<String, List<JsonObject>>();

    /** @return the parsed JSON of data/&lt;file&gt; */
    public JsonElement load(String file) throws IOException {
        JsonElement element = files.get(file);
        if (element == null) {
            element = JsonParser.parseString(text(file));
            files.put(file, element);
        }
        return element;
    }

    /** @return the text of data/&lt;file&gt; (e.g. an HTML template) */
    public String text(String file) throws IOException {
        return new String(bytes(file), StandardCharsets.UTF_8);
    }

    public byte[] bytes(String file) throws IOException {
        File f = new File(DIR, file);
        if (!f.getCanonicalPath().startsWith(DIR.getCanonicalPath() + File.separator) || !f.isFile()) {
            throw new NewsServer.HttpError(404, "no data file " + file);
        }
        return Files.readAllBytes(f.toPath());
    }

    /** @return the names of the data files whose name ends with suffix, sorted */
    public List<String> list(String suffix) {
        String[] names = DIR.list();
        List<String> result = new ArrayList<String>();
        if (names != null) {
            Arrays.sort(names);
            for (String name : names) {
                if (name.endsWith(suffix)) {
                    result.add(name);
                }
            }
        }
        return result;
    }

    /** @return the (live, thread-safe) list of posted records of kind */
    public List<JsonObject> records(String kind) {
        List<JsonObject> list = records.get(kind);
        if (list == null) {
            records.putIfAbsent(kind, Collections.synchronizedList(new ArrayList<JsonObject>()));
            list = records.get(kind);
        }
        return list;
    }

    /** Forgets everything posted. */
    public void reset() {
        records.clear();
    }
}
