package com.galvovex.shihuabao.newsdetail.view;

/**
 * What a detail screen shows while its article loads: the loading indicator, the error layout,
 * the content layout, the loaded data and short messages.
 */
public interface DetailView {

    void setLoading(boolean visibility);

    void showError(boolean visibility, Throwable e);

    void showContentLayout(boolean isShow);

    void refreshView(Object data);

    void showToast(String msg);
}
