package com.galvovex.product.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The guide laid over the article screen the first time an article is opened: how to reach the
 * comments and the text size. A tap closes it; it is not shown again.
 */
public class DetailHelper {

    private static final String PREFS = "helpMsg";
    private static final String KEY = "detailHelperShown";

    public static boolean shouldShow(Context context) {
        return !context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY, false);
    }

    /** Shows the guide over activity's window for article newsId and marks it as shown. */
    public static void show(Activity activity, Context context, int newsId) {
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final TextView guide = new TextView(context);
        guide.setText("左滑查看评论\n点击右上角分享、调整字号\n点击任意处关闭");
        guide.setTag(newsId);
        guide.setGravity(Gravity.CENTER);
        guide.setTextColor(Color.WHITE);
        guide.setTextSize(18);
        guide.setBackgroundColor(Color.argb(180, 0, 0, 0));
        guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decor.removeView(guide);
            }
        });
        decor.addView(guide, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        editor.putBoolean(KEY, true).apply();
    }
}
