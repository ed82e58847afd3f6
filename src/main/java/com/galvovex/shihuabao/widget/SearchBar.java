package com.galvovex.shihuabao.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.shihuabao.R;

/**
 * The search box shown on top of a news list; tapping it (the caller's click listener) opens the
 * search screen.
 */
public class SearchBar extends LinearLayout {

    public SearchBar(Context context) {
        super(context);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setLayoutParams(new android.widget.AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        TextView hint = new TextView(context);
        hint.setText(R.string.search_bar_hint);
        hint.setTextColor(getResources().getColor(R.color.dark_gray));
        hint.setGravity(Gravity.CENTER);
        hint.setPadding(pad, pad, pad, pad);
        hint.setBackgroundResource(R.drawable.news_search_bar_bg);
        addView(hint, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
