/*
 * Builds the collected-articles list from stored preferences on each load. Each stored value is
 * parsed as JSON, copied into a row map, sorted by numeric id and shown by title through a simple
 * adapter over the shared items list.
 */
package com.galvovex.shihuabao.memberCenter.ui.fragments;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import com.galvovex.shihuabao.common.ArticleJumper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的收藏: the articles collected on this device (CollectManager keeps them in the
 * "collected_articles" preferences, one JSON entry per article id), newest id first. A row opens
 * its article as the news lists do.
 */
public class MyCollectFragment extends MemberListFragment {

    @Override
    protected void lazyLoad() {
        items.clear();
        Map<String, ?> all = context.getSharedPreferences("collected_articles", Context.MODE_PRIVATE).getAll();
        // Values that are not valid JSON are skipped silently. getAll returns the entries in no
        // set order, which is why the list is sorted below.
        for (Object value : all.values()) {
            try {
                JSONObject entry = new JSONObject(String.valueOf(value));
                HashMap<String, String> item = new HashMap<>();
                item.put("fileID", entry.optString("id"));
                item.put("title", entry.optString("title"));
                item.put("articleType", entry.optString("articleType"));
                item.put("pic1", entry.optString("imageUrl"));
                items.add(item);
            } catch (JSONException ignored) {
            }
        }
        Collections.sort(items, new Comparator<HashMap<String, String>>() {
            @Override
            public int compare(HashMap<String, String> a, HashMap<String, String> b) {
                // Sorts by id, highest first: ids 12, 7 and a non-numeric one come out as 12, 7,
                // then the non-numeric one, which counts as 0.
                return idOf(b) - idOf(a);
            }
        });
        listView.setAdapter(new SimpleAdapter(context, items, android.R.layout.simple_list_item_1,
                new String[]{"title"}, new int[]{android.R.id.text1}));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes items directly because the adapter is built over that same
                // list.
                ArticleJumper.open(context, items.get(position), 0);
            }
        });
    }

    private static int idOf(HashMap<String, String> item) {
        try {
            // Integer.parseInt also throws NumberFormatException for null, so a missing fileID
            // gives 0 as well.
            return Integer.parseInt(item.get("fileID"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    protected void onVisible() {
        // Reloading each time the page becomes visible picks up articles collected or removed
        // elsewhere in the meantime.
        lazyLoad();
    }
}
