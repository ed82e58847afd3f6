/*
 * Routes a list article, given as a map of its string fields, to the detail screen for its
 * articleType. open picks the branch, and each helper builds a Bundle of the fields that screen
 * reads, taking numbers through MapValueReader and text straight from the map; start then attaches
 * the bundle and launches the screen. Several public methods only forward to another, so callers
 * can use either name. Types other than 0 to 4, 6, 7 and 8 open nothing.
 */
package com.galvovex.shihuabao.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.newsdetail.ImageViewActivity;
import com.galvovex.shihuabao.newsdetail.LinkAndAdvDetailService;
import com.galvovex.shihuabao.newsdetail.LivingListItemDetailActivity;
import com.galvovex.shihuabao.newsdetail.LivingPicListItemDetailActivity;
import com.galvovex.shihuabao.newsdetail.bean.SeeLiving;

import java.util.HashMap;

/**
 * Opens a list article in the screen of its articleType: 0, 2, 7 article detail, 1 pictures, 3
 * special topic, 4 link (and ask/vote pages), 6 live, 8 ad.
 */
public class ArticleJumper {
    /** in the home cycle; named so that this class builds without it */
    private static final String SPECIAL_ACTIVITY = "com.galvovex.shihuabao.newsdetail.NewsSpecialActivity";

    /** Opens the article in the screen of its articleType; unknown types do nothing. */
    public static void open(Context context, HashMap<String, String> map, int columnId) {
        String type = MapValueReader.getString(map, "articleType");
        // The ask start time is read with a plain get; a value that is missing, empty or the text
        // "null" counts as no time.
        String askStart = map.get("提问开始时间");
        // This is checked before the plain "4" branch so that an ask article is routed through
        // openAsk; both routes end in openByType with type "4".
        if ("4".equals(type) && askStart != null && askStart.length() > 0 && !"null".equalsIgnoreCase(askStart)) {
            openAsk(context, map);
        } else if ("0".equals(type) || "2".equals(type) || "7".equals(type)) {
            openArticle(context, map, columnId);
        } else if ("1".equals(type)) {
            openPictureArticle(context, map, columnId);
        } else if ("3".equals(type)) {
            openSpecial(context, map);
        } else if ("4".equals(type) || "8".equals(type)) {
            openByType(context, map, type);
        } else if ("6".equals(type)) {
            openLiving(context, map);
        }
    }

    public static void openArticle(Context context, HashMap<String, String> map, int columnId) {
        openNewsDetail(context, map, columnId);
    }

    public static void openNewsDetail(Context context, HashMap<String, String> map, int columnId) {
        Bundle b = new Bundle();
        // The id is read from "fileID" as a number, while openSpecial passes "fileID" on as text.
        b.putInt("news_id", fileId(map));
        b.putInt("column_id", columnId);
        b.putString("theTitle", map.get("title"));
        b.putString("leftImageUrl", map.get("pic1"));
        // The value comes from the map's "columnFullColumn" and is sent as "fullNodeName" here;
        // the other screens take the same value as "columnFullName".
        b.putString("fullNodeName", map.get("columnFullColumn"));
        b.putString("articleType", map.get("articleType"));
        b.putInt("countPraise", MapValueReader.getInt(map, "countPraise"));
        // isPdf is always false for list articles opened here.
        b.putBoolean("isPdf", false);
        // For example, a map with articleType "7" reaches here from open and starts
        // NewsDetailActivity with news_id taken from fileID and column_id from the caller.
        start(context, new Intent(context, NewsDetailService.NewsDetailActivity.class), b);
    }

    public static void openPictureArticle(Context context, HashMap<String, String> map, int columnId) {
        openImageDetail(context, map, columnId);
    }

    public static void openImageDetail(Context context, HashMap<String, String> map, int columnId) {
        Bundle b = new Bundle();
        b.putInt("news_id", fileId(map));
        b.putInt("column_id", columnId);
        b.putInt("countPraise", MapValueReader.getInt(map, "countPraise"));
        start(context, new Intent(context, ImageViewActivity.class), b);
    }

    public static void openSpecial(Context context, HashMap<String, String> map) {
        Bundle b = new Bundle();
        b.putString("specialTitle", map.get("title"));
        b.putString("linkID", map.get("linkID"));
        b.putString("fileID", map.get("fileID"));
        b.putString("abstract", map.get("abstract"));
        b.putString("titleImageUrl", map.get("pic1"));
        b.putString("columnFullName", map.get("columnFullColumn"));
        start(context, new Intent().setClassName(context, SPECIAL_ACTIVITY), b);
    }

    public static void openLiving(Context context, HashMap<String, String> map) {
        openLiveDetail(context, map);
    }

    /** Picture live when isLivingShowVideo is "0", video live otherwise. */
    public static void openLiveDetail(Context context, HashMap<String, String> map) {
        SeeLiving living = new SeeLiving();
        living.fileId = map.get("fileID");
        living.linkID = map.get("linkID");
        living.title = map.get("title");
        Bundle b = new Bundle();
        // The live fields travel as one Serializable SeeLiving under "seeLiving".
        b.putSerializable("seeLiving", living);
        b.putString("columnFullName", map.get("columnFullColumn"));
        // The choice depends on the app's isLivingShowVideo string resource, not on the article:
        // "0" opens the picture live screen and any other value opens the video live screen.
        Class<?> target = "0".equals(context.getString(R.string.isLivingShowVideo))
                ? LivingPicListItemDetailActivity.class : LivingListItemDetailActivity.class;
        start(context, new Intent(context, target), b);
    }

    public static void openAsk(Context context, HashMap<String, String> map) {
        openByType(context, map, "4");
    }

    public static void openQuestionDetail(Context context, HashMap<String, String> map) {
        openAsk(context, map);
    }

    /**
     * openVideoDetail passes the caller's type on, so openByType's image rule for ads and links
     * applies to it as well.
     */
    public static void openVideoDetail(Context context, HashMap<String, String> map, String articleType) {
        openByType(context, map, articleType);
    }

    /** A link (4) or ad (8) article: its page on the web. */
    public static void openByType(Context context, HashMap<String, String> map, String type) {
        Bundle b = new Bundle();
        b.putInt("news_id", fileId(map));
        b.putString("news_title", map.get("title"));
        b.putString("news_abstract", map.get("abstract"));
        // Ads take their image from "imgUrl" and links from "pic1"; the comment count comes from
        // the map's "countDiscuss".
        b.putString("leftImageUrl", map.get("8".equals(type) ? "imgUrl" : "pic1"));
        b.putString("article_type", type);
        b.putInt("countComment", MapValueReader.getInt(map, "countDiscuss"));
        b.putInt("countPraise", MapValueReader.getInt(map, "countPraise"));
        b.putInt("discussClosed", MapValueReader.getInt(map, "discussClosed"));
        b.putString("columnFullName", map.get("columnFullColumn"));
        start(context, new Intent(context, LinkAndAdvDetailService.LinkNewsDetailActivity.class), b);
    }

    private static int fileId(HashMap<String, String> map) {
        return MapValueReader.getInt(map, "fileID");
    }

    private static void start(Context context, Intent intent, Bundle extras) {
        intent.putExtras(extras);
        // Starting an activity from a context that is not an Activity, such as the application or
        // a service, needs FLAG_ACTIVITY_NEW_TASK; an Activity starts the screen in its own task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
