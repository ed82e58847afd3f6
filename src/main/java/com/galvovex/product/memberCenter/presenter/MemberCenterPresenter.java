/*
 * Base for the member-center list loaders: it keeps the context, the list fragment that receives
 * results and the application, all fixed at construction, and leaves the request itself to load.
 */
package com.galvovex.product.memberCenter.presenter;

import android.content.Context;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.memberCenter.ui.fragments.BaseListFragment;

/**
 * 会员中心列表页的数据加载：load 取列表，结果交给列表页的 onItemsLoaded / onLoadFailed。
 */
public abstract class MemberCenterPresenter<T> {
    protected final Context context;
    protected final BaseListFragment<T> view;
    protected final ReaderApplication application;

    public MemberCenterPresenter(Context context, BaseListFragment<T> view, ReaderApplication application) {
        this.context = context;
        this.view = view;
        this.application = application;
    }

    public abstract void load();
}
