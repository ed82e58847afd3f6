/*
 * Shows a list that a presenter loads. onAttach caches the context and the application;
 * onCreateView builds the list, the empty view and the spinner and hands the subclass's adapter to
 * the list; onViewCreated starts a fresh presenter's load. The presenter answers through
 * onItemsLoaded or onLoadFailed, which hide the spinner, decide whether the empty view shows and
 * ignore replies that arrive after the view is gone.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.memberCenter.presenter.MemberCenterPresenter;
import com.galvovex.product.util.ToastUtils;
import com.galvovex.shihuabao.bean.Column;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员中心的列表页：显示后由 presenter 加载列表；列表为空或加载失败时显示空页（图与文字）。
 */
public abstract class BaseListFragment<T> extends Fragment {
    protected Context context;
    protected ReaderApplication application;
    protected Fragment fragment = this;
    /** 打开稿件时带给详情页的栏目，没有时为 null */
    protected Column column;
    /**
     * The list is replaced in place on each successful load rather than reassigned, so any holder
     * of this reference sees the new rows.
     */
    protected List<T> items = new ArrayList<T>();

    private BaseAdapter adapter;
    private ListView listView;
    private View emptyView;
    private View progress;

    protected abstract MemberCenterPresenter createPresenter();

    protected abstract BaseAdapter createAdapter();

    protected abstract int getEmptyImageResId();

    public abstract String getEmptyText();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        application = (ReaderApplication) context.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_list_fragment, container, false);
        listView = (ListView) view.findViewById(R.id.base_list);
        emptyView = view.findViewById(R.id.base_list_empty);
        progress = view.findViewById(R.id.base_list_progress);
        ((ImageView) view.findViewById(R.id.base_list_empty_image)).setImageResource(getEmptyImageResId());
        ((TextView) view.findViewById(R.id.base_list_empty_text)).setText(getEmptyText());
        adapter = createAdapter();
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progress.setVisibility(View.VISIBLE);
        // The presenter is not stored; each time the view is created again a new presenter is
        // built and the list loads again.
        createPresenter().load();
    }

    public void onItemsLoaded(List<T> list) {
        // getView is null once the view is destroyed, so a late reply would otherwise touch views
        // of a dead layout.
        if (getView() == null) {
            return;
        }
        progress.setVisibility(View.GONE);
        // Clearing first makes a reload replace rows instead of appending them: 3 old rows and 5
        // new ones leave 5. list must not be null, because addAll would throw.
        items.clear();
        items.addAll(list);
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void onLoadFailed(String message) {
        if (getView() == null) {
            return;
        }
        progress.setVisibility(View.GONE);
        // Rows from an earlier success stay visible; the empty view shows only when nothing has
        // been loaded.
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        ToastUtils.show(context, message);
    }
}
