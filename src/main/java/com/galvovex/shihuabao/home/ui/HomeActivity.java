/*
 * Runs the app's home screen. initData loads the column list, keeps the non-hidden columns in the
 * shared ColumnHolder, opens the first one and builds one bottom tab per column. Choosing a tab
 * rebuilds the toolbar, hides every column fragment and then shows, or lazily creates, the
 * fragment for the chosen column in a map picked by its style string and keyed by column ID. The
 * drawer, the slide-in sub-column customizing panel and the back key share visibility state, and
 * back presses pass through web columns before a double-press exit. Push and startup-ad extras
 * open detail screens, and sticky EventBus events keep login, score and mall state in step with
 * the drawer.
 */
package com.galvovex.shihuabao.home.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.ReaderApplication;
import com.galvovex.shihuabao.base.BaseActivity;
import com.galvovex.shihuabao.bean.ColumnConverter;
import com.galvovex.shihuabao.bean.NewColumn;
import com.galvovex.shihuabao.common.ActivationManager;
import com.galvovex.shihuabao.common.AppManager;
import com.galvovex.shihuabao.common.ColumnHolder;
import com.galvovex.shihuabao.common.MessageEvent;
import com.galvovex.shihuabao.digital.callback.RequestCallback;
import com.galvovex.shihuabao.digital.epaper.ui.EpaperFragment;
import com.galvovex.shihuabao.digital.util.ClickGuard;
import com.galvovex.shihuabao.home.downTemplate.DownTemplateService;
import com.galvovex.shihuabao.home.ui.newsFragments.NewsColumnListFragment;
import com.galvovex.shihuabao.home.ui.newsFragments.NewsViewPagerFragment;
import com.galvovex.shihuabao.home.ui.political.HomePoliticalFragment;
import com.galvovex.shihuabao.home.ui.service.HomeServiceFragment;
import com.galvovex.shihuabao.home.ui.service.HomeServiceWebViewActivity;
import com.galvovex.shihuabao.jifenMall.CreditActivity;
import com.galvovex.shihuabao.jifenMall.MallUrlCallback;
import com.galvovex.shihuabao.jifenMall.MallUrlLoader;
import com.galvovex.shihuabao.memberCenter.beans.Account;
import com.galvovex.shihuabao.memberCenter.ui.NewLoginActivity;
import com.galvovex.shihuabao.newsdetail.ImageViewActivity;
import com.galvovex.shihuabao.newsdetail.LinkAndAdvDetailService;
import com.galvovex.shihuabao.newsdetail.LinkWebViewActivity;
import com.galvovex.shihuabao.newsdetail.LivingListItemDetailActivity;
import com.galvovex.shihuabao.newsdetail.LivingPicListItemDetailActivity;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.shihuabao.newsdetail.NewsSpecialActivity;
import com.galvovex.shihuabao.newsdetail.bean.SeeLiving;
import com.galvovex.shihuabao.search.ui.SearchNewsActivity;
import com.galvovex.shihuabao.share.ShareHelper;
import com.galvovex.shihuabao.util.DrawableTintUtil;
import com.galvovex.shihuabao.util.LogUtil;
import com.galvovex.shihuabao.util.StatusBarUtil;
import com.galvovex.shihuabao.util.StringUtil;
import com.galvovex.shihuabao.view.CustomGridView;
import com.galvovex.shihuabao.view.DragGridView;
import com.galvovex.shihuabao.welcome.beans.ColumnsResponse;
import com.galvovex.shihuabao.welcome.beans.ConfigResponse;
import com.galvovex.shihuabao.widget.niceTabLayoutVp.NiceTabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides handling its own view clicks, the activity is the callback target for the navigation
 * drawers, for MallUrlLoader (getHomeMallUrl) and for item clicks in the draggable "my columns"
 * grid.
 */
