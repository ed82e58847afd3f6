/*
 * Grid form of the column list: icons are always on, no icon list is passed, and only the item
 * layout differs from the parent.
 */
package com.galvovex.product.memberCenter.adapter;

import android.content.Context;

import com.galvovex.product.R;
import com.galvovex.shihuabao.bean.Column;

import java.util.List;

/**
 * 会员中心的栏目宫格：图标在上、栏目名在下。
 */
public class ColumnGridAdapter extends ColumnListAdapter {

    public ColumnGridAdapter(Context context, List<Column> columns) {
        super(context, columns, null, true);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.member_column_grid_item;
    }
}
