/*
 * Lists the sub-columns of one local political column in a grid and opens a detail screen for the
 * one tapped. The parent id comes from the launching bundle. requestColumns builds a getColumns
 * URL from it and fetches the list through HttpClient. On success the result is appended to the
 * columns list the adapter reads, and the screen title is set from the response. Whether the
 * request succeeds or fails, the loading indicator is hidden half a second later on the UI thread.
 */
package com.galvovex.shihuabao.home.ui.political;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.base.BaseActivity;
import com.galvovex.shihuabao.bean.NewColumn;
import com.galvovex.shihuabao.core.network.http.HttpClient;
import com.galvovex.shihuabao.digital.callback.RequestCallback;
import com.galvovex.shihuabao.util.LogUtil;
import com.galvovex.shihuabao.util.StringUtil;
import com.galvovex.shihuabao.welcome.beans.ColumnsResponse;
import com.galvovex.shihuabao.widget.TypefaceTextViewInCircle;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class LocalPoliticalActivity extends BaseActivity {

    @Bind(R.id.gv_home_local_political)
    GridView gvHomeLocalPolitical;
    /**
     * The one list shared by the activity, the adapter and the click listener, so positions in the
     * grid index straight into it.
     */
    public ArrayList<NewColumn> columns = new ArrayList<>();
    private LocalPoliticalAdapter adapter;
    /**
     * The parent column id, read under the key "localPoliticalID" and sent as cid in the request
     * URL.
     */
    private int localPoliticalId;
    @Bind(R.id.avloadingprogressbar)
    AVLoadingIndicatorView avloadingprogressbar;

    @Override
    protected boolean shouldShowTitle() {
        return true;
    }

    @Override
    protected String getHomeTitle() {
        return getString(R.string.local_political_activity_title);
    }

    @Override
    public void leftMoveEvent() {

    }

    @Override
    public void rightMoveEvent() {

    }

    @Override
    protected boolean shouldHideNavigationBar() {
        return false;
    }

    @Override
    protected void initParams(Bundle bundle) {
        localPoliticalId=bundle.getInt("localPoliticalID");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_local_political;
    }

    @Override
    protected void initWidgets() {

        // The adapter must exist before the response arrives, since onSuccess calls
        // notifyDataSetChanged on it.
        adapter = new LocalPoliticalAdapter(columns);
        gvHomeLocalPolitical.setAdapter(adapter);
        gvHomeLocalPolitical.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, LocalPoliticalDetailActivity.class);
                Bundle bundle = new Bundle();
                // The tapped column's id and name go to LocalPoliticalDetailActivity, which reads
                // them back under these same keys.
                bundle.putInt("localColumnId", columns.get(position).columnID);
                bundle.putString("localColumnName", columns.get(position).columnName);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        requestColumns();
    }

    private void requestColumns() {
        String mImageUrl = buildColumnsUrl(localPoliticalId);

        HttpClient.getInstance().request(mImageUrl, new RequestCallback<String>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String data) {
                // An empty body, a response that does not parse, or an empty column list leaves
                // the grid and the title unchanged, but the indicator is still hidden below.
                if (!StringUtil.isEmpty(data)) {
                    ColumnsResponse response = ColumnsResponse.objectFromData(data);
                    if (response != null && response.columns != null && response.columns.size() > 0) {
                        columns.addAll(response.columns);
                        adapter.notifyDataSetChanged();
                        setTitle(response.column.columnName);
                    }
                }

                // hide the loading indicator after a short delay
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Cancelling the Timer inside its only task ends its background thread
                        // once the task has fired.
                        timer.cancel();
                        // TimerTask runs on the Timer's thread, so the view change is posted to
                        // the UI thread.
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                avloadingprogressbar.setVisibility(View.GONE);
                            }
                        });
                    }
                }, 500);

            }

            @Override
            public void onFail(String strMsg) {
                // A failure is only logged. The grid stays empty, and only the indicator is hidden
                // after the same 500 ms delay.
                LogUtil.d(TAG, TAG + "-getLocalPoliticalColumnsInfo-onFail:" + strMsg);
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                avloadingprogressbar.setVisibility(View.GONE);
                            }
                        });
                    }
                }, 500);
            }
        });

    }

    public interface ColumnListener {

    }

    private String buildColumnsUrl(int columnId) {
        // For columnId 12 the URL ends in "getColumns?&sid=" followed by the post_sid string, then
        // "&cid=12".
        return getResources().getString(R.string.app_global_address) + "getColumns?" + "&sid=" + getResources().getString(R.string.post_sid) + "&cid=" + columnId;
    }

    /**
     * 首页栏目的adapter
     */
    public class LocalPoliticalAdapter extends BaseAdapter {
        private ColumnListener itemListener = null;

        public LocalPoliticalAdapter(ArrayList<NewColumn> columns) {
            // This points the activity's columns field at the list passed in. initWidgets passes
            // columns itself, so both sides keep using one list.
            LocalPoliticalActivity.this.columns = columns;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the grid shows no cells.
            return (columns == null) ? 0 : columns.size();
        }

        @Override
        public Object getItem(int position) {
            return columns.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new item view is inflated and given a holder only when no recycled view is
            // offered. A recycled view carries its holder in its tag.
            MyViewHolder myViewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.home_local_political_grid_item, parent, false);
                myViewHolder = new MyViewHolder(convertView);
                convertView.setTag(myViewHolder);
            } else {
                myViewHolder = (MyViewHolder) convertView.getTag();
            }

            NewColumn column = columns.get(position);
            if (column != null) {
                myViewHolder.homePoliticalGriditemTitle.setText(column.columnName);
                String imgUrl = column.imgUrl;
                // When imgUrl is empty, Glide is not called, so a recycled cell keeps whatever
                // image it showed before. Otherwise "@!md169" is appended to the URL before
                // loading, and the placeholder shows until the image arrives.
                if (!StringUtil.isEmpty(imgUrl)) {
                    Glide.with(context).load(imgUrl + "@!md169").placeholder(R.drawable.new_list_nomal_item_image_big).crossFade().centerCrop().into(myViewHolder.homePoliticalGriditemImage);
                }
            }
            return convertView;
        }

        /**
         * Holds the two item views that ButterKnife binds in the constructor, so getView does not
         * look them up again for each position.
         */
        class MyViewHolder  {
            @Bind(R.id.home_political_griditem_image)
            ImageView homePoliticalGriditemImage;
            @Bind(R.id.home_political_griditem_title)
            TypefaceTextViewInCircle homePoliticalGriditemTitle;

            public MyViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
