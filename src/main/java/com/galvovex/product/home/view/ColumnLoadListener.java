/*
 * Lists the callbacks through which a column's article list reaches a screen. They cover the start
 * and end of the first load; error, empty and message reports; and refresh and load-more state.
 * Data arrives either as a first page that replaces what is shown, with or without insert modules,
 * or as a next page appended after the id given to setLastDocId.
 */
package com.galvovex.product.home.view;

import com.galvovex.product.home.bean.InsertModuleBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 栏目稿件列表的加载回调，由 {@link com.galvovex.product.home.presenter.ColumnDataManager} 调用。
 */
public interface ColumnLoadListener {
    /** 首次加载已发出 */
    void onDataRequested();

    /** 首次加载结束（成功或失败） */
    void stopLoading();

    void onError(String error);

    /** 栏目没有稿件 */
    void onEmpty();

    void onMessage(String message);

    /**
     * @param refrash 正在下拉刷新
     * @param foot    显示加载更多
     */
    void onLoadStateChanged(boolean refrash, boolean foot);

    /** 第一页（整体替换） */
    void onNewData(ArrayList<HashMap<String, String>> getnewlist);

    /**
     * Same as onNewData, plus the insert modules that came with the first page.
     */
    void onNewDataWithModules(ArrayList<HashMap<String, String>> getnewlist, List<InsertModuleBean> modules);

    /** 最后一条稿件的 id，加载下一页时从它之后取 */
    void setLastDocId(int id);

    /** 是否还显示加载更多 */
    void onLoadingChanged(boolean show);

    /** 下一页（追加） */
    void appendNextData(ArrayList<HashMap<String, String>> getnextlist);
}
