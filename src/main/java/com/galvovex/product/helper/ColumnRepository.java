package com.galvovex.product.helper;

import android.content.Context;

import com.galvovex.shihuabao.bean.Column;
import com.galvovex.shihuabao.bean.ColumnConverter;
import com.galvovex.shihuabao.bean.NewColumn;
import com.galvovex.shihuabao.core.cache.CacheManager;
import com.galvovex.shihuabao.core.network.http.HttpClient;
import com.galvovex.shihuabao.welcome.beans.ColumnsResponse;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Blocking loads for screens that work on their own background thread: a column's info and
 * sub-columns (downloaded into the cache, then read from it), live notices, and form posts.
 */
public class ColumnRepository {

    private static final String KEY = "column_repository_";

    /** @return the live-notice list answer, or null when it could not be had */
    public static String fetchLiveNoticeJson(String serverUrl, int siteId) {
        try {
            return HttpClient.getInstance().get(serverUrl + "getLiveNotices?siteID=" + siteId);
        } catch (IOException e) {
            return null;
        }
    }

    /** Downloads column nodeId (its info and sub-columns) into the cache; a failure keeps the cached copy. */
    public static void downloadColumnInfo(Context context, String serverUrl, int siteId, int nodeId) {
        download(context, serverUrl, nodeId);
    }

    public static void downloadColumns(Context context, String serverUrl, int siteId, int nodeId, long version) {
        download(context, serverUrl, nodeId);
    }

    /** @return the cached info of column nodeId (columnName, description, padIcon, linkUrl), or null */
    public static HashMap<String, String> getColumnInfo(Context context, int nodeId) {
        ColumnsResponse response = cached(context, nodeId);
        if (response == null || response.column == null) {
            return null;
        }
        NewColumn column = response.column;
        HashMap<String, String> info = new HashMap<String, String>();
        info.put("columnId", column.columnID + "");
        put(info, "columnName", column.columnName);
        put(info, "description", column.description);
        put(info, "padIcon", column.imgUrl);
        put(info, "linkUrl", column.linkUrl);
        return info;
    }

    /** @return the cached visible sub-columns of column nodeId, or null */
    public static ArrayList<Column> getColumns(Context context, int siteId, int nodeId) {
        ColumnsResponse response = cached(context, nodeId);
        if (response == null || response.columns == null) {
            return null;
        }
        ArrayList<Column> columns = new ArrayList<Column>();
        for (NewColumn column : response.columns) {
            if (column.isHide == 0) {
                columns.add(ColumnConverter.toColumn(column));
            }
        }
        return columns;
    }

    /**
     * Posts params to url. A plain "true"/"false" answer comes back as {"success": answer}; a JSON
     * object answer as its keys and values; a failed request as {"success": "false"}.
     */
    public static Map<String, String> post(String url, List<NameValuePair> params) {
        Map<String, String> result = new HashMap<String, String>();
        String answer;
        try {
            answer = HttpClient.getInstance().post(url, params).trim();
        } catch (IOException e) {
            result.put("success", "false");
            return result;
        }
        if (answer.equals("true") || answer.equals("false")) {
            result.put("success", answer);
            return result;
        }
        try {
            JSONObject json = new JSONObject(answer);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                result.put(key, json.get(key).toString());
            }
        } catch (JSONException e) {
            result.put("success", "false");
        }
        if (!result.containsKey("success")) {
            result.put("success", "false");
        }
        return result;
    }

    private static void download(Context context, String serverUrl, int nodeId) {
        try {
            String answer = HttpClient.getInstance().get(serverUrl + "getColumns?cid=" + nodeId);
            if (ColumnsResponse.objectFromData(answer) != null) {
                CacheManager.get(context).put(KEY + nodeId, answer);
            }
        } catch (IOException ignored) {
            // keep what is cached
        }
    }

    private static ColumnsResponse cached(Context context, int nodeId) {
        String str = CacheManager.get(context).getAsString(KEY + nodeId);
        return str == null ? null : ColumnsResponse.objectFromData(str);
    }

    private static void put(Map<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }
}
