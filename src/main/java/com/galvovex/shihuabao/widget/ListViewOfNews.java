package com.galvovex.shihuabao.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The program's name of the news list; it is the other version's ListViewOfNews (its listeners
 * included), so a layout naming this class serves the callers of both names.
 */
public class ListViewOfNews extends com.galvovex.product.widget.ListViewOfNews {

    public ListViewOfNews(Context context) {
        super(context);
    }

    public ListViewOfNews(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewOfNews(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
