/*
 * A member-centre column list that adds nothing of its own: every argument, including the icon
 * list and the showIcon flag, passes straight to ColumnItemAdapter.
 */
package com.galvovex.product.memberCenter.adapter;

import android.content.Context;

import com.galvovex.product.home.ui.adapter.ColumnItemAdapter;
import com.galvovex.shihuabao.bean.Column;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员中心的栏目列表：每行栏目名，可选图标（icons 与栏目一一对应）。
 */
public class ColumnListAdapter extends ColumnItemAdapter {

    public ColumnListAdapter(Context context, List<Column> columns, ArrayList<Integer> icons, boolean showIcon) {
        super(context, columns, icons, showIcon);
    }
}
