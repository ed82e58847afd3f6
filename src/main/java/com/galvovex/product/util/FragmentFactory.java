/*
 * Builds a column's list page and its menu icon. createFragment copies the caller's extra
 * arguments, adds the column under "column", and attaches them to a new NewsLocColumnListFragment.
 * getColumnIcon returns the one shared icon, tinted with the theme colour when selected.
 */
package com.galvovex.product.util;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.home.ui.newsFragments.NewsLocColumnListFragment;
import com.galvovex.shihuabao.bean.Column;

/**
 * 按栏目创建页面与菜单图标。栏目的稿件列表页收到 "column" 参数；调用方另给的参数一并带上。
 */
public class FragmentFactory {

    /**
     * @param args 额外参数，可为 null
     */
    public static Fragment createFragment(Column column, Bundle args) {
        // Copying leaves the caller's Bundle unchanged; any "column" entry it held is overwritten
        // below.
        Bundle arguments = args == null ? new Bundle() : new Bundle(args);
        arguments.putSerializable("column", column);
        Fragment fragment = new NewsLocColumnListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * 菜单里栏目的默认图标；选中时染成主题色。
     */
    public static Drawable getColumnIcon(Context context, Column column, boolean isSelected) {
        // mutate gives this drawable its own state, so tinting a selected icon does not tint other
        // uses of the same resource.
        Drawable icon = context.getResources().getDrawable(R.drawable.icon).mutate();
        if (isSelected) {
            icon.setColorFilter(ReaderApplication.getInstance().getThemeColor(), PorterDuff.Mode.SRC_IN);
        }
        return icon;
    }
}
