/*
 * Drawer column list: a ColumnListAdapter with icons on, a null icon list and the parent's layout.
 */
package com.galvovex.product.memberCenter.adapter;

import android.content.Context;

import com.galvovex.shihuabao.bean.Column;

import java.util.List;

/**
 * 侧滑菜单的栏目列表：每行图标与栏目名。
 */
public class DrawerMenuAdapter extends ColumnListAdapter {

    public DrawerMenuAdapter(Context context, List<Column> columns) {
        super(context, columns, null, true);
    }
}
