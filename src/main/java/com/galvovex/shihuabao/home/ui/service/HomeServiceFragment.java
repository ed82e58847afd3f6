/*
 * Shows a grid of sub-columns for one parent column id and routes a tap to the screen that fits
 * the column. lazyLoad creates a HomeServicePresenter and asks it for the columns. Through the
 * HomeServiceView methods it implements, applyColumnLayout sets the grid's span count and
 * showCols, and showColumns fills the list the adapter reads. The fragment and
 * MyRecylerViewAdapter share that one list, and the adapter picks an item layout from showCols
 * when it creates holders. showErrorState toggles the loading, error and list views together, and
 * a tap on the error layout retries the load.
 */
package com.galvovex.shihuabao.home.ui.service;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.base.BaseFragment;
import com.galvovex.shihuabao.bean.NewColumn;
import com.galvovex.shihuabao.digital.utils.ClickGuard;
import com.galvovex.shihuabao.home.presenter.HomeServicePresenter;
import com.galvovex.shihuabao.home.view.HomeServiceView;
import com.galvovex.shihuabao.util.LogUtil;
import com.galvovex.shihuabao.util.StringUtil;
import com.galvovex.shihuabao.util.ToastUtil;
import com.galvovex.shihuabao.widget.ColumnDividerDecoration;
import com.google.gson.Gson;

