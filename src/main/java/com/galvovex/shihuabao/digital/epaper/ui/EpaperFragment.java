/*
 * Shows one edition of the e-paper in two tabs: a page layout (PaperLayoutFragment) and an article
 * list (PaperListFragment). When epaperType is 0 and the string resource
 * isBottomEpaperVerticalLoad is "1", both child fragments sit in a ViewPager. Otherwise showPage
 * swaps them into containerLayout with child fragment transactions. onCreateView wires the views
 * and calls loadEpaper(""), which picks the mode, creates and attaches the presenter once and asks
 * it to load. Tab clicks, page changes and presenter callbacks all go through updateTabs to keep
 * indicators and text colors in step. The history button opens HistoryEpaperActivity, and the date
 * it returns is handed to the children and triggers a reload.
 */
package com.galvovex.shihuabao.digital.epaper.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.EdgeEffectCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvovex.product.digital.epaper.ui.PaperListFragment;
import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.ReaderApplication;
import com.galvovex.shihuabao.digital.EpaperBaseFragment;
import com.galvovex.shihuabao.digital.epaper.presenter.EpaperPresenter;
import com.galvovex.shihuabao.digital.epaper.presenter.EpaperPresenterImpl;
import com.galvovex.shihuabao.digital.epaper.view.EpaperCallback;
import com.galvovex.shihuabao.digital.epaperhistory.ui.HistoryEpaperActivity;
import com.galvovex.shihuabao.home.ui.HomeActivity;
import com.galvovex.shihuabao.util.DrawableTintUtil;
import com.galvovex.shihuabao.util.LogUtil;
import com.galvovex.shihuabao.widget.VerticalViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class EpaperFragment extends EpaperBaseFragment implements EpaperCallback, View.OnClickListener, VerticalViewPager.OverScrollListener {
    private EpaperPresenter presenter;
    private MaterialProgressBar progressBar;
    private ViewPager viewPager;
    private int currentPage;
    private PaperListFragment listFragment;
    private PaperLayoutFragment layoutFragment;
    private LinearLayout containerLayout;   // non-viewpager 如果情况下的view
    private LinearLayout leftTab, rightTab;
    private TextView leftTabText, rightTabText;
    private ImageView leftIndicator, rightIndicator;
    private RelativeLayout slideLeftLayout;
    private ImageView backButton;
    private ImageView historyButton;
    /**
     * Value 1 hides the slide-left button and always uses container transactions. Value 0 with the
     * resource flag "1" uses the ViewPager.
     */
    private int epaperType;

    private int pageSize;
    private int listOffset;
    private TextView dateText;
    /**
     * Null until a date comes back from the history screen. It is then passed to the history
     * screen and to both child fragments.
     */
    private String currentEpaperDate;
    private boolean isHomeLeft = false; // 是否是主页左侧的点入进来的
    /**
     * The ViewPager's private right over-scroll glow, read by reflection. It stays null if the
     * lookup fails, which turns off the over-scroll-to-history gesture in MyOnPageChangeListener.
     */
    private EdgeEffectCompat rightEdgeEffect;
    private ArrayList<Fragment> fragmentList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_epaper, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt returns 0 when the key is absent, so a missing "epaper" argument gives type
            // 0.
            epaperType = bundle.getInt("epaper");//此处有可能无法获取值的情况
            isHomeLeft = bundle.getBoolean("isHomeLeft");
        }
        progressBar = (MaterialProgressBar) rootView.findViewById(R.id.pro_newslist);
        progressBar.setVisibility(View.GONE);

        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager_epaper_content);
        try {
            // getDeclaredField looks only at the runtime class, so if the view is a ViewPager
            // subclass this throws. The catch below then leaves rightEdgeEffect null.
            Field mLeftEdge = viewPager.getClass().getDeclaredField("mLeftEdge");
            Field mRightEdge = viewPager.getClass().getDeclaredField("mRightEdge");
            if (mLeftEdge != null && mRightEdge != null) {
                mLeftEdge.setAccessible(true);
                mRightEdge.setAccessible(true);
                // Only the right edge is read. A value of another type fails the cast, and that
                // failure is caught below.
                rightEdgeEffect = (EdgeEffectCompat) mRightEdge.get(viewPager);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        containerLayout = (LinearLayout) rootView.findViewById(R.id.ll_container);
        leftTab = (LinearLayout) rootView.findViewById(R.id.l2);
        leftTab.setOnClickListener(this);
        rightTab = (LinearLayout) rootView.findViewById(R.id.l3);
        rightTab.setOnClickListener(this);
        slideLeftLayout = (RelativeLayout) rootView.findViewById(R.id.home_slideleft);
        backButton = (ImageView) rootView.findViewById(R.id.img_epaper_back);
        slideLeftLayout.setOnClickListener(this);
        if(epaperType==1){
            slideLeftLayout.setVisibility(View.GONE);
        }else {
            slideLeftLayout.setVisibility(View.VISIBLE);
        }
        /* 根据传入参数显示
         * 1、 点击侧滑进来  back
         * 2、底部进来  抽屉 menu
         */
        if (!isHomeLeft) {
            backButton.setImageDrawable(DrawableTintUtil.tintDrawable(getResources()
                            .getDrawable(R.drawable.icon_lefthead_menu),
                    ColorStateList.valueOf(getResources().getColor(R.color.toolbar_icon_bg))));
        } else {
            backButton.setImageDrawable(DrawableTintUtil.tintDrawable(getResources()
                            .getDrawable(R.drawable.new_title_imagebtn_back),
                    ColorStateList.valueOf(getResources().getColor(R.color.toolbar_icon_bg))));
        }
        historyButton = (ImageView) rootView.findViewById(R.id.main_history_btn);
        historyButton.setImageDrawable(DrawableTintUtil.tintDrawable(getResources()
                        .getDrawable(R.drawable.epaper_header_right),
                ColorStateList.valueOf(getResources().getColor(R.color.toolbar_icon_bg))));
        historyButton.setOnClickListener(this);

        leftIndicator = (ImageView) rootView.findViewById(R.id.v2);
        // One tinted drawable instance is shared by both indicators.
        Drawable drawable= DrawableTintUtil.tintDrawable(getResources()
                        .getDrawable(R.drawable.news_tab_indicator),
                ColorStateList.valueOf(getResources().getColor(R.color.toolbar_news_indicator_1_bg)));
        leftIndicator.setImageDrawable(drawable);
        rightIndicator = (ImageView) rootView.findViewById(R.id.v3);
        rightIndicator.setImageDrawable(drawable);
        dateText = (TextView) rootView.findViewById(R.id.main_date);
        leftTabText = (TextView) rootView.findViewById(R.id.tv2);
        rightTabText = (TextView) rootView.findViewById(R.id.tv3);
        leftTabText.setTextColor(getResources().getColor(R.color.digitalNaviSelectedFontColor));
        rightTabText.setTextColor(getResources().getColor(R.color.toolbar_font_bg));

        // First load passes an empty date straight to the presenter.
        loadEpaper("");
        return rootView;
    }


    /**
     * 显示或隐藏加载进度
     */
    @Override
    public void setProgressVisible(boolean visible) {
        // Looks the bar up again if it is called before the field is set. It does nothing while no
        // view is inflated.
        if (progressBar == null && rootView != null) {
            progressBar = (MaterialProgressBar) rootView.findViewById(R.id.pro_newslist);
        }
        if (progressBar != null) {
            progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void loadEpaper(String date) {
        // 如果支持上下版面的，则隐藏容器，使用viewpager
        if (epaperType == 0 && "1".equals(ReaderApplication.getInstace().getResources().getString(R.string.isBottomEpaperVerticalLoad))) {
            viewPager.setVisibility(View.VISIBLE);
            containerLayout.setVisibility(View.GONE);
            // Each call builds a new list and adapter, so a reload returns the pager to page 0.
            // The child fragment instances are kept across reloads.
            fragmentList = new ArrayList<Fragment>();
            if (layoutFragment == null) {
                layoutFragment = new PaperLayoutFragment();
            }
            // fromWhere 0 marks pager or activity hosting; showPage sets 1 for type 1.
            layoutFragment.fromWhere = 0;
            if (listFragment == null) {
                listFragment = new PaperListFragment();
            }
            fragmentList.add(layoutFragment);
            fragmentList.add(listFragment);

            viewPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentList));
            viewPager.setCurrentItem(0);
            viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        } else {
            viewPager.setVisibility(View.GONE);
            containerLayout.setVisibility(View.VISIBLE);
        }
        prepareView();
        // The presenter is created once and gets this fragment as its callback. It is detached in
        // onDestroy.
        if (presenter == null) {
            presenter = new EpaperPresenterImpl();
            presenter.attachView(EpaperFragment.this);
        }
        // Every load resets the selection to the left tab.
        updateTabs(true);
        presenter.loadEpaper(1, date);

    }

    /**
     * The hidden indicator is made INVISIBLE rather than GONE, so both tabs keep their size while
     * the colors swap.
     */
    private void updateTabs(boolean isLeftChecked) {
        if (isLeftChecked) {
            leftIndicator.setVisibility(View.VISIBLE);
            rightIndicator.setVisibility(View.INVISIBLE);
            leftTabText.setTextColor(getResources().getColor(R.color.digitalNaviSelectedFontColor));
            rightTabText.setTextColor(getResources().getColor(R.color.toolbar_font_bg));
        } else {
            leftIndicator.setVisibility(View.INVISIBLE);
            rightIndicator.setVisibility(View.VISIBLE);
            leftTabText.setTextColor(getResources().getColor(R.color.toolbar_font_bg));
            rightTabText.setTextColor(getResources().getColor(R.color.digitalNaviSelectedFontColor));
        }
    }

    /**
     * Position 1 maps to the left (layout) tab and any other position to the right (list) tab. For
     * example, position 0 shows the list page.
     */
    @Override
    public void onTabChanged(Object title, int position) {
        if (position == 1) {
            updateTabs(true);
            showPage(true);
        } else {
            updateTabs(false);
            showPage(false);
        }
    }

    public void onLeftTabClick(View v) {
        // The ViewPager is paged only for type 0 with the flag set. Exceptions from paging are swallowed and
        // the tabs update anyway.
        if (epaperType == 0 && "1".equalsIgnoreCase(getResources().getString(R.string.isBottomEpaperVerticalLoad))) {
            try {
                viewPager.setCurrentItem(0);
            } catch (Exception e) {
            }
        } else {
            showPage(true);
        }
        updateTabs(true);
    }

    public void onRightTabClick(View v) {
        // The ViewPager is paged only for type 0 with the flag set. Exceptions from paging are swallowed and
        // the tabs update anyway.
        if (epaperType == 0 && "1".equalsIgnoreCase(getResources().getString(R.string.isBottomEpaperVerticalLoad))) {
            try {
                viewPager.setCurrentItem(1);
            } catch (Exception e) {
            }
        } else {
            showPage(false);
        }
        updateTabs(false);
    }

    /**
     * The view argument is not used, so the over-scroll handler can call this with null. The
     * request code is 2001.
     */
    public void onHistoryClick(View v) {
        Intent intent = new Intent(getActivity(), HistoryEpaperActivity.class);
        intent.putExtra("currentEpaper", currentEpaperDate);
        startActivityForResult(intent, 2001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This matches on the result code, not the request code. Only a result set with code 2001
        // and non-null data reloads, whatever request started it.
        switch (resultCode) {
            case 2001:
                if (data != null) {
                    currentEpaperDate = data.getStringExtra("selectData");
                    if (layoutFragment != null) {
                        // showPage puts back the layout fragment already there, which loads its date on resume
                        layoutFragment.currentDate = currentEpaperDate;
                    }
                    // Reloads with the picked date and then forces the left tab selected again.
                    loadEpaper(currentEpaperDate);
                    updateTabs(true);
                }

                break;
        }
    }

    /**
     * Makes sure a presenter exists and copies currentEpaperDate into the children. In container
     * mode it then replaces the container's content. Type 1 always replaces. Other types replace
     * only when the flag is "0"; with "1" the ViewPager shows the page and nothing is committed.
     * Each replace goes on the back stack, so Back returns to the previous tab's fragment.
     */
    public void showPage(boolean isPageOne) {
        if (presenter == null) {
            presenter = new EpaperPresenterImpl();
            presenter.attachView(EpaperFragment.this);
        }
        if (isPageOne) {
            if (layoutFragment == null) {
                layoutFragment = new PaperLayoutFragment();
            }
            layoutFragment.currentDate = currentEpaperDate;
            if (listFragment != null) {
                listFragment.selectedPaper = currentEpaperDate;
            }
            if (1 == epaperType) {
                LogUtil.log("EpaperFragment", "-EpaperFragment-child");
                layoutFragment.fromWhere = 1;
                // commitAllowingStateLoss lets this run after state is saved, but the change may
                // then be lost on restore.
                getChildFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.ll_container, layoutFragment).commitAllowingStateLoss();
            } else {
                LogUtil.log("EpaperFragment", "-EpaperFragment-activity");
                layoutFragment.fromWhere = 0;
                if ("0".equals(ReaderApplication.getInstace().getResources().getString(R.string.isBottomEpaperVerticalLoad))) {
                    getChildFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.ll_container, layoutFragment).commitAllowingStateLoss();
                }
            }

        } else {
            if (listFragment == null) {
                listFragment = new PaperListFragment();
            }
            listFragment.selectedPaper = currentEpaperDate;
            if (1 == epaperType) {
                // Same back-stacked replace as the layout page, with the list fragment.
                getChildFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.ll_container, listFragment).commitAllowingStateLoss();
            } else {
                if ("0".equals(ReaderApplication.getInstace().getResources().getString(R.string.isBottomEpaperVerticalLoad))) {
                    getChildFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.ll_container, listFragment).commitAllowingStateLoss();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching stops the presenter calling back into a destroyed fragment.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_slideleft:
                // Entered from the home screen's side, the button acts as Back. Otherwise it opens
                // or closes the host's drawer.
                if (isHomeLeft)
                    getActivity().finish();
                else toggleDrawer(v);
                break;
            case R.id.l2:
                onLeftTabClick(v);
                break;
            case R.id.l3:
                onRightTabClick(v);
                break;
            case R.id.main_history_btn:
                onHistoryClick(v);
                break;
            case R.id.btn_refresh:
                // Reloads with an empty date, as on first creation.
                loadEpaper("");
                break;
            default:
        }
    }

    /**
     * Hides the soft keyboard first, then flips the drawer. The host is cast to HomeActivity, so
     * any other host throws ClassCastException here.
     */
    public void toggleDrawer(View v) {
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        if (((HomeActivity) getActivity()).mNavigationDrawerFragment.isDrawerOpen()) {
            //关闭
            ((HomeActivity) getActivity()).mNavigationDrawerFragment.closeDrawer();
        } else {
            //打开
            ((HomeActivity) getActivity()).mNavigationDrawerFragment.openDrawer();
        }
    }


    /**
     * Serves the list built in loadEpaper by index: 0 is the layout page and 1 is the list page.
     * FragmentPagerAdapter keeps visited fragments in the child manager rather than destroying
     * them.
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        ArrayList<Fragment> fragments;

        public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        private int pageOffset;

        public MyOnPageChangeListener() {
            pageOffset = pageSize * 2 + listOffset;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        /**
         * A right glow that has not finished means the user dragged past the last page. For
         * example, on the list page (index 1) a further swipe opens the history screen, but only
         * in ViewPager mode.
         */
        @Override
        public void onPageScrollStateChanged(int state) {
            // 向右的话
            if (rightEdgeEffect != null && !rightEdgeEffect.isFinished()) {
                if (epaperType == 0 && "1".equals(ReaderApplication.getInstace().getResources().getString(R.string.isBottomEpaperVerticalLoad))) {
                    onHistoryClick(null);
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Page 0 is the layout tab; any other page is the list.
            currentPage = position;
            if (position == 0) {
                updateTabs(true);
            } else {
                updateTabs(false);
                if (listFragment != null) {
                    // Keeps the list's selected edition in step with the current date when it
                    // comes into view.
                    listFragment.selectedPaper = currentEpaperDate;
                }
            }
        }
    }

    /**
     * A pull beyond 200 moves the pager to the list page, and any failure from the pager is
     * swallowed. The method returns 0 whatever the distance.
     */
    @Override
    public int onPullDistance(float distance) {
        if (distance > 200) {
            try {
                viewPager.setCurrentItem(1);
            } catch (Exception e) {

            }
        }
        return 0;
    }
}
