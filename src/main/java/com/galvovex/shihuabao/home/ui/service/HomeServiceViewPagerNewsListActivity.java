/*
 * Shows a service column as swipeable tabs. The presenter loads the column's children by the
 * column id, and each visible news-style child becomes a NewsColumnListFragment page in a
 * ViewPager, with a tab strip attached. The launch extras give the column id, title and column
 * object. initWidgets tints the header, then creates the presenter and starts the load.
 * showLoading and hideLoading swap the tab container with a progress bar, and the children arrive
 * in getServiceViewPagerColumns, which builds the pager. The page-change and error callbacks do
 * nothing.
 */
package com.galvovex.shihuabao.home.ui.service;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.base.BaseActivity;
import com.galvovex.shihuabao.bean.Column;
import com.galvovex.shihuabao.bean.ColumnConverter;
import com.galvovex.shihuabao.bean.NewColumn;
import com.galvovex.shihuabao.home.presenter.HomeServiceViewPagerPresenter;
import com.galvovex.shihuabao.home.view.HomeServiceViewPagerView;
import com.galvovex.product.home.ui.adapter.NewsFragmentPagerAdapter;
import com.galvovex.shihuabao.home.ui.newsFragments.NewsColumnListFragment;
import com.galvovex.shihuabao.util.DrawableTintUtil;
import com.galvovex.shihuabao.widget.TypefaceTextView;
import com.galvovex.shihuabao.widget.niceTabLayoutVp.NiceTabLayout;

import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * 服务接入(ViewPager,栏目切换)
 */
public class HomeServiceViewPagerNewsListActivity extends BaseActivity implements ViewPager.OnPageChangeListener,HomeServiceViewPagerView {
    @Bind(R.id.img_left_navagation_back)
    ImageView imgLeftNavagationBack;
    @Bind(R.id.tv_home_title)
    TypefaceTextView tvHomeTitle;
    @Bind(R.id.view_toolbar_bottom_line)
    View viewToolbarBottomLine;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.fl_news_nice_tab_contaner)
    FrameLayout flNewsNiceTabContaner;
    @Bind(R.id.content_init_progressbar)
    MaterialProgressBar contentInitProgressbar;
    @Bind(R.id.vp_service_news)
    ViewPager vpServiceNews;
    @Bind(R.id.mainview_column)
    NiceTabLayout mainviewColumn;
    private int attId = 0;//当前栏目ID
    private String columnName;
    private Column column;
    private HomeServiceViewPagerPresenter presenter;
    /**
     * Tab titles, kept in the same order as the fragments built in setupPager and handed to the
     * pager adapter.
     */
    private ArrayList<String> titles = new ArrayList<String>();
    private ArrayList<String> imageUrls = new ArrayList<String>();
    private NewsFragmentPagerAdapter pagerAdapter;

    @Override
    protected void initParams(Bundle extras) {
        // A missing thisAttID gives 0. A present but non-numeric or null value makes
        // Integer.parseInt throw NumberFormatException.
        this.attId = extras.containsKey("thisAttID") ? Integer.parseInt(extras.getString("thisAttID")) : 0;
        this.columnName = extras.getString("columnName");
        // initWidgets reads column.columnId, so the column extra must convert to a non-null
        // Column.
        this.column = ColumnConverter.toColumn((NewColumn) extras.getSerializable("column"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_service_viewpager_newlist_activity;
    }

    @Override
    protected void initWidgets() {
        // Only when the header theme colour equals white are the title and back icon recoloured.
        // They use white or the theme colour, depending on isShowLogoThemeColor, and the title
        // text is also set only in this branch.
        if (getResources().getColor(R.color.toolsbar_header_theme_color) == getResources().getColor(R.color.white)) {
            tvHomeTitle.setTextColor(getResources().getColor(getResources().getBoolean(R.bool.isShowLogoThemeColor) ? R.color.white : R.color.theme_color));
            imgLeftNavagationBack.setImageDrawable(DrawableTintUtil.tint(getResources().getDrawable(R.drawable.new_title_imagebtn_back),
                    ColorStateList.valueOf(getResources().getColor(getResources().getBoolean(R.bool.isShowLogoThemeColor) ? R.color.white : R.color.theme_color))));
            tvHomeTitle.setText(columnName);
        }
        // The presenter is keyed by the parent column id as a string; for example, columnId 12
        // becomes "12".
        presenter = new HomeServiceViewPagerPresenter(context,column.columnId+"",this);
        // The column load starts here, which is why initData is empty.
        presenter.loadColumns();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected boolean shouldHideNavigationBar() {
        return false;
    }

    @Override
    protected boolean shouldShowTitle() {
        return true;
    }

    @Override
    protected String getHomeTitle() {
        return columnName;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * 页面位置切换完成后调用
     *
     * @param position
     */
    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void leftMoveEvent() {

    }

    @Override
    public void rightMoveEvent() {

    }

    /**
     * While columns load, the tab container is hidden and the progress bar shown; hideLoading
     * reverses both.
     */
    @Override
    public void showLoading() {
        //初始加载状态遮罩
        flNewsNiceTabContaner.setVisibility(View.GONE);
        contentInitProgressbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        //关闭初始加载状态遮罩
        flNewsNiceTabContaner.setVisibility(View.VISIBLE);
        contentInitProgressbar.setVisibility(View.GONE);
    }

    public void showException(String msg) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void getServiceViewPagerColumns(NewColumn parent, ArrayList<NewColumn> columnList) {
        setupPager(columnList);
    }

    private void setupPager(ArrayList<NewColumn> columnList) {
        ArrayList<Fragment> listFragment = new ArrayList<Fragment>();
        // A null or empty list still produces an adapter, just one with no pages.
        if (columnList != null && columnList.size() > 0) {
            for (NewColumn column : columnList) {
                // Only children whose columnStyle equals the literal "新闻" (ignoring case) and
                // whose isHide is 0 become tabs; all others are skipped.
                if (("新闻").equalsIgnoreCase(column.columnStyle) && column.isHide == 0) {
                    imageUrls.add(column.imgUrl);
                    titles.add(column.columnName);
                    Fragment fragment = new NewsColumnListFragment();
                    Bundle bundle = new Bundle();
                    // Each fragment receives its own child column, converted to Column, under the
                    // "column" argument key.
                    bundle.putSerializable("column", ColumnConverter.toColumn(column));
                    fragment.setArguments(bundle);
                    listFragment.add(fragment);

                }
            }
        }
        // titles and listFragment grow together in the loop, so tab i shows the title of fragment
        // i.
        pagerAdapter = new NewsFragmentPagerAdapter(getSupportFragmentManager(), listFragment, titles);
        vpServiceNews.setAdapter(pagerAdapter);
        vpServiceNews.addOnPageChangeListener(HomeServiceViewPagerNewsListActivity.this);
        // The limit equals the page count; for example, 5 tabs give a limit of 5, so every page
        // stays retained while switching tabs.
        vpServiceNews.setOffscreenPageLimit(listFragment.size());
        // The tab strip is attached only after the pager has its adapter and listener.
        mainviewColumn.setViewPager(vpServiceNews);
        mainviewColumn.setTabMode(NiceTabLayout.TabMode.TITLE_ONLY);
    }

}