import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class HomeServiceFragment extends BaseFragment implements HomeServiceView {
    @Bind(R.id.ww_home_service)
    RecyclerView wwHomeService;
    private MyRecylerViewAdapter adapter;
    private ArrayList<NewColumn> columns = new ArrayList<NewColumn>();
    @Bind(R.id.content_init_progressbar)
    MaterialProgressBar contentInitProgressbar;
    private HomeServicePresenter presenter;
    @Bind(R.id.layout_error)
    LinearLayout layoutError;
    /**
     * Stays 0 when the arguments carry no "thisAttID". It is read with getInt, so a value put
     * there as a String is not picked up.
     */
    private int columnId = 0;
    private String parentColumnName;
    /**
     * Set only when the keyword JSON parses. createHolder reads it, so it must be set before
     * holders are created for the two-column item layout to be used.
     */
    private int showCols;

    @Override
    protected void initArguments(Bundle bundle) {
        columnId = bundle.containsKey("thisAttID") ? bundle.getInt("thisAttID") : 0;
        parentColumnName = bundle.containsKey("theParentColumnName") ? bundle.getString("theParentColumnName") : "";

        // containsKey can be true while the stored value is null, so the null check comes before
        // trim.
        if (parentColumnName != null) {
            parentColumnName = parentColumnName.trim();

        }
    }

    @OnClick({R.id.layout_error})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_error:
                // ClickGuard drops a tap that follows the last one too closely. This comes on top
                // of the binder's debouncing.
                if (!ClickGuard.isFastDoubleClick()) {
                    // Hides the error layout and shows the progress bar and list again before
                    // reloading.
                    showErrorState(false);
                    lazyLoad();
                }
                break;
            default:
                break;
        }
    }

    public void showErrorState(boolean isShow) {
        if (isShow) {
            hideLoading();
            layoutError.setVisibility(View.VISIBLE);
            wwHomeService.setVisibility(View.GONE);
        } else {
            showLoading();
            layoutError.setVisibility(View.GONE);
            wwHomeService.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_service_fragment;
    }

    @Override
    protected void lazyLoad() {
        // A new presenter is made on each call, including each retry from the error layout, and
        // onDestroy detaches only the latest.
        presenter = new HomeServicePresenter(this);
        presenter.loadColumns(columnId);
    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected void onVisible() {

    }

    @Override
    public void showLoading() {
        contentInitProgressbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        contentInitProgressbar.setVisibility(View.GONE);
    }

    @Override
    public void showNetError() {
        showErrorState(true);
        // A network error shows the error layout and a toast. showError shows only the layout and
        // does not use msg.
        ToastUtil.show(context, getResources().getString(R.string.network_error));
    }

    @Override
    public void showError(String msg) {
        showErrorState(true);
    }

    @Override
    protected void initViews() {
        adapter = new MyRecylerViewAdapter(columns);
        wwHomeService.setAdapter(adapter);
        wwHomeService.setItemAnimator(new DefaultItemAnimator());
        adapter.setOnItemClickListener(new ItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // The position comes from the holder's adapter position, so it indexes the same
                // list that showColumns filled.
                final NewColumn column = columns.get(position);

                LogUtil.d(TAG, "===position===" + position);
                // A column whose style is "外链" opens its linkUrl in HomeServiceWebViewActivity.
                // This check comes first, so it wins even when the column has sub-columns.
                if ("外链".equals(column.columnStyle)) {
                    String columnValue = column.linkUrl;
                    LogUtil.d(TAG, "columnValue===" + columnValue);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("url", columnValue);
                    bundle.putString("columnName", column.columnName);
                    intent.putExtras(bundle);
                    intent.setClass(activity, HomeServiceWebViewActivity.class);
                    activity.startActivity(intent);
                } else {
                    // Any column with sub-columns opens the pager screen, whatever its style. Here
                    // the id is passed as a String, not an int.
                    if (column.hasSubColumn > 0) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("thisAttID", column.columnID + "");
                        bundle.putString("columnName", column.columnName + "");
                        bundle.putSerializable("column", column);
                        intent.putExtras(bundle);
                        intent.setClass(activity.getBaseContext(), HomeServiceViewPagerNewsListActivity.class);
                        activity.startActivity(intent);

                    } else {
                        // A leaf column opens a news list only when its style is "新闻". Any other
                        // style does nothing on tap.
                        if ("新闻".equals(column.columnStyle)) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putString("thisAttID", column.columnID + "");
                            bundle.putString("columnName", column.columnName + "");
                            bundle.putSerializable("column", column);
                            intent.putExtras(bundle);
                            intent.setClass(activity.getBaseContext(), HomeServiceNewsListActivity.class);
                            activity.startActivity(intent);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void applyColumnLayout(NewColumn column) {
        // the column count comes from "showCols" in the column's keyword JSON, otherwise 4
        if (column != null) {
            String keyword = column.keyword;
            if (!StringUtil.isEmpty(keyword)) {
                try {
                    // getInt throws when the key is missing or the text is not JSON. The catch
                    // then falls back to 4 columns with a divider and leaves showCols unchanged.
                    int cols = new JSONObject(keyword).getInt("showCols");
                    showCols = cols;
                    // Dividers are added only for more than two columns. For {"showCols":2}, the
                    // grid gets 2 spans, no divider, and createHolder uses the two-column item
                    // layout.
                    if (cols > 2) {
                        wwHomeService.addItemDecoration(new ColumnDividerDecoration(context));
                    }
                    // A count below 1 makes GridLayoutManager throw inside this try. The catch
                    // then sets 4 columns, but showCols keeps the bad value.
                    wwHomeService.setLayoutManager(new GridLayoutManager(context, cols));
                } catch (Exception e) {
                    wwHomeService.addItemDecoration(new ColumnDividerDecoration(context));
                    wwHomeService.setLayoutManager(new GridLayoutManager(context, 4));
                }
            } else {
                wwHomeService.addItemDecoration(new ColumnDividerDecoration(context));
                wwHomeService.setLayoutManager(new GridLayoutManager(context, 4));
            }
        } else {
            wwHomeService.addItemDecoration(new ColumnDividerDecoration(context));
            wwHomeService.setLayoutManager(new GridLayoutManager(context, 4));
        }
    }

    @Override
    public void showColumns(ArrayList<NewColumn> columns) {
        ArrayList<NewColumn> tempColumnList = new ArrayList<NewColumn>();
        // The shared list is cleared first, so a reload replaces the items rather than adding to
        // them.
        this.columns.clear();
        for (int i = 0; i < columns.size(); i++) {
            NewColumn column = columns.get(i);
            // Only columns with isHide equal to 0 are shown. Hidden ones are also absent from
            // positions used by the click listener.
            if (column.isHide == 0) {
                tempColumnList.add(column);
            }
        }
        this.columns.addAll(tempColumnList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public class MyRecylerViewAdapter extends RecyclerView.Adapter {
        private ItemClickListener itemClickListener = null;

        public MyRecylerViewAdapter(ArrayList<NewColumn> columns) {
            // This points the fragment's columns field at the list given. initViews passes columns
            // itself, so the same list is kept.
            HomeServiceFragment.this.columns = columns;
        }

        @Override
        public int getItemCount() {
            return (columns == null) ? 0 : columns.size();
        }

        public MyViewHolder createHolder(ViewGroup viewGroup, int viewType) {
            View itemview = null;
            // The layout is fixed at creation, so holders created before showCols is set keep the
            // default item layout.
            if (showCols == 2) {
                itemview = LayoutInflater.from(context).inflate(R.layout.home_service_grid_item_tow, viewGroup, false);
                LogUtil.d(TAG, TAG + "-onCreateViewHolder-0");
            } else {
                itemview = LayoutInflater.from(context).inflate(R.layout.home_service_grid_item, viewGroup, false);
                LogUtil.d(TAG, TAG + "-onCreateViewHolder-1");
            }
            MyViewHolder holder = new MyViewHolder(itemview);
            return holder;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return createHolder(viewGroup, viewType);
        }

        public void bindHolder(MyViewHolder holder, int position) {
            NewColumn column = columns.get(position);
            if (column != null) {
                String imgUrl = column.imgUrl;
                LogUtil.d(TAG, TAG + "-columns-" + new Gson().toJson(column));
                if (!StringUtil.isEmpty(imgUrl)) {
                    holder.homeServiceGriditemImage.setVisibility(View.VISIBLE);
                    Glide.with(context).load(imgUrl).crossFade().centerCrop().into(holder.homeServiceGriditemImage);
                } else {
                    // INVISIBLE rather than GONE keeps the cell's size and hides any image left
                    // from a recycled holder.
                    holder.homeServiceGriditemImage.setVisibility(View.INVISIBLE);
                }
                holder.homeServiceGriditemTitle.setText(column.columnName);

            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            bindHolder((MyViewHolder) viewHolder, position);
        }

        public void setOnItemClickListener(ItemClickListener listener) {
            this.itemClickListener = listener;
        }

        class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            @Bind(R.id.home_service_griditem_image)
            ImageView homeServiceGriditemImage;
            @Bind(R.id.home_service_griditem_title)
            TextView homeServiceGriditemTitle;

            public MyViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
                view.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // getAdapterPosition is NO_POSITION while the item is being removed or the data
                // has changed and no layout pass has run, so such taps are ignored.
                int position = getAdapterPosition();
                if (MyRecylerViewAdapter.this.itemClickListener != null && position != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        }
    }
}
