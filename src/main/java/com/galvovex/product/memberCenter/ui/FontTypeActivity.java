/*
 * Lets the user pick the app font from a list made of a built-in default plus fonts named in a
 * server config, keeping each font's state in FontType database rows. Rows are read into fontTypes
 * at start, the config callback seeds or resyncs the rows, and a tap either starts a download
 * through FontTypePresenter or, for a downloaded font, makes it the one in use. Download callbacks
 * update both the row and the in-memory entry. Each change ends by posting a RefreshEvent that
 * this activity receives itself to push fontTypes into the adapter.
 */
package com.galvovex.product.memberCenter.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galvovex.product.R;
import com.galvovex.shihuabao.base.BaseActivity;
import com.galvovex.product.bean.sugar.FontType;
import com.galvovex.product.memberCenter.event.AdapterRefreshEvent;
import com.galvovex.product.memberCenter.event.RefreshEvent;
import com.galvovex.product.memberCenter.adapter.FontTypeAdapter;
import com.galvovex.product.memberCenter.contract.FontTypeView;
import com.galvovex.product.memberCenter.presenter.FontTypePresenter;
import com.galvovex.product.util.FontFileStore;
import com.galvovex.product.util.ToastUtils;
import com.galvovex.product.util.ViewThemeHelper;
import com.galvovex.product.welcome.presenter.SplashPresenter;
import com.galvovex.product.welcome.presenter.SplashPresenterImpl;
import com.galvovex.product.welcome.beans.ConfigResponse;
import com.galvovex.product.welcome.view.ConfigView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FontTypeActivity extends BaseActivity implements FontTypeView, ConfigView {

    @Bind(R.id.btn_back)
    FrameLayout backBtn;
    @Bind(R.id.title_view_title)
    TextView title;

    @Bind(R.id.AppAwareHeader)
    RelativeLayout AppAwareHeader;

    @Bind(R.id.font_type_recycler)
    RecyclerView typeListView;
    private FontTypeAdapter typeAdapter;
    private ConfigResponse configResponse;
    private FontTypePresenter fontTypePresenter;
    /**
     * In-memory copy of the rows; index i is taken to be the row with id i+1, which the download
     * and resync code depend on.
     */
    private List<FontType> fontTypes = new ArrayList<>();
    private SplashPresenter presenter = null;
    /**
     * Index of the row whose status is statusSelected; selectFont demotes this row before
     * promoting the new one.
     */
    int currentPosition;
    /**
     * Status codes stored in FontType.status: 0 not downloaded, 1 downloaded, 2 in use.
     */
    private int statusNone = 3;
    private int statusSelected = 2;
    private int statusDownloaded = 1;
    private int statusNotDownloaded = 0;

    /**
     * List index of the font being downloaded; the progress and finish callbacks carry no
     * position, so they read this.
     */
    int downloadingPosition = 0;

    /**
     * Set by onDownloadStart and cleared on finish; while true, taps only show a toast.
     */
    private boolean downloading = false;

    private FontFileStore fontFileStore = new FontFileStore(this);

    @Override
    protected boolean shouldShowTitle() {
        return false;
    }

    @Override
    protected boolean shouldHideNavigationBar() {
        return false;
    }

    @Override
    protected String getHomeTitle() {
        return null;
    }

    @Override
    protected void initWidgets() {
        fontTypePresenter = new FontTypePresenter(this);
        EventBus.getDefault().register(this);
        //获取默认字体
        if (presenter == null) {
            presenter = new SplashPresenterImpl(context, this);
        }
        fontTypes = FontType.listAll(FontType.class);
        // If several rows are marked selected the last one wins; with an empty table
        // currentPosition stays 0, which is where onConfigLoaded puts the default.
        for (int i = 0; i < fontTypes.size(); i++) {
            if (fontTypes.get(i).status == statusSelected) {
                currentPosition = i;
            }
        }
    }

    @Override
    protected void initData() {
        presenter.loadConfig();
        title.setText("设置字体");
        typeListView.setLayoutManager(new LinearLayoutManager(this));
        typeAdapter = new FontTypeAdapter(this, fontTypes);
        typeListView.setAdapter(typeAdapter);
        typeAdapter.setOnItemClickListener(new FontTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                FontType type = fontTypes.get(position);
                if (!downloading) {
                    // A status 2 row matches neither branch, so tapping the font already in use
                    // does nothing.
                    if (type.status == statusNotDownloaded) {
                        //从未下载
                        downloadingPosition = position;
                        fontTypePresenter.downloadFont(type.url);
                    } else if (type.status == statusDownloaded){
                        selectFont(position);
                    }
                } else {
                    ToastUtils.show(FontTypeActivity.this, "有字体正在下载中，请稍后重试");
                }
            }
        });
    }

    /**
     * 选择字体
     * @param position 列表位置
     */
    private void selectFont(int position) {
        String temp = fontTypes.get(position).getUrl();
        // Keeps only the text after the last '/', e.g. .../fonts/kai.ttf gives kai.ttf; a URL
        // without '/' is kept whole because lastIndexOf returns -1. The default row's empty url is
        // passed on unchanged.
        if (!TextUtils.isEmpty(temp) && temp != null) {
            temp = (String) temp.subSequence(temp.lastIndexOf("/") + 1, temp.length());
        }
        fontFileStore.saveFont(temp, fontTypes.get(position).getName());
        EventBus.getDefault().post(new AdapterRefreshEvent(2, fontTypes.get(position).getName()));
        //原来选中字体取消选中
        FontType type = FontType.findById(FontType.class, fontTypes.get(currentPosition).getId());
        type.status = statusDownloaded;
        type.save();

        //新字体设为选中
        type = FontType.findById(FontType.class, fontTypes.get(position).getId());
        type.status = statusSelected;
        type.save();
        ViewThemeHelper.applyFont(context, AppAwareHeader, fontFileStore.getFont());
        currentPosition = position;
        // Re-read so fontTypes holds the saved statuses; the RefreshEvent below hands this new
        // list to the adapter on the main thread.
        fontTypes = FontType.listAll(FontType.class);
        EventBus.getDefault().post(new RefreshEvent(1, "刷新"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_font_type;
    }

    @Override
    protected void initParams(Bundle param) {

    }

    @Override
    public void leftMoveEvent() {

    }

    /**
     * Swiping in this direction closes the screen like the back button; the other direction does
     * nothing.
     */
    @Override
    public void rightMoveEvent() {
        finish();
    }

    @OnClick({R.id.btn_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initWidgets so the bus drops its reference to this activity.
        EventBus.getDefault().unregister(this);
        downloading = false;
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadFinish() {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showMessage(String content) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onConfigLoaded(ConfigResponse configResponse) {
        if (configResponse != null) {
            this.configResponse = configResponse;
            List<FontType> temp = configResponse.getSiteConfig().getFont().getList();
            // An empty fontTypes means the table had no rows when initWidgets ran, so this is
            // handled as the first run.
            if (fontTypes.size() == 0) {
                fontTypes.addAll(temp);
                FontType defaultType = new FontType("系统默认", "", statusSelected, "FZLTXHK-GBK_YS.ttf");
                // Placed at index 0 and saved first, as the id-by-position scheme expects; it
                // starts selected, matching currentPosition's initial 0.
                fontTypes.add(0, defaultType);
                //首次运行，写入数据库
                for (int i = 0; i < fontTypes.size(); i++) {
                    FontType tt = fontTypes.get(i);
                    //默认是选中项，也是就系统默认，其他项设置为状态：未下载
                    if (i > 0) {
                        tt.status = statusNotDownloaded;
                    }
                    tt.save();
                }
            } else {//非首次运行 ，保证与服务端字体同步
                // Server entry i is matched with row id i+2, since id 1 is the default: the third
                // server font (i=2) goes to row 4. A missing row is inserted and a renamed one is
                // overwritten in place by reusing its id. Only rows change here; fontTypes keeps
                // what initWidgets read, so the result shows after the next listAll.
                for (int i = 0; i < temp.size(); i++) {
                    FontType t = FontType.findById(FontType.class, i + 2);
                    if (t == null) {
                        temp.get(i).save();
                    } else {
                        if (!t.name.equals(temp.get(i).name)) {
                            temp.get(i).setId(t.getId());
                            temp.get(i).save();
                        }
                    }
                }
            }
        }
        typeAdapter.setData(fontTypes);

    }

    @Override
    public void onDownloadStart() {
        downloading = true;
    }

    @Override
    public void onDownloadProgress(int progress) {
        RecyclerView.ViewHolder holder = typeListView.findViewHolderForAdapterPosition(downloadingPosition);
        // Null when the row is scrolled off screen; that tick is skipped and the next visible one
        // writes the percentage, e.g. "45%".
        if (holder == null) {
            return;
        }
        TextView progressView = (TextView) holder.itemView.findViewById(R.id.type_status);
        progressView.setText(progress + "%");
    }

    @Override
    public void onDownloadFinished(boolean isSuccess) {
        downloading = false;
        if (isSuccess) {
            // Row id is position plus one, so list index 3 maps to row 4. On failure only the
            // in-memory entry is reset, since the click never changed the row.
            FontType downloadDone = FontType.findById(FontType.class, downloadingPosition + 1);
            downloadDone.status = statusDownloaded;
            downloadDone.save();
            fontTypes.get(downloadingPosition).setStatus(statusDownloaded);
        } else {
            fontTypes.get(downloadingPosition).setStatus(statusNotDownloaded);
            ToastUtils.show(this, "下载失败");
        }
        EventBus.getDefault().post(new RefreshEvent(1, "刷新"));
    }

    /**
     * 刷新适配器
     * @param event 刷新事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshEvent(RefreshEvent event) {
        // Type 1 is the value this activity posts after a selection or a finished download.
        if (event.type == 1) {
            typeAdapter.setData(fontTypes);
        }
    }
}
