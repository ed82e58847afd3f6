package com.galvovex.shihuabao.base;

import com.galvovex.product.widget.ListViewOfNews;

/**
 * The news-list base of the program: the other version's one, with the program's listener names.
 * The listener is kept apart from the base's own refresh/load-more handlers, so the base still
 * marks a refresh before the screen reloads.
 */
public abstract class NewsListBaseActivity extends com.galvovex.product.base.NewsListBaseActivity {

    public interface NewsListRefreshListener {
        void onMyRefresh();

        void onMyGetBootom();
    }

    public void setListView(ListViewOfNews listView, final NewsListRefreshListener listener) {
        setupListView(listView, new LoadCallback() {
            @Override
            public void onRefresh() {
                listener.onMyRefresh();
            }

            @Override
            public void onLoadMore() {
                listener.onMyGetBootom();
            }
        });
    }
}