public class HomeActivity extends BaseActivity
        implements View.OnClickListener, NavigationDrawerFragment.NavigationDrawerCallbacks, MallUrlCallback, DragGridView.DragGridItemClickListener,
        com.galvovex.product.memberCenter.ui.fragments.MemberCenterNavigationDrawerFragment.NavigationDrawerCallbacks {


    /**
     * Looked up in initWidgets, and used by the back key, the left menu click and the sticky login
     * and score handlers.
     */
    public NavigationDrawerFragment mNavigationDrawerFragment;
    ImageView imgScoreRank;
    FrameLayout tabContainer;
    TextView tvTitle;
    /**
     * Exists in both toolbar layouts. It is hidden for header style "1" and shown for style "0".
     */
    FrameLayout layoutRightColumnManager; // 右侧订阅栏目管理按钮
    ImageView imgLeftMenu; //左边侧滑
    public ImageView imgNewsSubcribe; // 头条订阅按钮
    ImageView imgbtnYouzanBack;
    ImageView imgLeftGone;
    /**
     * Assigned only when the toolbar is inflated with header style "1". Otherwise it keeps its
     * previous reference, or stays null, which is why the callers null-check it.
     */
    View customizeHeadView;

    ImageView imgSearch;   //搜索键
    /**
     * Like imgSearch, assigned only for header style "1", so it may be null or point at a toolbar
     * that has been replaced.
     */
    ImageView imgNiceTabSubcribe;  // 头条订阅按钮

    @Bind(R.id.container)
    FrameLayout layoutContainer;

    @Bind(R.id.layout_error)
    LinearLayout layoutError;

    @Bind(R.id.layout_toolbar_container)
    LinearLayout layout_toolbar_container;

    @Bind(R.id.content_init_progressbar)
    MaterialProgressBar contentInitProgressbar; //加载Columns的progressBar
    /**
     * Holds whatever Bundle initParams received. The push and ad flags below are read from it.
     */
    private Bundle extras;
    private FragmentManager fragmentManager;


    /***自定义栏目**/
    @Bind(R.id.ll_column_custmer)
    public View popViewSubScribe;
    @Bind(R.id.tv_column_complete)
    public TextView tvColumnComplete;//频道定制完成按钮
    @Bind(R.id.custom_gridview_above)
    public DragGridView customGridviewAbove;//频道定制上部分，我的栏目，可拖拽
    @Bind(R.id.custom_gridview_under)
    public CustomGridView customGridviewUnder; // 频道定制下部分，可点击添加栏目
    /**
     * The two adapters are public so that other code can reach them through this activity. No code
     * in this class assigns them.
     */
    public com.galvovex.shihuabao.home.ui.adapter.AboveColumnAdapter aboveAdapter; //已有栏目显示适配器
    public com.galvovex.shihuabao.home.ui.adapter.UnderColumnAdapter underColumnAdapter; //添加栏目显示适配器


    @Bind(R.id.ll_home_bottom_navigation_bottom)
    LinearLayout llHomeBottomNavigationBottom;
    /**
     * This stays null until the first successful column load. getCurrentNewsViewPagerFragment
     * returns null until then.
     */
    private NewColumn currentColumn;
    /**
     * Position in ColumnHolder's columns of the selected bottom tab; -1 until the first successful
     * load. BottomIconTarget reads it when an icon finishes loading to decide whether to gray it.
     */
    public int currentIndex = -1;
    private int currentColumnId = -1;
    /**
     * Holds the R.string.isShowToolsBarHeader config value. "1" means the tab-layout toolbar and
     * any other value means the plain title toolbar. It is compared with equalsIgnoreCase
     * throughout.
     */
    String headerStyle ; //toolbar标题样式

    private String geTuiData;
    private boolean isFromGeTui = false;
    private boolean hasAdArticle = false;

    private ConfigResponse.AdvEntity adEntry;
    /**
     * Nothing in this class reassigns it, so loadAllColumns always requests columns under parent
     * id "0".
     */
    private long parentColumnId = 0; // 栏目id
    private long reserveId = 0;


    private MallUrlLoader mallHelper; //积分商城
    private WebView creditWebView;
    private ActionBar supportActionBar;
    // 底部tab
    private ArrayList<ImageView> bottomIcons = new ArrayList<>();

    public Account account = null; //用户信息
    /**
     * True only while a back press comes from the toolbar back arrow. In that case onBackPressed
     * does not offer the exit prompt when the web page cannot go back.
     */
    private boolean backFromYouzan = false;

    /**
     * niceTabLayouts and niceTabViews share keys (the column ID as a string): one holds the tab
     * widget and the other the inflated view that wraps it, which is what gets reattached to
     * tabContainer.
     */
    private HashMap<String, NiceTabLayout> niceTabLayouts = new HashMap<>();
    private HashMap<String, View> niceTabViews = new HashMap<>();
    /**
     * Each fragment map below is keyed by the column ID as a string, which is also the fragment's
     * tag in the container. A column gets a fragment only in the map that matches its style, and
     * an entry is never removed, so a fragment is created once and afterwards only shown or
     * hidden.
     */
    private HashMap<String, NewsViewPagerFragment> newsPagerFragments = new HashMap<>();
    private HashMap<String, EpaperFragment> epaperFragments = new HashMap<>();
    private HashMap<String, HomeServiceFragment> serviceFragments = new HashMap<>();
    private HashMap<String, HomeWebViewFragment> webViewFragments = new HashMap<>();
    private HashMap<String, HomeBaoliaoFragment> baoliaoFragments = new HashMap<>();
    private HashMap<String, NewsColumnListFragment> columnListFragments = new HashMap<>();
    private HashMap<String, HomePoliticalFragment> politicalFragments = new HashMap<>();
    private HashMap<String, HomeScoreMallFragment> scoreMallFragments = new HashMap<>();

    @Override
    protected boolean shouldShowTitle() {
        return false;
    }

    @Override
    protected boolean hasEnterAnimation() {
        return false;
    }

    @Override
    protected boolean shouldHideNavigationBar() {
        return false;
    }

    @Override
    protected String getHomeTitle() {
        return getString(R.string.home_activity_title);
    }

    @Override
    public void leftMoveEvent() {

    }

    @Override
    public void rightMoveEvent() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public boolean canBackFinish() {
        return false;
    }

    /**
     * The status bar is colored right after the layout is set, so that
     * findViewById(R.id.drawer_layout) can find the drawer.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        applyStatusBarColor();
    }

    /**
     * The last argument is 255 when the configured status color equals the white or transparent
     * resource color, and 0 for any other color. It also refreshes headerStyle from resources.
     */
    private void applyStatusBarColor() {
        headerStyle = getResources().getString(R.string.isShowToolsBarHeader) ; //toolbar标题样式
        int statusBarColor = getResources().getColor(R.color.toolbar_status_color);
        int whiteColor = getResources().getColor(R.color.white);
        int transparentColor = getResources().getColor(R.color.transparent);
        if (statusBarColor == whiteColor || statusBarColor == transparentColor) {
            StatusBarUtil.setColorForDrawerLayout(this, (DrawerLayout) findViewById(R.id.drawer_layout), statusBarColor, 255);
        } else {
            StatusBarUtil.setColorForDrawerLayout(this, (DrawerLayout) findViewById(R.id.drawer_layout), statusBarColor, 0);
        }
    }


    @Override
    protected void initParams(Bundle savedInstanceState) {
        extras = savedInstanceState;
        isFromGeTui = extras.getBoolean("isFromGeTui");
        if (isFromGeTui) {
            geTuiData = extras.getString("getuiData");
        }
        hasAdArticle = extras.getBoolean("isHasAdArticalContent");
        if (hasAdArticle) {
            adEntry = (ConfigResponse.AdvEntity) extras.getSerializable("AdArticalContent");
        }
    }

    @Override
    protected void initWidgets() {

        // initHeaderUI has to run before the lines that follow, because it inflates the toolbar
        // and assigns mToolbar and tvTitle, which they use.
        setSwipeBackEnable(false);
        headerStyle = getResources().getString(R.string.isShowToolsBarHeader); //toolbar标题样式
        initHeaderUI(headerStyle) ; //恢复默认状态
        customGridviewAbove.setDragGridViewItemClickListener(this);
        tvTitle.setVisibility(View.VISIBLE);
        popViewSubScribe.setVisibility(View.GONE);
        fragmentManager = getSupportFragmentManager();
        // The drawer fragment is declared in the layout, so it is found by container id. setUp
        // receives the newly inflated toolbar.
        mNavigationDrawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        mNavigationDrawerFragment.setUp(HomeActivity.this, mToolbar, R.id.navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout));

    }

    /**
     * Rebuilds the toolbar from scratch on every call. It clears the container, inflates the
     * layout for the given style, reassigns mToolbar and every toolbar view field, and
     * re-registers this activity as the click listener. updateToolbarForTab calls it on each tab
     * switch, so references taken from an earlier toolbar point at detached views.
     */
    public void initHeaderUI(String isShowToolsBarHeader){
        if ("1".equalsIgnoreCase(isShowToolsBarHeader)) {//判断Toolbar样式 1: NiceTabLayout 、Search；0：Title
            layout_toolbar_container.removeAllViews();
            mToolbar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.toorbar_header, layout_toolbar_container, false);
            layoutRightColumnManager = (FrameLayout) mToolbar.findViewById(R.id.layout_right_column_manager);
            layoutRightColumnManager.setVisibility(View.GONE);
            layout_toolbar_container.addView(mToolbar);

            imgSearch = (ImageView) mToolbar.findViewById(R.id.img_news_home_search); //搜索键
            imgSearch .setOnClickListener(this);
            imgNiceTabSubcribe = (ImageView) mToolbar.findViewById(R.id.img_news_subcribe_nice_tab); //订阅按钮新增
            imgNiceTabSubcribe.setOnClickListener(this);
            customizeHeadView = mToolbar.findViewById(R.id.include_home_toorbar_customize_head);

        } else {
            layout_toolbar_container.removeAllViews();
            mToolbar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.toorbar, layout_toolbar_container, false);
            layoutRightColumnManager = (FrameLayout) mToolbar.findViewById(R.id.layout_right_column_manager);
            layoutRightColumnManager.setVisibility(View.VISIBLE);
            layout_toolbar_container.addView(mToolbar);
        }

        // Both toolbar layouts have to define these ids. Otherwise findViewById returns null and
        // the listener calls below throw.
        tabContainer = (FrameLayout) mToolbar.findViewById(R.id.fl_news_nice_tab_contaner); //nicetab
        tvTitle = (TextView) mToolbar.findViewById(R.id.tv_home_title); //title
        imgLeftMenu = (ImageView) mToolbar.findViewById(R.id.rl_left_navagation_menu); // 左menu
        imgbtnYouzanBack = (ImageView) mToolbar.findViewById(R.id.rl_left_youzan_back_menu); // Youzan back menu
        imgLeftGone = (ImageView) mToolbar.findViewById(R.id.rl_left_navagation_menu_gone);
        imgLeftMenu.setOnClickListener(this);
        imgbtnYouzanBack.setOnClickListener(this);
        imgNewsSubcribe = (ImageView) mToolbar.findViewById(R.id.img_news_subcribe); // 订阅press
        imgNewsSubcribe.setOnClickListener(this);

        // With style "1" the icons are tinted white when R.bool.isShowLogoThemeColor is true and
        // with the theme color otherwise. Style "0" uses the toolbar icon color. This choice is
        // repeated in setCustomColumnLayoutHideShow.
        if ("1".equalsIgnoreCase(isShowToolsBarHeader)) {//左右icon为 白色或主题色
            imgLeftMenu.setImageDrawable(DrawableTintUtil.tintDrawable(getResources().getDrawable(R.drawable.icon_lefthead_menu), ColorStateList
                    .valueOf(getResources().getColor(getResources().getBoolean(R.bool.isShowLogoThemeColor) ? R.color.white : R.color.theme_color))));
            imgSearch.setImageDrawable(DrawableTintUtil.tintDrawable(getResources().getDrawable(R.drawable.ic_news_home_search), ColorStateList
                    .valueOf(getResources().getColor(getResources().getBoolean(R.bool.isShowLogoThemeColor) ? R.color.white : R.color.theme_color))));
            imgNewsSubcribe.setImageDrawable(DrawableTintUtil.tintDrawable(getResources().getDrawable(R.drawable.custom_column), ColorStateList
                    .valueOf(getResources().getColor(getResources().getBoolean(R.bool.isShowLogoThemeColor) ? R.color.white : R.color.theme_color))));

        } else {//左右icon为 toolbar_icon_bg
            imgLeftMenu.setImageDrawable(DrawableTintUtil.tintDrawable(getResources().getDrawable(R.drawable.icon_lefthead_menu), ColorStateList
                    .valueOf(getResources().getColor(R.color.toolbar_icon_bg))));
            imgNewsSubcribe.setImageDrawable(DrawableTintUtil.tintDrawable(getResources().getDrawable(R.drawable.custom_column), ColorStateList
                    .valueOf(getResources().getColor(R.color.toolbar_icon_bg))));
        }

        // The search and subscribe controls are mutually exclusive. When the search config is "1",
        // the tab-style subscribe button and search are shown and the plain subscribe button is
        // hidden, and the other way round. The null checks cover style "0", which never assigns
        // the first two.
        if ("1".equalsIgnoreCase(getResources().getString(R.string.isShowSearchIcon))) {//是否显示搜索按钮
            if (imgSearch != null)
                imgSearch.setVisibility(View.VISIBLE);
            if (imgNiceTabSubcribe != null)
                imgNiceTabSubcribe.setVisibility(View.VISIBLE);
            imgNewsSubcribe.setVisibility(View.GONE);
        } else {
            if (imgSearch != null)
                imgSearch.setVisibility(View.GONE);
            if (imgNiceTabSubcribe != null)
                imgNiceTabSubcribe.setVisibility(View.GONE);
            imgNewsSubcribe.setVisibility(View.VISIBLE);
        }

        //积分商城
        imgScoreMall = (ImageView) mToolbar.findViewById(R.id.img_scoremall); // 积分商城
        imgScoreMall.setImageDrawable(DrawableTintUtil.tintDrawable(getResources().getDrawable(R.drawable.ic_scoremall_help), ColorStateList
                .valueOf(getResources().getColor(R.color.toolbar_icon_bg))));
        imgScoreMall.setOnClickListener(this);

        //积分排名
        imgScoreRank = (ImageView) mToolbar.findViewById(R.id.img_score_rank); // 排行
        imgScoreRank.setImageDrawable(DrawableTintUtil.tintDrawable(getResources().getDrawable(R.drawable.icon_jfscore_number), ColorStateList
                .valueOf(getResources().getColor(R.color.toolbar_icon_bg))));
        imgScoreRank.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mallHelper = new MallUrlLoader(this);
        mallHelper.init();

        refreshLoginState();
        loadAllColumns();

        if (isFromGeTui) { //推送
            LogUtil.d(TAG, TAG + "-isFromGeTui-" + isFromGeTui);
            // The flag is cleared only after an intent is built. A payload that is empty or fails
            // to parse leaves isFromGeTui true, but nothing else in this class reads it again.
            Intent i = buildPushIntent();
            if (i != null) {
                isFromGeTui = false;
                startActivity(i);
            }
        }

        if (hasAdArticle) { //启动广告
            LogUtil.d(TAG, TAG + "-isHasAdArticalContent-" + hasAdArticle);
            Intent i = buildAdIntent();
            // buildAdIntent returns an intent with no target class when the ad type is neither 0
            // nor 4, so the component check skips such ads.
            if (i != null && i.getComponent() != null) {
                hasAdArticle = false;
                startActivity(i);
            }
        }

        if (ReaderApplication.getInstace().isLogins) { //积分自动登录
            if (account != null) {
                LogUtil.d(TAG, TAG + "-JifenBehaviorService-login");
                // Reported only when the application-wide login flag is set and account was found
                // by refreshLoginState.
                ActivationManager.getInstance().reportBehavior("2", "" + account.getUid());
            }
        }

        startService(new Intent(this, DownTemplateService.class)); //检测下载模版
        // Any exception thrown while checking for updates is discarded, so an update failure
        // cannot stop the home screen from starting.
        try {
            checkUpdate(false);
        } catch (Exception e) {
        }
    }


    public void onNavigationDrawerItemSelected(int position) {

    }

    /**
     * 生成对应的NiceTabLayout
     *
     * @param column
     */
    public NiceTabLayout getNiceTabLayout(String column,int ColumnStyle) {
        NiceTabLayout mainNiceTabLayout = niceTabLayouts.get(column);
        if (null == mainNiceTabLayout)
        {
            mainNiceTabLayout = initNewsNiceTabLayout(column,ColumnStyle);
        }
        return mainNiceTabLayout;
    }

    /**
     * The search config wins over isShow: with isShowSearchIcon "1" the button ends up GONE even
     * when isShow is true.
     */
    public void setIsShowSubScribe(boolean isShow) {
        String isShowSearchIcon = getResources().getString(R.string.isShowSearchIcon) ;//是否显示搜索按钮,先显示再判断隐藏
        imgNewsSubcribe.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if ("1".equalsIgnoreCase(isShowSearchIcon)) {//先显示再判断隐藏
            imgNewsSubcribe.setVisibility(View.GONE);
        }
    }


    /**
     * The title text changes only when the title ends up visible and the name is non-empty.
     * Otherwise the previous title stays.
     */
    public void setIsShowNiceTab(boolean isShow,String columnName) {
        tabContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
        tvTitle.setVisibility(isShow ? View.GONE : View.VISIBLE);
        if(tvTitle.getVisibility() == View.VISIBLE && !StringUtil.isEmpty(columnName)){
            tvTitle.setText(columnName);
        }
    }

    /**
     * Always clears tabContainer, inflates a new tab view and stores it under indexKey in both
     * maps, replacing any earlier entry. The static NiceTabLayout.themeIndex is set for the whole
     * class, not per instance. It is 1 only when the isChangeSubColumnColor config parses to 1 and
     * ColumnStyle is non-zero, and the same condition gives the tab its sub-column background. A
     * config value that is not an integer makes parseInt throw.
     */
    public NiceTabLayout initNewsNiceTabLayout(String indexKey,int ColumnStyle) {
        tabContainer.removeAllViews();
        headerStyle = getResources().getString(R.string.isShowToolsBarHeader) ; //toolbar标题样式
        int themeMapIndex = Integer.parseInt(getResources().getString(R.string.isChangeSubColumnColor)); //子栏目是否需要主题色
        NiceTabLayout mainNiceTab;
        View mainNiceTabView ;
        if ("1".equalsIgnoreCase(headerStyle)) {
            if(themeMapIndex == 1 && ColumnStyle !=0){//切换theme_Map
                NiceTabLayout.themeIndex =1;
            }else{
                NiceTabLayout.themeIndex =0;
            }
            mainNiceTabView = LayoutInflater.from(context).inflate(R.layout.news_nice_tab_layout_head, null, false);
            mainNiceTab = (NiceTabLayout) mainNiceTabView.findViewById(R.id.mainview_column);
            if(themeMapIndex == 1 && ColumnStyle != 0) {
                mainNiceTab.setBackgroundColor(getResources().getColor((R.color.subColumnBgColor)));
            }
        } else {
            if(themeMapIndex == 1 && ColumnStyle != 0){//切换theme_Map
                NiceTabLayout.themeIndex =1;
            }else{
                NiceTabLayout.themeIndex =0;
            }
            mainNiceTabView = LayoutInflater.from(context).inflate(R.layout.news_nice_tab_layout, null, false);
            mainNiceTab = (NiceTabLayout) mainNiceTabView.findViewById(R.id.mainview_column);
            if(themeMapIndex == 1 && ColumnStyle != 0) {
                mainNiceTab.setBackgroundColor(getResources().getColor((R.color.subColumnBgColor)));
            }
        }
        tabContainer.addView(mainNiceTabView);
        niceTabLayouts.put(indexKey, mainNiceTab);
        niceTabViews.put(indexKey, mainNiceTabView);
        return mainNiceTab;
    }

    /**
     * Does nothing for a key with no cached tab layout. Otherwise it swaps the cached view back
     * into tabContainer.
     */
    public void setNewsNiceTabLayout(String column) {
        if (niceTabLayouts.get(column) != null) {
            tabContainer.removeAllViews();
            View mainNiceTabView = niceTabViews.get(column)  ;
            if (mainNiceTabView != null){
                // A View can have only one parent, so the cached view is detached from where it
                // currently sits before addView. Otherwise addView would throw
                // IllegalStateException.
                FrameLayout parent = (FrameLayout) mainNiceTabView.getParent();
                if (parent != null) {
                    parent.removeView(mainNiceTabView);
                }
                tabContainer.addView(mainNiceTabView);
            }
        }

    }

    /**
     * Swaps the left menu icon for the back arrow. showColumnFragment resets it to the menu icon
     * whenever a web column is opened.
     */
    public void setYouZanWebViewBack(boolean isShowBack) {
        if (isShowBack) {
            imgLeftMenu.setVisibility(View.GONE);
            imgbtnYouzanBack.setVisibility(View.VISIBLE);
        } else {
            imgLeftMenu.setVisibility(View.VISIBLE);
            imgbtnYouzanBack.setVisibility(View.GONE);
        }
    }

    // 通过backFromYouzan来判断是否是有赞商城时按了back
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        // Only the first, non-repeated back key event is handled. The steps are checked in order:
        // close the drawer, then close the customizing panel, and only when neither is open go on
        // to onBackPressed. The first two steps return false and do not call super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            LogUtil.d(TAG, TAG + "-onKeyDown-" + forceUpdate);
            if (mNavigationDrawerFragment.isDrawerOpen()) {
                mNavigationDrawerFragment.closeDrawer();
            } else if (popViewSubScribe.getVisibility() == View.VISIBLE) { // 2、收起column定制视图
                // Closing the panel by back also restores the custom header strip and tells the
                // current news pager that the column dialog is gone. Both steps are skipped when
                // no news pager is current.
                setCustomColumnLayoutHideShow(false);
                if (getCurrentNewsViewPagerFragment() != null) {
                    if(customizeHeadView!= null){
                        customizeHeadView.setVisibility(View.VISIBLE);
                    }
                    getCurrentNewsViewPagerFragment().onColumnDialogDismiss();
                }

            }
            else {
                backFromYouzan = false;
                consumed = true;
                onBackPressed();
            }
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }


    /**
     * Armed by the first back press and reset by a timer. A second press while it is true exits
     * the app.
     */
    private boolean exitPending = false;

    @Override
    public void onBackPressed() {
        if (webViewFragments != null && webViewFragments.size() > 0) {
            int index = 0;
            ArrayList<NewColumn> columns = ColumnHolder.getInstance().columns ;
            for (NewColumn column : columns) {
                HomeWebViewFragment webViewFragment = webViewFragments.get(column.columnID + "");
                index ++;
                if (webViewFragment != null && webViewFragment.isAdded() && webViewFragment.isVisible()) { //可见的外链页面已无法再返回时
                    if (webViewFragment.getYouzanBrowser() != null && !webViewFragment.getYouzanBrowser().pageGoBack()) {
                        LogUtil.d(TAG, TAG + "-onBackPressed-0-");
                        if (!backFromYouzan) {
                            callBackOnKeyDown();
                        }
                        break;
                    }else if(webViewFragment.getYouzanBrowser() != null){
                        break;
                    }else if(index == columns.size()){
                        callBackOnKeyDown();
                    }
                }else if(index == columns.size()){
                    callBackOnKeyDown();
                }
            }
        } else {
            callBackOnKeyDown();
        }

    }

    /**
     * Double-press exit. The first call shows a toast and arms exitPending for 2000 ms, and a
     * second call within that window finishes every tracked activity, this one and the
     * application, then ends the process.
     */
    public void callBackOnKeyDown() {
        if (!exitPending) {
            exitPending = true;
            Toast.makeText(HomeActivity.this, getString(R.string.home_exit_app), Toast.LENGTH_SHORT).show();
            Timer timer = new Timer();
            // The TimerTask runs on the Timer's own background thread, and each first press
            // creates a new Timer.
            timer.schedule(new TimerTask() {
                public void run() {
                    exitPending = false;
                }
            }, 2000);
        } else {
            AppManager.getInstance().finishAllActivity();
            finish();
            getBaseApplication().exitApp();
            // System.exit(0) ends the process, so nothing after this line runs.
            System.exit(0);
        }
    }

    /**
     * The annotation binds only the score-rank and error-layout clicks through ButterKnife. The
     * toolbar ids are reached because initHeaderUI registers this activity as their listener, and
     * ids not listed in the switch fall to default and are ignored.
     */
    @OnClick({R.id.img_score_rank, R.id.layout_error})
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_left_navagation_menu: //侧向滑动菜单
                // While the customizing panel is open, the left button acts as its close button
                // (setCustomColumnLayoutHideShow shows a back arrow there) instead of opening the
                // drawer.
                if (popViewSubScribe.getVisibility() == View.VISIBLE) { // 如果正在自定义栏目，收起栏目
                    setCustomColumnLayoutHideShow(false);
                    if (getCurrentNewsViewPagerFragment() != null) {
                        getCurrentNewsViewPagerFragment().onColumnDialogDismiss();
                    }
                    if(customizeHeadView != null){
                        customizeHeadView.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                if (!mNavigationDrawerFragment.isDrawerOpen()) {
                    mNavigationDrawerFragment.openDrawer();
                }
                return;
            case R.id.img_score_rank:
                // ClickGuard throttles rapid repeat taps. A logged-in user with a uid of 42 gets
                // app_website + "/myScore?uid=42&sid=" + post_sid. Anyone else is sent to the
                // login screen with isdetail set.
                if (!ClickGuard.isFastClick()) { // 设置防止热点快速点击
                    intent = new Intent();
                    if (readApp.isLogins && getAccountInfo() != null) {
                        Bundle bundle = new Bundle();
                        int uid = getAccountInfo().getUid();
                        String sid = ReaderApplication.getInstace().getResources().getString(R.string.post_sid);
                        bundle.putString("url", ReaderApplication.getInstace().getResources().getString(R.string.app_website)
                                + "/myScore?uid=" + uid + "&sid=" + sid);
                        bundle.putString("isInviteCode", "1");
                        bundle.putBoolean("isMall", true);
                        String integral = "我的"+getResources().getString(R.string.scoreMallUnit);
                        bundle.putString("columnName", integral);
                        intent.putExtras(bundle);
                        intent.setClass(HomeActivity.this, HomeInviteCodeWebViewActivity.class);
                        startActivity(intent);
                    } else {
                        intent.setClass(HomeActivity.this, NewLoginActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isdetail", true);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
                return;
            case R.id.img_scoremall: //积分规则
                intent = new Intent();
                Bundle bundle = new Bundle();
                // The rule page URL is app_website + "/uc/ruleDefine?sc=" + post_sid, opened in
                // the service web view with the rule tips string as its title.
                bundle.putString("url", ReaderApplication.getInstace().getResources().getString(R.string.app_website) + "/uc/ruleDefine?sc="
                        + ReaderApplication.getInstace().getResources().getString(R.string.post_sid));
                bundle.putString("columnName", getString(R.string.home_jifen_rule_tips));
                intent.putExtras(bundle);
                intent.setClass(context, HomeServiceWebViewActivity.class);
                startActivity(intent);
                return;
            case R.id.img_news_subcribe: //订阅press按钮
                // Needs a current news pager, otherwise the tap does nothing. Adapters are
                // refreshed and the dialog-dismiss hook runs on both opening and closing. The
                // panel then toggles, and the custom header strip is hidden while the panel is
                // open.
                if( getCurrentNewsViewPagerFragment() != null){
                    getCurrentNewsViewPagerFragment().setupColumnAdapters();
                    getCurrentNewsViewPagerFragment().onColumnDialogDismiss();
                    if (popViewSubScribe.getVisibility() == View.VISIBLE) {
                        if(customizeHeadView != null){
                            customizeHeadView.setVisibility(View.VISIBLE);
                        }
                        setCustomColumnLayoutHideShow(false);
                        return;
                    } else {
                        if(customizeHeadView != null){
                            customizeHeadView.setVisibility(View.GONE);
                        }
                        setCustomColumnLayoutHideShow(true);
                    }
                }
                return;
            // Same toggle as the plain subscribe button, for the button that exists only in the
            // style "1" toolbar.
            case R.id.img_news_subcribe_nice_tab: //nice tab时订阅press按钮
                if( getCurrentNewsViewPagerFragment() != null){
                    getCurrentNewsViewPagerFragment().setupColumnAdapters();
                    getCurrentNewsViewPagerFragment().onColumnDialogDismiss();
                    if (popViewSubScribe.getVisibility() == View.VISIBLE) {
                        if(customizeHeadView != null){
                            customizeHeadView.setVisibility(View.VISIBLE);
                        }
                        setCustomColumnLayoutHideShow(false);
                        return;
                    } else {
                        if(customizeHeadView != null){
                            customizeHeadView.setVisibility(View.GONE);
                        }
                        setCustomColumnLayoutHideShow(true);
                    }
                }
                return;
            case R.id.rl_left_youzan_back_menu: // 点击了youzan返回前一页面
                // The flag marks this back press as coming from the toolbar, so onBackPressed does
                // not show the exit prompt when the page cannot go back. onKeyDown clears it again
                // before a hardware back press.
                backFromYouzan = true;
                onBackPressed();
                break;
            case R.id.img_news_home_search: //搜索键
                intent = new Intent();
                intent.putExtra("columnId", "0");
                intent.setClass(context, SearchNewsActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_error:
                // Retry after a failed load. The error layout is shown only by the failure paths
                // of loadAllColumns.
                loadAllColumns();
                break;
            default:
                return;

        }
    }
    /**
     * A column whose style is empty or the literal text "null" only gets a loading-error toast,
     * and the displayed column does not change.
     */
    private void performClickForScrollModel(NewColumn column, int switchIndex) {
        LogUtil.d(TAG, TAG + "-performClickForScrollModel-" + new Gson().toJson(column));
        if ("".equalsIgnoreCase(column.columnStyle)
                || "null".equalsIgnoreCase(column.columnStyle)) {
            Toast.makeText(context, context.getResources().getString(R.string.loading_error), Toast.LENGTH_SHORT).show();
        } else {
            showColumnFragment(column, switchIndex);
        }
    }

    // 根据栏目样式打开栏目
    private void showColumnFragment(NewColumn column, int index) {
        currentColumnId = column.columnID;
        String tag = currentColumnId + "";
        String columnTitle = column.columnName;
        String columnStyle = column.columnStyle;
        // Same value as tag: the column ID as a string, used both as the map key and as the
        // fragment tag.
        String mapKey = "" + column.columnID;//columnID as key

        setToolBarShowContent(column);
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        String showIcon = "0";

        // Only the "新闻icon" style passes "1" for isShowIcon. It otherwise shares the news pager
        // branch with "新闻".
        if ("新闻icon".equalsIgnoreCase(columnStyle)) {
            showIcon = "1";
        } else {
            showIcon = "0";
        }

        if ("新闻".equalsIgnoreCase(columnStyle) || "新闻icon".equalsIgnoreCase(columnStyle)) {
            // 第一次点击时创建Fragment并加入映射表
            if (newsPagerFragments.get(mapKey) == null) {
                NewsViewPagerFragment fragment = new NewsViewPagerFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("thisAttID", currentColumnId);
                bundle.putString("theParentColumnName", columnTitle);
                bundle.putString("isShowIcon", showIcon);
                bundle.putInt("currentIndex", index);
                fragment.setArguments(bundle);
                transaction.add(R.id.container, fragment, tag);
                newsPagerFragments.put(mapKey, fragment);
            } else {
                transaction.show(newsPagerFragments.get(mapKey));
            }
            // Checked before the transaction is committed. A fragment that was just added is not
            // hidden yet, so the visible list is told to scroll to the top.
            if (!newsPagerFragments.get(mapKey).isHidden()) {
                LogUtil.d(TAG, TAG + "-ListViewToTopMessageEvent-" + mapKey);
                notifyColumnListVisible();
            }

        } else if ("读报".equalsIgnoreCase(columnStyle)) {

            if (epaperFragments.get(mapKey) == null) {
                EpaperFragment fragment = new EpaperFragment();
                epaperFragments.put(mapKey, fragment);
                transaction.add(R.id.container, fragment, tag);

            } else {
                transaction.show(epaperFragments.get(mapKey));
            }


        } else if ("服务".equalsIgnoreCase(columnStyle)) {
            if (serviceFragments.get(mapKey) == null) {
                HomeServiceFragment fragment = new HomeServiceFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("thisAttID", currentColumnId);
                fragment.setArguments(bundle);
                transaction.add(R.id.container, fragment, tag);
                serviceFragments.put(mapKey, fragment);
            } else {
                transaction.show(serviceFragments.get(mapKey));
            }
        } else if ("外链".equalsIgnoreCase(columnStyle)) { // 打开webView
            if (webViewFragments.get(mapKey) == null) {
                HomeWebViewFragment fragment = new HomeWebViewFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("thisAttID", currentColumnId);
                bundle.putString("theParentColumnName", columnTitle);
                bundle.putString("url", column.linkUrl);
                fragment.setArguments(bundle);
                transaction.add(R.id.container, fragment, tag);
                webViewFragments.put(mapKey, fragment);
            } else {
                transaction.show(webViewFragments.get(mapKey));
            }

            setYouZanWebViewBack(false);
        } else if ("报料".equalsIgnoreCase(columnStyle)) {
            if (baoliaoFragments.get(mapKey) == null) {
                HomeBaoliaoFragment fragment = new HomeBaoliaoFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("thisAttID", currentColumnId);
                bundle.putString("theParentColumnName", columnTitle);
                fragment.setArguments(bundle);
                transaction.add(R.id.container, fragment, tag);
                baoliaoFragments.put(mapKey, fragment);
            } else {
                transaction.show(baoliaoFragments.get(mapKey));
            }
        } else if ("直播".equalsIgnoreCase(columnStyle)) {
            if (columnListFragments.get(mapKey) == null) {
                NewsColumnListFragment fragment = new NewsColumnListFragment();
                Bundle bundle = new Bundle();
                // The list fragment receives the column converted by ColumnConverter, not the raw
                // NewColumn.
                bundle.putSerializable("column", ColumnConverter.toColumn(column));
                fragment.setArguments(bundle);
                transaction.add(R.id.container, fragment, tag);
                columnListFragments.put(mapKey, fragment);
            } else {
                transaction.show(columnListFragments.get(mapKey));
            }
            if (!columnListFragments.get(mapKey).isHidden()) {
                notifyColumnListVisible();
            }
        } else if ("政情".equalsIgnoreCase(columnStyle)) {
            if (politicalFragments.get(mapKey) == null) {
                HomePoliticalFragment fragment = new HomePoliticalFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("thisAttID", currentColumnId);
                fragment.setArguments(bundle);
                transaction.add(R.id.container, fragment, tag);
                politicalFragments.put(mapKey, fragment);
            } else {
                transaction.show(politicalFragments.get(mapKey));
            }
        } else if ("积分商城".equalsIgnoreCase(columnStyle)) {
            if (scoreMallFragments.get(mapKey) == null) {
                HomeScoreMallFragment fragment = new HomeScoreMallFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("thisAttID", currentColumnId);
                fragment.setArguments(bundle);
                transaction.add(R.id.container, fragment, tag);
                scoreMallFragments.put(mapKey, fragment);
            } else {
                transaction.show(scoreMallFragments.get(mapKey));
                // The refresh check runs only when the mall fragment is shown again. The cached
                // flag is consumed at that moment, and a value of "1" posts a sticky
                // LoginAuthorizeEvent.
                if (isScoreMallRefreshNeeded()) {
                        EventBus.getDefault().postSticky(new MessageEvent.LoginAuthorizeEvent(true));
                }
            }
            // These icons are made visible after setToolBarShowContent hid them, so they show only
            // while the score-mall column is open.
            imgScoreMall.setVisibility(View.VISIBLE);
            imgScoreRank.setVisibility(View.VISIBLE);
            imgLeftGone.setVisibility(View.INVISIBLE);
            LogUtil.i("img_score_rank", "VISIBLE");
        }

        transaction.commitAllowingStateLoss();
        // executePendingTransactions returns true only when it actually ran pending work, and only
        // then is the visible list asked to check for updates.
        boolean isCommit = fragmentManager.executePendingTransactions();
        LogUtil.i(TAG, TAG + "-isCommit:" + isCommit);
        if(isCommit){
            refreshVisibleColumns();
        }

        supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            // The "读报" column hides the action bar and every other column shows it.
            if("读报".equalsIgnoreCase(columnStyle)){//读报的界面全屏
                supportActionBar.hide();
            }else{
                supportActionBar.show();
            }
        }
    }

    /**
     * Hides every cached fragment of every column now in ColumnHolder. Fragments whose column ID
     * is no longer in the list are not touched by this loop.
     */
    public void hideFragments(FragmentTransaction transaction) {
        int length = ColumnHolder.getInstance().columns.size();
        for (int i = 0; i < length; i++) { // 隐藏所有栏目的Fragment
            String mapKey = "" + ColumnHolder.getInstance().columns.get(i).columnID;
            if (newsPagerFragments.get(mapKey) != null) {
                transaction.hide(newsPagerFragments.get(mapKey));
            }

            if (epaperFragments.get(mapKey) != null) {
                transaction.hide(epaperFragments.get(mapKey));
            }

            if (serviceFragments.get(mapKey) != null) {
                transaction.hide(serviceFragments.get(mapKey));
            }

            if (webViewFragments.get(mapKey) != null) {
                transaction.hide(webViewFragments.get(mapKey));
            }

            if (baoliaoFragments.get(mapKey) != null) {
                transaction.hide(baoliaoFragments.get(mapKey));
            }

            if (columnListFragments.get(mapKey) != null) {
                transaction.hide(columnListFragments.get(mapKey));
            }

            if (politicalFragments.get(mapKey) != null) {
                transaction.hide(politicalFragments.get(mapKey));
            }

            if (scoreMallFragments.get(mapKey) != null) {
                transaction.hide(scoreMallFragments.get(mapKey));
            }


        }
    }

    /**
     * Assigned in initHeaderUI, so it changes each time the toolbar is rebuilt.
     */
    ImageView imgScoreMall;

    public NewsViewPagerFragment getCurrentNewsViewPagerFragment()
    {
        if (currentColumn == null) {
            return null;
        }
        return newsPagerFragments.get(currentColumn.columnID + "");
    }

    /**
     * Reads the cached flag and then removes it, so a "1" triggers at most one refresh. An empty
     * or missing value, or anything other than "1", returns false.
     */
    private boolean isScoreMallRefreshNeeded() {
        String isRefresh = mCache.getAsString("score_mall_url_refresh");
        LogUtil.d(TAG, TAG + "-ifRefreshWebView-isRefresh-" + isRefresh);
        mCache.remove("score_mall_url_refresh");
        return !StringUtil.isEmpty(isRefresh) && isRefresh.equals("1");
    }

    /**
     * News styles show the plain subscribe button (unless the search config hides it) and the tab
     * container with this column's cached tab layout, and the current pager refreshes its tab
     * visibility. On a column's first visit its pager is not yet in the map, so that refresh is
     * skipped. Other styles show the title taken from currentColumn, so callers must set
     * currentColumn first, as both callers do.
     */
    public void setToolBarShowContent(NewColumn column) {
        if ("新闻".equalsIgnoreCase(column.columnStyle)
                || "新闻icon".equalsIgnoreCase(column.columnStyle)) {
            imgNewsSubcribe.setVisibility(View.VISIBLE);
            String isShowSearchIcon = getResources().getString(R.string.isShowSearchIcon) ;//是否显示搜索按钮,先显示再判断隐藏
            if ("1".equalsIgnoreCase(isShowSearchIcon)) {//先显示再判断隐藏
                imgNewsSubcribe.setVisibility(View.GONE);
            }
            tabContainer.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.GONE);
            setNewsNiceTabLayout("" + column.columnID);
            if (getCurrentNewsViewPagerFragment() != null) {
                getCurrentNewsViewPagerFragment().updateTabVisibility();
            }
        } else {
            imgNewsSubcribe.setVisibility(View.INVISIBLE);
            tabContainer.setVisibility(View.GONE);
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(currentColumn.columnName); //切换栏目时,更改标题
        }
        // These three are hidden for every column. Only showColumnFragment's score-mall branch
        // shows them again.
        imgScoreMall.setVisibility(View.INVISIBLE);
        imgScoreRank.setVisibility(View.GONE);
        imgLeftGone.setVisibility(View.GONE);
    }

    /**
     * 自定义栏目中点击条目时，收起定制视图并切换到对应的子栏目
     *
     * @param switchIndex 点击的条目index
     */
    @Override
    public void OnDragGridViewItemClick(int switchIndex) {


        // The panel is closed before switching, so the sub-column page change happens with the
        // normal toolbar back in place.
        setCustomColumnLayoutHideShow(false);
        if (getCurrentNewsViewPagerFragment() != null) {
            getCurrentNewsViewPagerFragment().onColumnDialogDismiss();
            getCurrentNewsViewPagerFragment().setCurrentPosition(switchIndex);
            if(customizeHeadView != null){
                setTopHomeToorbarCustomizeHeadHideShow(true);
            }
        }
    }


    /**
     * customizeHeadView must not be null. Show slides from one own height below to 0, and hide
     * slides the reverse way. Show makes the view visible at once; hide changes visibility only in
     * onAnimationEnd, so it changes only if the animation actually runs.
     */
    public void setTopHomeToorbarCustomizeHeadHideShow(boolean show) {
        // Clearing cancels any slide still running, so the new animation starts from the view's
        // resting position.
        customizeHeadView.clearAnimation();
        Animation showTopAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F
                , Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0.0F);
        showTopAnimation.setDuration(300);
        Animation hideTopAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F
                , Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1);
        hideTopAnimation.setDuration(300);
        showTopAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                customizeHeadView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        hideTopAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                customizeHeadView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        if(show) {
            customizeHeadView.setVisibility(View.VISIBLE);
            customizeHeadView.startAnimation(showTopAnimation);
        }else{
            customizeHeadView.setAnimation(hideTopAnimation);
        }
    }
    /**
     * show makes the tab container visible and slides it up from one own height below, while the
     * title plays the slide-out. hide first resets the title to the app name, then sets both views
     * to GONE and plays the reverse animations on them.
     */
    public void setTopToolBarHideShow(boolean show) {
        tabContainer.clearAnimation();
        tvTitle.clearAnimation();
        Animation showTopAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F
                , Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0.0F);
        showTopAnimation.setDuration(300);
        Animation hideTopAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F
                , Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1);
        hideTopAnimation.setDuration(300);

        Animation showTitleTopAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F
                , Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0.0F);
        showTitleTopAnimation.setDuration(300);
        Animation hideTitleTopAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F
                , Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1);
        hideTitleTopAnimation.setDuration(300);

        if(show) {
            tabContainer.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.GONE);

            tabContainer.startAnimation(showTitleTopAnimation);
            tvTitle.startAnimation(hideTopAnimation);
        }else {
            tvTitle.setText(context.getResources().getString(R.string.app_name));//切换
            tabContainer.setVisibility(View.GONE);
            tvTitle.setVisibility(View.GONE);

            tabContainer.startAnimation(hideTitleTopAnimation);
            tvTitle.startAnimation(showTopAnimation);
        }
    }
    /**
     * Opening slides the panel down from one own height above, turns the left menu icon into a
     * back arrow and hides the subscribe button and title. Closing reverses this, and the search
     * config can keep the subscribe button hidden. The toolbar always gets the opposite state. The
     * bottom bar also gets the opposite state only when there is more than one column, and is
     * forced GONE otherwise, which matches initBottomTabs hiding a single tab.
     */
    public void setCustomColumnLayoutHideShow(boolean show) {
        popViewSubScribe.clearAnimation();
        Animation showTopAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F
                , Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0.0F);
        showTopAnimation.setDuration(300);
        Animation hideTopAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F
                , Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1);
        hideTopAnimation.setDuration(300);
        hideTopAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clears the finished animation from the panel once the hide slide ends.
                popViewSubScribe.clearAnimation();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        if(show) {
            popViewSubScribe.setAnimation(showTopAnimation);
            popViewSubScribe.setVisibility(View.VISIBLE);
            if ("1".equalsIgnoreCase(headerStyle)) {
                imgLeftMenu.setImageDrawable(DrawableTintUtil.tintDrawable(getResources()
                        .getDrawable(R.drawable.new_title_imagebtn_back), ColorStateList
                        .valueOf(getResources().getColor(getResources().getBoolean(R.bool.isShowLogoThemeColor) ? R.color.white : R.color.theme_color))));
            } else {
                imgLeftMenu.setImageDrawable(DrawableTintUtil.tintDrawable(getResources()
                        .getDrawable(R.drawable.new_title_imagebtn_back), ColorStateList
                        .valueOf(getResources().getColor(R.color.toolbar_icon_bg))));
            }
            imgNewsSubcribe.setVisibility(View.GONE);//查看其他栏目
            tvTitle.setVisibility(View.GONE);

        }else{
            popViewSubScribe.setAnimation(hideTopAnimation);
            popViewSubScribe.setVisibility(View.GONE);
            if ("1".equalsIgnoreCase(headerStyle)) {
                imgLeftMenu.setImageDrawable(DrawableTintUtil.tintDrawable(getResources()
                        .getDrawable(R.drawable.icon_lefthead_menu), ColorStateList
                        .valueOf(getResources().getColor(getResources().getBoolean(R.bool.isShowLogoThemeColor) ? R.color.white : R.color.theme_color))));
            } else {
                imgLeftMenu.setImageDrawable(DrawableTintUtil.tintDrawable(getResources()
                        .getDrawable(R.drawable.icon_lefthead_menu), ColorStateList
                        .valueOf(getResources().getColor(R.color.toolbar_icon_bg))));
            }
            imgNewsSubcribe.setVisibility(View.VISIBLE);
            String isShowSearchIcon = getResources().getString(R.string.isShowSearchIcon) ;//是否显示搜索按钮,先显示再判断隐藏
            if ("1".equalsIgnoreCase(isShowSearchIcon)) {//先显示再判断隐藏
                imgNewsSubcribe.setVisibility(View.GONE);
            }
            tvTitle.setVisibility(View.VISIBLE);
        }
        setTopToolBarHideShow(!show);
        if (ColumnHolder.getInstance().columns != null && ColumnHolder.getInstance().columns.size() > 1) {
            setBottomHideShow(!show);
        } else {
            llHomeBottomNavigationBottom.setVisibility(View.GONE);
        }

        }

    /**
     * The bar slides up from one own height below when shown and back down when hidden. Its
     * visibility is set right away rather than at the end of the animation.
     */
    public void setBottomHideShow(boolean show) {

        llHomeBottomNavigationBottom.clearAnimation();
        Animation showBottomAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F
                , Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0.0F);
        showBottomAnimation.setDuration(300);
        Animation hideBottomAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F
                , Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1);
        hideBottomAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                llHomeBottomNavigationBottom.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        hideBottomAnimation.setDuration(300);
        if(show) {
            llHomeBottomNavigationBottom.setAnimation(showBottomAnimation);
            llHomeBottomNavigationBottom.setVisibility(View.VISIBLE);
        }else{
            llHomeBottomNavigationBottom.setAnimation(hideBottomAnimation);
            llHomeBottomNavigationBottom.setVisibility(View.GONE);
        }
    }


    /**
     * Returns null when the push payload is empty or null, or when parsing fails. A missing "ty"
     * reads as 0 and so falls to the plain news detail. "id" and "ti" are read with getInt and
     * getString, so a payload missing a field that its branch needs throws JSONException and
     * yields null. Example: {"ty":1,"id":5} opens ImageViewActivity with news_id 5 and column_id
     * 0.
     */
    private Intent buildPushIntent() {
        Intent i = null;
        Bundle b = new Bundle();
        b.putBoolean("isFromGeTui", isFromGeTui);
        if (geTuiData != null && !geTuiData.equals("")) {
            try {
                JSONObject json = new JSONObject(geTuiData);
                int ty = json.optInt("ty");
                // 链接 type:4
                if (ty == 4) {
                    i = new Intent(this, LinkAndAdvDetailService.LinkNewsDetailActivity.class);
                    b.putInt("news_id", json.getInt("id"));
                    b.putString("news_title", json.getString("ti"));
                    b.putString("article_type", "4");
                // 图集 type:1
                } else if (ty == 1) {
                    i = new Intent(this, ImageViewActivity.class);
                    b.putInt("news_id", json.getInt("id"));
                    b.putInt("column_id", 0);
                    b.putInt("countPraise", 0);
                }
                // 专题 type:3
                else if (ty == 3) {
                    i = new Intent(this, NewsSpecialActivity.class);
                    b.putString("specialTitle", json.getString("ti"));
                    b.putString("linkID", json.getInt("id") + "");
                    b.putString("fileID", json.getInt("id") + "");
                    //直播详情  判断当前的直播是文字还是视频
                } else if (ty == 6) {
                    // The isLivingShowVideo config picks the live screen: "0" opens the
                    // picture-list detail and any other value opens the list detail.
                    if("0".equalsIgnoreCase(ReaderApplication.getInstace().getResources().getString(R.string.isLivingShowVideo))) {//是否为视频直播
                        i = new Intent(this, LivingPicListItemDetailActivity.class);
                    }else{
                        i = new Intent(this, LivingListItemDetailActivity.class);
                    }
                    SeeLiving seeLiving = new SeeLiving();
                    seeLiving.fileId = json.getString("id");
                    seeLiving.linkID = json.getString("id");
                    seeLiving.title = json.getString("ti");
                    b.putSerializable("seeLiving", seeLiving);
                }else {
                    // 普通新闻
                    i = new Intent(this, NewsDetailService.NewsDetailActivity.class);
                    b.putInt("countPraise", 0);
                    b.putInt("news_id", json.getInt("id"));
                    b.putInt("column_id", 0);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                i = null;
            }

            if (i != null) {
                i.putExtras(b);
            }
        }
        return i;
    }

    /**
     * adEntry must be non-null here. initData calls this only when the ad flag is set. Types 0 and
     * 4 build extras with different keys, and any other type returns an intent with extras and no
     * target class, which initData then skips.
     */
    private Intent buildAdIntent() {
        Intent i = new Intent();
        Bundle b = new Bundle();
        int type = adEntry.getType();
        if (type == 0) {
            b.putString("news_title", adEntry.getTitle());
            b.putString("article_type", "8");
            b.putInt("news_id", adEntry.getAdvID());
            b.putString("leftImageUrl", adEntry.getImgUrl());
            b.putInt("discussClosed", 0);
            i.putExtras(b);

            // Content URLs containing the marker substring open in CreditActivity. The uid is
            // appended when an account exists, so ".../page?a=1" becomes ".../page?a=1&uid=42".
            // The static credits listener is also installed for that screen.
            if(adEntry.getContentUrl() != null && adEntry.getContentUrl().toLowerCase() != null && adEntry.getContentUrl().toLowerCase().contains("duiba")) {
                Account account = getAccountInfo() ;
                String url = adEntry.getContentUrl();
                if(account != null){
                    url = url+ "&uid="+account.getUid();
                }
                i.putExtra("url",url);
                LogUtil.i("duiba url",url);
                initCreditsListener();
                i.setClass(HomeActivity.this, CreditActivity.class);
            }else{
                i.setClass(HomeActivity.this, LinkAndAdvDetailService.LinkNewsDetailActivity.class);
            }

        } else if (type == 4) {
            LogUtil.d(TAG, TAG + "-isHasAdArticalContent-" + 1);
            b.putBoolean("isHasAdArticalContent", hasAdArticle);
            b.putInt("fileId", adEntry.getAdvID());
            b.putString("title", adEntry.getTitle());
            b.putString("url", adEntry.getContentUrl());
            b.putString("shareUrl", adEntry.getContentUrl());
            i.putExtras(b);

            // Same routing as type 0, except that the fallback is LinkWebViewActivity and the url
            // extra overrides the one put in the bundle.
            if(adEntry.getContentUrl() != null && adEntry.getContentUrl().toLowerCase() != null && adEntry.getContentUrl().toLowerCase().contains("duiba")) {
                Account account = getAccountInfo() ;
                String url = adEntry.getContentUrl();
                if(account != null){
                    url = url+ "&uid="+account.getUid();
                    i.putExtra("url",url);
                }else{
                    i.putExtra("url",url);
                }
                LogUtil.i("duiba url",url);
                i.setClass(HomeActivity.this, CreditActivity.class);
                initCreditsListener();
            }else{
                i.setClass(HomeActivity.this, LinkWebViewActivity.class);
            }
        }
        return i;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering delivers any sticky events already posted to the subscriber methods below,
        // and those methods use mNavigationDrawerFragment.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Counts the user as logged in only for an account that is non-null, reports success and has a
     * non-empty nickname. It then posts a sticky AccountEvent, which refreshLoginInfo here
     * consumes to fill the drawer. In every other case the login flag is cleared and the cached
     * "login" entry is removed.
     */
    private void refreshLoginState() {
        account = getAccountInfo();
        if (account != null && account.isSuccess()
                && !StringUtil.isEmpty(account.getNickName())) {
            readApp.isLogins = true;
            if (account.isIsThirdPartyLogin()) {
                readApp.isLoginOthers = true;
            }
            EventBus.getDefault().postSticky(new MessageEvent.AccountEvent(account));
        } else {
            readApp.isLogins = false;
            mCache.remove("login");
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void refreshLoginInfo(MessageEvent.AccountEvent event) {
        readApp.isLogins = true;
        LogUtil.d(TAG, TAG + "-refreshLoginInfo-" + event.account.getNickName());
        mNavigationDrawerFragment.showUserInfo(event.account);
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void loginout(MessageEvent.LogoutEvent event) {
        readApp.isLogins = false;
        mNavigationDrawerFragment.resetUserInfo();
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getUserJiFenScore(MessageEvent.ScoreEvent event) {
        Account account = getAccountInfo();
        if (event.addScore > 0) {
            account.setScores(account.getScores() + event.addScore);
        }
        if (event.totalScore >= 0) {
            account.setScores(event.totalScore);
        }

        updateAccountInfo(new Gson().toJson(account));
        mNavigationDrawerFragment.scoreLoaded = false;
        int score = account.getScores();
        if (score >= 10000) {
            int tempScore = score / 10000;
            mNavigationDrawerFragment.tvUserScore.setText(tempScore + context.getResources().getString(R.string.login_left_login_score_value) + context.getResources().getString(R.string.scoreMallUnit));
        } else {
            mNavigationDrawerFragment.tvUserScore.setText(score + context.getResources().getString(R.string.scoreMallUnit));
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * The uid string is used as the token when logged in, otherwise null. MallUrlLoader was built
     * with this activity, so the resulting URL arrives in getHomeMallUrl.
     */
    public void getMalllUrlInfo() {
        String UserToken = null;
        account = getAccountInfo() ;

        if (readApp.isLogins && account != null ) {
            UserToken = "" +account.getUid();
            mallHelper.loadMallUrl(UserToken, null);
        } else {
            mallHelper.loadMallUrl(UserToken, null);
        }
    }

    @Override
    public void getHomeMallUrl(String url) {
        if (!StringUtil.isEmpty(url)) {
            Intent i = new Intent();
            i.setClass(HomeActivity.this, CreditActivity.class);
            i.putExtra("url", url);
            startActivity(i);
            initCreditsListener();
        }
    }

    /**
     * Confirming clears the third-party login flag and the cached login, then posts sticky
     * authorize and logout events. The LogoutEvent is handled by loginout here, which resets the
     * drawer.
     */
    public void logoutThirdAccount() {
        new MaterialDialog.Builder(this)
                .title(getString(R.string.home_exit_third_login))
                .positiveText(getString(R.string.base_sure))
                .negativeText(getString(R.string.base_cancle))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        readApp.isLoginOthers = false;
                        mCache.remove("login");
                        EventBus.getDefault().postSticky(new MessageEvent.LoginAuthorizeEvent(true));
                        EventBus.getDefault().postSticky(new MessageEvent.LogoutEvent("LoginOut"));
                    }
                }).show();
    }

    /**
     * Results are delivered through the callback. onStart shows the progress bar and onSuccess or
     * onFail hides it. An empty result, or a response with no columns, shows the error layout,
     * whose click retries. When every returned column has isHide set, the list ends up empty: no
     * column opens, no tabs are built and no error is shown.
     */
    public void loadAllColumns() {
        LogUtil.d(TAG, TAG + "-loadAllColumns-parentColumnId-" + parentColumnId);
        com.galvovex.shihuabao.welcome.service.ColumnService.getInstance().loadColumns(parentColumnId + "", new RequestCallback() {
            @Override
            public void onStart() {
                layoutContainer.setVisibility(View.VISIBLE);
                layoutError.setVisibility(View.GONE);
                contentInitProgressbar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(Object object) {
                String result = (String) object;
                if (result != null && result.length() > 0) {
                    ColumnsResponse response = ColumnsResponse.objectFromData(result);
                    if (response != null && response.columns != null && response.columns.size() > 0) {
                        // The shared list is cleared only once a non-empty response is in hand, so
                        // a failed reload keeps the previous columns.
                        ColumnHolder.getInstance().columns.clear();
                        for (int i = 0; i < response.columns.size(); i++) {
                            NewColumn column = response.columns.get(i);
                            if (column.isHide == 0) {
                                ColumnHolder.getInstance().columns.add(column);
                            }
                        }

                        if (ColumnHolder.getInstance().columns != null && ColumnHolder.getInstance().columns.size() > 0) {
                            // currentColumn is set before performClickForScrollModel, because
                            // setToolBarShowContent reads its name for non-news columns.
                            currentIndex = 0;
                            currentColumn = ColumnHolder.getInstance().columns.get(0); // 直接打开第一个栏目
                            performClickForScrollModel(currentColumn, currentIndex);
                            initBottomTabs(ColumnHolder.getInstance().columns, currentIndex);
                        }
                    } else {
                        layoutContainer.setVisibility(View.GONE);
                        layoutError.setVisibility(View.VISIBLE);
                    }
                } else {
                    layoutContainer.setVisibility(View.GONE);
                    layoutError.setVisibility(View.VISIBLE);
                }
                contentInitProgressbar.setVisibility(View.GONE);
            }

            @Override
            public void onFail(Object object) {
                layoutContainer.setVisibility(View.GONE);
                layoutError.setVisibility(View.VISIBLE);
                contentInitProgressbar.setVisibility(View.GONE);
            }
        });
    }

    // 底部tab
    private void initBottomTabs(ArrayList<NewColumn> columns, int switchIndex) {
        LogUtil.d(TAG, TAG + "-initBottomTab-" + columns.size());
        if (llHomeBottomNavigationBottom != null && llHomeBottomNavigationBottom.getChildCount() > 0) {
            llHomeBottomNavigationBottom.removeAllViews();
        }
        if (bottomIcons != null && bottomIcons.size() > 0) {
            bottomIcons.clear();
        }
        for (int i = 0; i < columns.size(); i++) {
            LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.home_navigation_bottom_item, llHomeBottomNavigationBottom, false);
            NewColumn column = columns.get(i);
            LinearLayout llHomeBottomItem = (LinearLayout) ButterKnife.findById(layout, R.id.ll_navigation_bottom_item_news);
            ImageView imgIcon = (ImageView) ButterKnife.findById(layout, R.id.img_navigation_bottom_item_icon);
            TextView tvTitle = (TextView) ButterKnife.findById(layout, R.id.tv_navigation_bottom_item_title);

            bindBottomTab(column, imgIcon, tvTitle, switchIndex == i);
            setBottomTabClick(llHomeBottomItem, i, column);
            bottomIcons.add(imgIcon);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1, 1.0f);
            layout.setLayoutParams(layoutParams);

            llHomeBottomNavigationBottom.addView(layout);
            llHomeBottomNavigationBottom.getChildAt(i).setSelected(switchIndex == i);

            llHomeBottomNavigationBottom.setVisibility(View.VISIBLE);
        }

        if (columns.size() == 1) { // 如果只有一个tab，就不需要显示底部tab
            llHomeBottomNavigationBottom.setVisibility(View.GONE);
        }
    }

    /**
     * The icon loads as a bitmap with a placeholder. When it is ready, unselected tabs get the
     * grayed copy from DrawableTintUtil.toGrayBitmap, and the selected tab keeps the original.
     */
    private void bindBottomTab(NewColumn column, ImageView imgIcon, TextView tvTitle, boolean select) {
        Glide
                .with(context)
                .load(column.imgUrl)
                .asBitmap()
                .placeholder(R.drawable.bottom_new_normal)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(new BitmapImageViewTarget(imgIcon) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        super.onResourceReady(resource, glideAnimation);
                        LogUtil.d(TAG, TAG + "-3-getWidth-" + resource.getWidth() + "-getHeight-" + resource.getHeight());
                        BitmapDrawable bigDrawable = new BitmapDrawable(getResources(), resource);
                        Bitmap bigBitmap = bigDrawable.getBitmap();
                        imgIcon.setImageBitmap(!select ? DrawableTintUtil.toGrayBitmap(bigBitmap) : bigBitmap);
                    }
                });
        tvTitle.setText(column.columnName);
    }

    private void setBottomTabClick(LinearLayout linearLayout, final int position, final NewColumn column) {
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // currentIndex is updated before updateToolbarForTab, because the icon targets
                // created there compare against it when their bitmaps arrive. currentColumn is set
                // before the switch because setToolBarShowContent reads it.
                currentIndex = position;
                updateToolbarForTab(currentIndex);
                currentColumn = column;
                performClickForScrollModel(column, currentIndex);
            }
        });
    }

    private void updateToolbarForTab(int index) {
        //tab切换时，tablayout及spinner显隐
        if (index == 0 && "1".equalsIgnoreCase(headerStyle)) {//是否显示tablayout及spinner
            initHeaderUI("1");
        } else {
            initHeaderUI("0");
        }

        if (supportActionBar != null) {
            if("读报".equalsIgnoreCase(ColumnHolder.getInstance().columns.get(index).columnStyle)){//读报的界面全屏
                supportActionBar.hide();
            }else{
                supportActionBar.show();
            }
        }

        // The "读报" column also hides the whole toolbar container, and any other column shows it
        // again.
        if("读报".equalsIgnoreCase(ColumnHolder.getInstance().columns.get(index).columnStyle)){//读报的界面时topbar 隐藏
            layout_toolbar_container.setVisibility(View.GONE);
        } else {
            layout_toolbar_container.setVisibility(View.VISIBLE);
        }

        int bottomNum = ColumnHolder.getInstance().columns.size();
        // Icons are reloaded and selection is reset only when the bar has exactly one child per
        // column. Otherwise this step is skipped.
        if (llHomeBottomNavigationBottom != null && llHomeBottomNavigationBottom.getChildCount() == bottomNum) {
            for (int i = 0; i < bottomNum; i++) {
                String bottomIcon = ColumnHolder.getInstance().columns.get(i).imgUrl;
                LogUtil.d(TAG, TAG + "-bottomIcon-" + bottomIcon);
                Glide.with(context)
                        .load(bottomIcon)
                        .asBitmap()
                        .placeholder(R.drawable.bottom_new_normal)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(new BottomIconTarget(bottomIcons.get(i), i));
                llHomeBottomNavigationBottom.getChildAt(i).setSelected(index == i);
            }
        }
    }

    /**
     * 底部图标加载完成后，未选中的图标做转换处理
     */
    private class BottomIconTarget extends BitmapImageViewTarget {
        private ImageView imageView;
        private int index;

        public BottomIconTarget(ImageView imageView, int index) {
            super(imageView);
            this.imageView = imageView;
            this.index = index;
        }

        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            super.onResourceReady(resource, glideAnimation);
            BitmapDrawable bigDrawable = new BitmapDrawable(getResources(), resource);
            LogUtil.d(TAG, TAG + "-GlideBitmapImageViewTarget-" + "-currentIndex-" + currentIndex + "-i-" + index + "Bitmap:" + bigDrawable.getBitmap());

            imageView.setImageBitmap(currentIndex != index ? DrawableTintUtil.toGrayBitmap(bigDrawable.getBitmap()) : bigDrawable.getBitmap());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void refreshLoginInfo(MessageEvent.LoginInfoEvent event) {
        if (!StringUtil.isEmpty(event.url) && creditWebView != null) {
            creditWebView.loadUrl(event.url);
            EventBus.getDefault().removeStickyEvent(event);
        }
    }


    /**
     * 监听积分商城页面请求的相关接口
     */
    private void initCreditsListener() {
        CreditActivity.creditsListener = new CreditActivity.CreditsListener() {
            /**
             * 分享
             */
            @Override
            public void onShareClick(WebView webView, String title, String desc, String imgUrl, String url) {
                String shareDesc = String.format(ReaderApplication.getInstace().getResources().getString(R.string.jfmall_share_desc),
                        ReaderApplication.getInstace().getResources().getString(R.string.app_name));
                ShareHelper shareUitls = ShareHelper.getInstance(context);
                shareUitls.showShare(shareDesc, imgUrl, "", desc, title); //分享
            }

            /**
             * 商城需要登录时，跳转登录页面，并带上登录后要重定向回去的url
             *
             * @param webView
             * @param redirectUrl 登录后要重定向回去的url
             */
            @Override
            public void onLoginClick(final WebView webView, String redirectUrl) {
                LogUtil.d("initCreditsListener", "-initCreditsListener-" + redirectUrl);
                // Acts only when logged out. The WebView is kept so that the sticky LoginInfoEvent
                // handler can reload it later, and its user-agent is extended before the login
                // screen opens with the redirect URL.
                if (!readApp.isLogins) {
                    creditWebView = webView;
                    String userAgent = creditWebView.getSettings().getUserAgentString();
                    creditWebView.getSettings().setUserAgentString(userAgent + " xkyApp");
                    Intent intent = new Intent(context, NewLoginActivity.class);
                    Bundle b = new Bundle();
                    b.putBoolean("isMallCredit", true);
                    b.putString("redirect", redirectUrl);
                    intent.putExtras(b);
                    startActivity(intent);
                }
            }

            /**
             * 复制优惠券信息并提示
             *
             * @param webview
             * @param info
             */
            @Override
            public void onCopyCode(WebView webview, String info) {
                // The code is copied before the dialog is built. The dialog's buttons have no
                // handlers, so either one just closes it.
                copy(info, context);
                new MaterialDialog.Builder(context)
                        .title(getString(R.string.home_quan_title))
                        .content(getString(R.string.home_quan_already_title) + info)
                        .positiveText(getString(R.string.base_yes))
                        .negativeText(getString(R.string.base_no)).show();
            }

            /**
             * 更新积分
             *
             * @param view
             * @param value
             */
            @Override
            public void onLocalRefresh(WebView view,String value) {
                // After the toast, the score is refreshed from the server only when an account is
                // stored.
                Toast.makeText(context, getString(R.string.home_jifen_total_title) +value, Toast.LENGTH_SHORT).show();
                Account account =  getAccountInfo() ;
                if(account != null) {
                    ActivationManager.getInstance().refreshScore(account.getUid()+"");
                }
            }

        };
    }

    /**
     * Trims the text before placing it on the clipboard.
     */
    public void copy(String content, Context context) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        content = content.trim();
        cmb.setText(content); //优惠券复制到粘贴板，可进行手动复制。

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped when ColumnHolder reports the columns as already updated.
        if (!ColumnHolder.getInstance().columnsUpdated) { //栏目未更新时，进行
            refreshVisibleColumns();
        }
    }

    /**
     * For each column, a visible news pager counts only when its current page is a visible
     * NewsColumnListFragment. Otherwise a visible standalone list fragment for that column is
     * checked. Each match is asked to check for updates.
     */
    private void refreshVisibleColumns(){
        for(NewColumn column : ColumnHolder.getInstance().columns){
            NewsViewPagerFragment newPagerFragment =  newsPagerFragments.get(column.columnID + "");
            NewsColumnListFragment columnListFragment = columnListFragments.get(column.columnID + "");
            if(newPagerFragment != null && newPagerFragment.isVisible()){//判断当前栏目是否可见
                Fragment fragment = newPagerFragment.getCurrentFragment();
                if(fragment instanceof NewsColumnListFragment) {
                    if (fragment.isAdded() && fragment.isVisible()) {
                        LogUtil.d(TAG, TAG + "-onResume-0-" + column.columnName + ",isVisible:" + newPagerFragment.isVisible());
                        NewsColumnListFragment columnListFragmentCurrent = (NewsColumnListFragment)fragment;
                        columnListFragmentCurrent.checkColumnUpdate();//当栏目可见时
                    }
                }
            }else if(columnListFragment != null && columnListFragment.isVisible()){
                LogUtil.d(TAG, TAG + "-onResume-1-" + column.columnName + ",isVisible:" + columnListFragment.isVisible());
                columnListFragment.checkColumnUpdate();
            }
        }
    }
    /**
     * Uses the same traversal as refreshVisibleColumns, but posts a sticky ColumnTopEvent carrying
     * the list's column ID for each visible list instead of checking for updates.
     */
    private void notifyColumnListVisible(){
        for(NewColumn column : ColumnHolder.getInstance().columns){
            NewsViewPagerFragment newPagerFragment =  newsPagerFragments.get(column.columnID + "");
            NewsColumnListFragment columnListFragment = columnListFragments.get(column.columnID + "");
            if(newPagerFragment != null && newPagerFragment.isVisible()){//判断当前栏目是否可见
                Fragment fragment = newPagerFragment.getCurrentFragment();
                if(fragment instanceof NewsColumnListFragment) {
                    if (fragment.isAdded() && fragment.isVisible()) {
                        LogUtil.d(TAG, TAG + "-onResume-0-" + column.columnName + ",isVisible:" + newPagerFragment.isVisible());
                        NewsColumnListFragment columnListFragmentCurrent = (NewsColumnListFragment)fragment;
                        EventBus.getDefault().postSticky(new MessageEvent.ColumnTopEvent(true, "" + columnListFragmentCurrent.column.columnId));
                    }
                }
            }else if(columnListFragment != null && columnListFragment.isVisible()){
                LogUtil.d(TAG, TAG + "-onResume-1-" + column.columnName + ",isVisible:" + columnListFragment.isVisible());
                EventBus.getDefault().postSticky(new MessageEvent.ColumnTopEvent(true, "" + columnListFragment.column.columnId));
            }
        }
    }
}
