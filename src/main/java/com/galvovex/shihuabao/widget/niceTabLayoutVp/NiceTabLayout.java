package com.galvovex.shihuabao.widget.niceTabLayoutVp;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The program's name of the pager tab strip; it is the other version's NiceTabLayout (TabMode,
 * themeIndex and the interfaces included), so a layout naming this class serves both names.
 */
public class NiceTabLayout extends com.galvovex.product.widget.niceTabLayoutVp.NiceTabLayout {

    public NiceTabLayout(Context context) {
        super(context);
    }

    public NiceTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NiceTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
