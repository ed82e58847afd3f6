/*
 * Runs the home screen around a list of columns fetched from the server. loadColumns requests the
 * columns and filterColumns sorts them into app.homeColumns plus a side and an extra column. The
 * home columns then drive three views: a ViewPager of fragments switched by the two title tabs, a
 * bottom GridView that shows one lazily created fragment from fragmentArray and hides the rest,
 * and a column-picker popup inflated into view_anchor from upColumns and downColumns. readExtras
 * must run before initViews and initData because it sets the flags and preferences they read. On
 * start the activity restores a cached login and may open a detail screen from push data or an ad
 * article. The @Subscribe methods handle login, download and refresh events, animHandler pulses
 * two shadow images while the screen is resumed, and the back key needs two presses within two
 * seconds to exit.
 */
package com.galvovex.product.home.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.shihuabao.bean.Column;
import com.galvovex.product.digital.callback.RequestCallback;
import com.galvovex.product.home.presenter.HomePresenter;
import com.galvovex.product.home.ui.adapter.ColumnItemAdapter;
import com.galvovex.product.home.ui.adapter.ColumnPrimaryAdapter;
import com.galvovex.product.home.ui.adapter.ColumnSecondaryAdapter;
import com.galvovex.product.home.ui.adapter.HomeFragmentPagerAdapter;
import com.galvovex.product.home.ui.newsFragments.NewsViewPagerFragment;
import com.galvovex.product.memberCenter.event.AdapterRefreshEvent;
import com.galvovex.product.memberCenter.event.MemberEvents;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.ui.fragments.MemberCenterNavigationDrawerFragment;
import com.galvovex.product.newsdetail.ImageViewActivity;
import com.galvovex.product.newsdetail.LinkWebViewActivity;
import com.galvovex.product.newsdetail.LivingListItemDetailActivity;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.shihuabao.newsdetail.bean.SeeLiving;
import com.galvovex.product.receiver.ConnectionChangeReceiver;
import com.galvovex.product.util.AppUtils;
import com.galvovex.product.util.CollectStore;
import com.galvovex.product.util.DownloadTask;
import com.galvovex.product.util.FragmentFactory;
import com.galvovex.product.util.JsonUtil;
import com.galvovex.product.util.TaskSubmitUtil;
import com.galvovex.product.util.ToastUtils;
import com.galvovex.product.view.updateversionprogress.NumberProgressBar;
import com.galvovex.product.welcome.service.ColumnService;
import com.galvovex.product.welcome.beans.ColumnsResponse;
import com.galvovex.product.welcome.beans.ConfigResponse;
import com.iflytek.cloud.SpeechUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends BaseActivity implements MemberCenterNavigationDrawerFragment.NavigationDrawerCallbacks {
    @Bind(R.id.container)
    FrameLayout layoutContainer;
    @Bind(R.id.container_viewpager)
    ViewPager container_viewpager;
    @Bind(R.id.help_image)
    ImageView help_image;
    @Bind(R.id.gv_home_bottom)
    GridView bottomGridView;
    @Bind(R.id.tv_home_titleleft)
    TextView titleLeft;
    @Bind(R.id.tv_home_titleright)
    TextView titleRight;
    @Bind(R.id.img_home_title)
    ImageView homeTopImage;
    @Bind(R.id.home_left_split)
    View leftSplit;
    @Bind(R.id.home_right_split)
    View rightSplit;
    @Bind(R.id.home_left_bg)
    LinearLayout leftBg;
    @Bind(R.id.home_right_bg)
    LinearLayout rightBg;
    @Bind(R.id.toolbar)
    View popWindowAnchor;
    @Bind(R.id.view_anchor)
    LinearLayout view_anchor;
    @Bind(R.id.shadow1)
    ImageView shadow1;
    @Bind(R.id.shadow2)
    ImageView shadow2;


    /**
     * The three ids match the views the binder wires to this method. The left tab also resets the
     * first pager fragment and the popup's upper grid to column 0, so both show the same
     * selection.
     */
    @OnClick({R.id.img_home_title, R.id.home_left_bg, R.id.home_right_bg})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.home_left_bg:
                // Any open popup is closed first so it does not stay over the new page.
                // removeAllViews drops the inflated popup, so the next showColumnPopup starts from
                // an empty container.
                if (view_anchor.getVisibility() == View.VISIBLE) {
                    view_anchor.setVisibility(View.GONE);
                    view_anchor.removeAllViews();
                }
                container_viewpager.setCurrentItem(0);
                if (fragments != null && fragments.size() > 0) {
                    // The cast assumes the first pager fragment is a NewsViewPagerFragment; any
                    // other type would throw ClassCastException here.
                    NewsViewPagerFragment fragment = (NewsViewPagerFragment) fragments.get(0);
                    if (fragment != null) {
                        fragment.selectColumn(0);
                        if (upAdapter != null) {
                            upAdapter.setSelectedPosition(0);
                            upAdapter.notifyDataSetChanged();
                        }
                    }
                }

                break;
            case R.id.home_right_bg:
                if (view_anchor.getVisibility() == View.VISIBLE) {
                    view_anchor.setVisibility(View.GONE);
                    view_anchor.removeAllViews();
                }
                container_viewpager.setCurrentItem(1);
                break;
            case R.id.img_home_title:
                // upColumns and downColumns are filled only by splitColumns. While either list is
                // empty, tapping the title image does nothing.
                if (upColumns != null && upColumns.size() > 0 && downColumns != null && downColumns.size() > 0 && view_anchor != null) {
                    if (view_anchor.getVisibility() == View.GONE) {
                        showColumnPopup();
                    } else {
                        // 将view_anchor隐藏掉  pophidden_anim
                        Animation hiddenAnim = AnimationUtils.loadAnimation(context, R.anim.pophidden_anim);
                        // The hide animation is set on the container before it becomes GONE, and
                        // removeAllViews then discards the popup content that showColumnPopup
                        // added.
                        view_anchor.setAnimation(hiddenAnim);
                        view_anchor.setVisibility(View.GONE);
                        view_anchor.removeAllViews();
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        // Message 1 starts the shadow1 pulse, and that pulse in turn starts shadow2 (see
        // animHandler). Because onPause cleared both animations, shadow2 reports no animation and
        // is restarted as well.
        super.onResume();
        // 启动shadow动画
        animHandler.sendEmptyMessage(1);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the animations stops the infinite pulse while the screen is not visible. It
        // also makes shadow2.getAnimation() null again, which the next message 1 relies on.
        shadow1.clearAnimation();
        shadow2.clearAnimation();
    }

    @Override
    protected boolean showBackButton() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return "首页";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected boolean isTranslucent() {
        return false;
    }


    private Bundle extras;
    private SharedPreferences prefs;
    private boolean showHelpFlag;

    /**
     * bundle must be non-null because it is read without a check. getuiData and adArticle are read
     * only when their flags are true, and showHelpFlag is false when the key has never been
     * stored.
     */
    @Override
    protected void readExtras(Bundle bundle) {
        Log.i(tag, tag + "HomeActivity getBundleExtras-extras " + bundle);
        extras = bundle;
        fromGeTui = extras.getBoolean("isFromGeTui");
        if (fromGeTui) {
            getuiData = extras.getString("getuiData");
        }
        hasAdArticle = extras.getBoolean("isHasAdArticalContent");
        if (hasAdArticle) {
            adArticle = (ConfigResponse.ArticleEntity) extras.getSerializable("AdArticalContent");
        }
        fromShareLink = extras.getBoolean("isFromShareLink");

        prefs = getSharedPreferences("HomeActivity", Context.MODE_PRIVATE);
        showHelpFlag = prefs.getBoolean("showHelp", false);
    }

    @Override
    protected void initViews() {
        // initViews builds its views from app.homeColumns as they are at this moment. loadColumns
        // later rebuilds the pager and grid from the fetched list.
        fragmentManager = getSupportFragmentManager();
        leftSplit.setVisibility(View.VISIBLE);
        rightSplit.setVisibility(View.INVISIBLE);
        new Bundle().putSerializable("column", FragmentFactory.findColumnByStyle(app.homeColumns, 218));

        // Tapping the help overlay hides it and stores false, so it does not appear again on later
        // launches.
        if (showHelpFlag) {
            help_image.setVisibility(View.VISIBLE);
            help_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    help_image.setVisibility(View.GONE);
                    prefs.edit().putBoolean("showHelp", false).commit();
                }
            });
        }


        // fragments feeds the ViewPager and is separate from fragmentArray, which holds the
        // fragments shown through the bottom grid.
        fragments = createFragments(app.homeColumns);
        pagerAdapter = new HomeFragmentPagerAdapter(fragmentManager, fragments);
        container_viewpager.setAdapter(pagerAdapter);
        container_viewpager.addOnPageChangeListener(new PageChangeListener());

        // 处理viewpager 以及gridview联动
        bottomAdapter = new ColumnItemAdapter(context, app.homeColumns);
        bottomAdapter.setSelectedPosition(0);
        bottomGridView.setAdapter(bottomAdapter);
        // selectedIndex is recorded before switching because updateDrawer later reads
        // fragmentArray at that index.
        bottomGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                switchFragment(position);
                bottomAdapter.setSelectedPosition(position);
                bottomAdapter.notifyDataSetChanged();

            }
        });

    }

    /**
     * 底部切换栏目
     */
    private void switchFragment(int postion) {
        // fragmentArray stays null until filterColumns has run after a successful column load, so
        // bottom clicks before then do nothing. postion must be below app.homeColumns.size(),
        // which equals the array length since filterColumns sets both.
        if (fragmentArray == null) {
            return;
        }
        // The visit to the column is recorded before its fragment is shown.
        CollectStore.getInstance(app).record(app.homeColumns.get(postion).getColumnId());
        FragmentTransaction tf = fragmentManager.beginTransaction();
        // Only the chosen slot is shown and every other existing slot is hidden. For example, with
        // 3 slots and postion 1 while slot 1 is still null, slots 0 and 2 are hidden if present
        // and FragmentFactory creates slot 1 with this transaction. The new fragment is cached, so
        // later visits just call show.
        for (int i = 0; i < fragmentArray.length; i++) {
            Fragment fragment = fragmentArray[i];
            if (i == postion) {
                if (fragment == null) {
                    Fragment f = FragmentFactory.createFragment(app.homeColumns.get(postion), tf);
                    fragmentArray[postion] = f;
                } else {
                    tf.show(fragment);
                }
            } else {
                if (fragment != null) {
                    tf.hide(fragment);
                }
            }
        }
        // commitAllowingStateLoss与commit的区别：在Activity保存状态之后也可提交，
        // 不会抛出 Can not perform this action after onSaveInstanceState 异常；
        // 可能：发生的状态数据LOST
        tf.commitAllowingStateLoss();
    }

    @Override
    protected void initData() {
        // restoreLogin runs first so the login state is set before the rest of start-up. After
        // that, the column request starts asynchronously and any pending push or ad target is
        // opened.
        restoreLogin();
        loadColumns();

        if (fromGeTui) {
            Log.i(tag, tag + "-isFromGeTui-" + fromGeTui);
            Intent intent = buildGeTuiIntent();
            if (intent != null) {
                // The flag is cleared only after an intent was actually built, so a failed parse
                // leaves fromGeTui true.
                fromGeTui = false;
                startActivity(intent);
            }
        }
        if (hasAdArticle) {
            Log.i(tag, tag + "-isHasAdArticalContent-" + hasAdArticle);
            Intent intent = buildAdArticleIntent();
            if (intent != null) {
                // Each launch target is cleared once started, so a later initData call does not
                // open it again.
                hasAdArticle = false;
                startActivity(intent);
            }
        }
        if (fromShareLink) {
            Intent intent = buildShareIntent();
            if (intent != null) startActivity(intent);
        }
    }

    /**
     * Returns null when getuiData is null or empty, or when a required JSON key is missing. The
     * "type" field is read with optInt, so a missing type counts as 0 and falls through to the
     * news detail branch. For example, type 4 with theNewsID 12 opens LinkWebViewActivity with
     * theNewsID 12 and the linkurl value as URL.
     */
    private Intent buildGeTuiIntent() {
        Intent intent = null;
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromGeTui", fromGeTui);
        if (getuiData != null && !getuiData.equals("")) {
            try {
                JSONObject getuiObject = new JSONObject(getuiData);
                int type = getuiObject.optInt("type");
                if (type == 4) {
                    intent = new Intent(this, LinkWebViewActivity.class);
                    bundle.putInt("theNewsID", getuiObject.getInt("theNewsID"));
                    bundle.putString("URL", getuiObject.getString("linkurl"));
                } else if (type == 1) {
                    intent = new Intent(this, ImageViewActivity.class);
                    bundle.putInt("news_id", getuiObject.getInt("theNewsID"));
                    bundle.putInt("column_id", 0);
                    bundle.putInt("countPraise", 0);
                } else if (type == 3) {
                    intent = new Intent(this, XHSpecialActivity.class);
                    // linkID is read as an int and then passed on as a String under specialnodeid.
                    bundle.putString("specialnodeid", getuiObject.getInt("linkID") + "");
                    bundle.putInt("newsid", getuiObject.getInt("theNewsID"));
                } else if (type == 6) {//直播
                    intent = new Intent(this, LivingListItemDetailActivity.class);
                    SeeLiving seeLiving = new SeeLiving();
                    seeLiving.fileId = getuiObject.getString("linkID");
                    seeLiving.title = getuiObject.getString("getui_title");
                    // url and multimediaLink use optString and become empty strings when absent.
                    // linkID and getui_title use getString and throw if absent, which the catch
                    // turns into a null intent.
                    seeLiving.url = getuiObject.optString("url");
                    seeLiving.multimediaLink = getuiObject.optString("multimediaLink");
                    bundle.putSerializable("seeLiving", seeLiving);
                    bundle.putInt("newsid", getuiObject.getInt("theNewsID"));
                } else {
                    intent = new Intent(this, NewsDetailService.NewsDetailActivity.class);
                    bundle.putInt("countPraise", 0);
                    bundle.putInt("news_id", getuiObject.getInt("theNewsID"));
                    bundle.putInt("column_id", 0);
                    bundle.putString("theTitle", getuiObject.getString("getui_title"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                intent = null;
            }
            if (intent != null) {
                intent.putExtras(bundle);
            }
        }
        return intent;
    }

    private Intent buildShareIntent() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        extras.getInt("articleType");
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * adArticle must be non-null, which readExtras guarantees when hasAdArticle is true. Article
     * type 0 opens the news detail screen and type 4 opens the web view; the two get the same
     * values under different key names. Any other type returns null, so initData launches nothing.
     */
    private Intent buildAdArticleIntent() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        int articleType = adArticle.getArticleType();
        if (articleType == 0) {
            Log.i(tag, tag + "-isHasAdArticalContent-0");
            bundle.putBoolean("isHasAdArticalContent", hasAdArticle);
            bundle.putInt("theNewsID", adArticle.getFileId());
            bundle.putString("theTitle", adArticle.getTitle());
            bundle.putString("contentUrl", adArticle.getContentUrl());
            bundle.putSerializable("adArticalContent", adArticle);
            intent.putExtras(bundle);
            intent.setClass(this, NewsDetailService.NewsDetailActivity.class);
        } else if (articleType == 4) {//网站链接
            Log.i(tag, tag + "-isHasAdArticalContent-1");
            bundle.putBoolean("isHasAdArticalContent", hasAdArticle);
            bundle.putInt("fileId", adArticle.getFileId());
            bundle.putString("title", adArticle.getTitle());
            bundle.putString("URL", adArticle.getContentUrl());
            bundle.putString("shareUrl", adArticle.getContentUrl());
            bundle.putSerializable("adArticalContent", adArticle);
            intent.putExtras(bundle);
            intent.setClass(this, LinkWebViewActivity.class);
        } else {
            intent = null;
        }
        return intent;
    }

    /**
     * downloadDialog is dismissed by both DownloadTask callbacks in showDownloadDialog.
     */
    private AlertDialog downloadDialog;
    private DownloadTask downloadTask;
    private ConnectionChangeReceiver connectionReceiver;
    private boolean fromShareLink;

    private String getuiData;
    private ConfigResponse.ArticleEntity adArticle;

    /**
     * drawerFragment is public and is not assigned in this class. onKeyDown null-checks it, while
     * updateDrawer calls it directly.
     */
    public MemberCenterNavigationDrawerFragment drawerFragment;
    private ArrayList<Column> columnList = new ArrayList<>();

    /**
     * 选择栏目弹窗上下两栏的栏目
     */
    private ArrayList<Column> upColumns = new ArrayList<Column>();
    private ArrayList<Column> downColumns = new ArrayList<Column>();
    private ColumnPrimaryAdapter upAdapter;
    private ColumnSecondaryAdapter downAdapter;

    /**
     * The position last clicked in the bottom grid, used as an index into fragmentArray by
     * updateDrawer.
     */
    private int selectedIndex = 0;
    private String logTag = "HomeActivity";
    /**
     * True during the 2 s window after the first back press; a second press inside that window
     * exits.
     */
    private boolean exitPending = false;
    private boolean fromGeTui = false;
    private boolean hasAdArticle = false;
    /**
     * minId and maxId stay 0 in this class and are sent as strings with each column request.
     */
    private long minId = 0;
    private long maxId = 0;

    private FragmentManager fragmentManager;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private HomeFragmentPagerAdapter pagerAdapter;
    private ColumnItemAdapter bottomAdapter;

    @Bind(R.id.layout_error)
    LinearLayout layoutError;

    HomePresenter homePresenter;
    /**
     * Reallocated by filterColumns with one slot per home column and filled lazily by
     * switchFragment.
     */
    private Fragment[] fragmentArray;
    /**
     * The last position picked in the popup's upper grid, passed to upAdapter as the highlighted
     * item.
     */
    private int upSelected = -1;
    private int lastSelected = -1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().a(this);
        homePresenter = new HomePresenter(this);
        homePresenter.start();

        // The connectivity receiver is registered here and unregistered in onDestroy, so it lives
        // only as long as this activity.
        connectionReceiver = new ConnectionChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectionReceiver, filter);

        View decorView = getWindow().getDecorView();
        // SYSTEM_UI_FLAG_VISIBLE clears any system UI hiding flags, so the status and navigation
        // bars are shown.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        //语音配置对象初始化
        SpeechUtility.createUtility(context, "appid=YOUR_IFLYTEK_APP_ID");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().b(this);
        // unregisterReceiver throws if the receiver is not registered. Nulling the field ensures
        // it is called at most once.
        if (connectionReceiver != null) {
            unregisterReceiver(connectionReceiver);
            connectionReceiver = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Only the first KEY_BACK event (repeat count 0) is handled, so holding the key does not
        // count as a double press. When the drawer is open the press just closes it and returns
        // false.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (drawerFragment != null && drawerFragment.isDrawerOpen()) {
                drawerFragment.closeDrawer();
            } else {
                exitApp();
                result = true;
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * For example, presses at 0 s and 1.5 s exit the app, while presses at 0 s and 2.5 s only show
     * the toast twice. The Timer resets exitPending on its own thread 2000 ms after the first
     * press.
     */
    public void exitApp() {
        if (!exitPending) {
            exitPending = true;
            ToastUtils.showShort(getApplicationContext(), "再按一次返回键退出");
            Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    exitPending = false;
                }
            };
            timer.schedule(task, 2000);
        } else {
            // The activity finishes itself, then every activity tracked by getAppManager(), then
            // ends the process.
            finish();
            getAppManager().finishAll();
            System.exit(0);
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_error:
                //点击重新加载首页内容栏目
                loadColumns();
                ToastUtils.showLong(this, "aaa");
                break;
            default:
                break;
        }
    }


    private void restoreLogin() {
        // The cached login is stored per site, under a key that includes ReaderApplication.siteId.
        String account_str = DownloadTask.readCache("login_siteID_" + ReaderApplication.siteId);
        Log.i(tag, tag + "-setLoginInfo-account_str-" + account_str);
        if (account_str != null && !account_str.trim().equals("")) {
            account = Account.objectFromData(account_str);
            // A cache entry that parses to null, has an empty code, or has no member is treated as
            // invalid. The entry is deleted so the next start does not parse it again.
            if (account == null || account.getCode().equals("") || account.getMember() == null) {
                ReaderApplication.isLogin = false;
                DownloadTask.removeCache("login_siteID_" + ReaderApplication.siteId);
            } else {
                ReaderApplication.isLogin = true;
                if (account.getIsThirdPartyLogin()) {
                    app.isThirdPartyLogin = true;
                }
                // A LoginEvent carrying the restored account is handed to the default EventBus.
                EventBus.getDefault().d(new MemberEvents.LoginEvent(account));
            }
        }
        // The APP_START task is submitted whenever the app counts as logged in. This includes an
        // isLogin already true from earlier in the process, even when there is no cache entry.
        if (ReaderApplication.isLogin) {
            app.taskSubmitUtil.submitTask(context, TaskSubmitUtil.TaskType.APP_START);
        }
    }

    /**
     * Because the subscription is sticky, it also receives the most recent LoginEvent posted
     * before this activity subscribed. It calls getMember() on the account without a null check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void refreshLoginInfo(MemberEvents.LoginEvent LOGINEVENT) {
        if (LOGINEVENT.account != null) {
            ReaderApplication.isLogin = true;
            Log.i(tag, tag + "-refreshLoginInfo-" + LOGINEVENT.account.getMember().getUsername());
        }
    }

    @Subscribe
    public void refreshRedDoc(MemberEvents.RedDocEvent REDDOCEVENT) {
        // bottomAdapter is created in initViews, so this event must not arrive before that.
        bottomAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void download(MemberEvents.DownloadEvent DOWNLOADEVENT) {
        showDownloadDialog();
    }

    /**
     * Sticky, so a LogoutEvent posted before this activity subscribed still clears the login flag
     * when it subscribes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void loginout(MemberEvents.LogoutEvent LOGOUTEVENT) {
        ReaderApplication.isLogin = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void ListViewToTop(MemberEvents.ListToTopEvent LISTTOTOPEVENT) {

    }

    /**
     * 加载栏目
     */
    public void loadColumns() {
        // The request is asynchronous and its result replaces all column-driven UI. Success with
        // at least one column shows the content, and any other outcome shows layoutError instead
        // of the content.
        ColumnService.getInstance().getColumns(ReaderApplication.siteId + "", minId + "", maxId + "", new RequestCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String aJson) {
                if (StringUtils.isBlank(aJson) || aJson == null || aJson.length() <= 0) {
                    layoutContainer.setVisibility(View.GONE);
                    layoutError.setVisibility(View.VISIBLE);
                    return;
                }
                ColumnsResponse dataSet = JsonUtil.fromJson(aJson, ColumnsResponse.class);
                // Empty or null JSON, a result that does not parse, and an empty column list all
                // fall to the error branch below.
                if (dataSet != null && dataSet.columns != null && dataSet.columns.size() > 0) {
                    // 获取数据成功
                    layoutContainer.setVisibility(View.VISIBLE);
                    layoutError.setVisibility(View.GONE);
                    filterColumns(dataSet.columns);
                    // The two title tabs need at least two home columns. With only one, both
                    // labels keep their previous text.
                    if (app != null && app.homeColumns != null && app.homeColumns.size() > 1) {
                        titleLeft.setText(app.homeColumns.get(0).getColumnName() + "");
                        titleRight.setText(app.homeColumns.get(1).getColumnName() + "");
                    }


                    if (app.homeColumns != null && app.homeColumns.size() > 0) {
                        // The grid gets one column per home column, so all bottom items fit in a
                        // single row.
                        bottomGridView.setNumColumns(app.homeColumns.size());
                        bottomAdapter.notifyDataSetChanged();
                        // The old fragment list is emptied, then a new one is built from the
                        // fetched columns and given to the pager adapter through setFragments.
                        if (!fragments.isEmpty()) {
                            fragments.clear();
                        }
                        fragments = createFragments(app.homeColumns);
                        pagerAdapter.setFragments(fragments);
                        pagerAdapter.notifyDataSetChanged();

                        // This runs after filterColumns has sized fragmentArray, so the first home
                        // column's fragment is shown.
                        switchFragment(0);
                        if (app.homeColumns.size() == 1) {
                            bottomGridView.setVisibility(View.GONE);
                        }
                    }
                    // The side column is passed to the default EventBus only when its style index
                    // is 218. Because filterColumns keeps the first side column ever found, the
                    // same column can be passed again on each reload.
                    if (app.sideColumn != null) {
                        if (app.sideColumn.getColumnStyleIndex() == 218) {
                            EventBus.getDefault().c(app.sideColumn);
                        }
                    }


                } else {
                    layoutContainer.setVisibility(View.GONE);
                    layoutError.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(String strMsg) {
                layoutContainer.setVisibility(View.GONE);
                layoutError.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Builds one fragment per column, in order, without a transaction, so pager page i belongs to
     * column i. These instances are separate from the ones that switchFragment creates for
     * fragmentArray.
     */
    private ArrayList<Fragment> createFragments(ArrayList<Column> mListCols) {
        ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
        for (int i = 0; i < mListCols.size(); i++) {
            Fragment frg = FragmentFactory.createFragment(mListCols.get(i), null);
            fragmentList.add(frg);
        }
        return fragmentList;
    }

    /**
     * 按栏目类型分拣：4003 为首页栏目，4004、4005 各只保留第一个
     *
     * @param mListCols
     */
    private void filterColumns(ArrayList<Column> mListCols) {
        // homeColumns is rebuilt on every load. sideColumn and extraColumn are set only while
        // still null, so they keep the first match from the earliest load, and columns of any
        // other type are dropped. For example, types [4003, 4004, 4003, 4004, 9] with sideColumn
        // still null give two home columns, the first 4004 as sideColumn, and a fragmentArray of
        // length 2.
        app.homeColumns.clear();
        for (Column col : mListCols) {
            if (col.getColumnTypeIndex() == 4003) {
                app.homeColumns.add(col);
            } else if (col.getColumnTypeIndex() == 4004) {
                if (app.sideColumn == null) {
                    app.sideColumn = col;
                }
            } else if (col.getColumnTypeIndex() == 4005) {
                if (app.extraColumn == null) {
                    app.extraColumn = col;
                }
            }
        }
        // A fresh array drops any fragments that switchFragment cached from an earlier column set.
        fragmentArray = new Fragment[app.homeColumns.size()];
    }

    /**
     * The dialog cannot be dismissed by touch or back, so it closes only through the Cancel button
     * or one of the task's callbacks.
     */
    private void showDownloadDialog() {
        Context context = HomeActivity.this.context;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        progressBar = new NumberProgressBar(context, null);
        // Padding is 30 dp on the left, top and right and 0 at the bottom, converted to pixels for
        // this screen.
        progressBar.setPadding(AppUtils.dip2px(this.context, 30.0F), AppUtils.dip2px(this.context, 30.0F),
                AppUtils.dip2px(this.context, 30.0F), 0);

        downloadTask = new DownloadTask(context, progressBar, builder, ReaderApplication.downloadColumns, new RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object aJson) {
                ToastUtils.showShort(HomeActivity.this.context, "下载完成");
                // A dismiss failure is caught and logged so the callback does not throw.
                if (downloadDialog != null) {
                    try {
                        downloadDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(Object strMsg) {
                ToastUtils.showShort(HomeActivity.this.context, "下载失败");
                if (downloadDialog != null) {
                    try {
                        downloadDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // The task is started before the dialog is built and assigned to downloadDialog.
        downloadTask.start();
        builder.setTitle("下载中");
        builder.setCancelable(false);
        builder.setView(progressBar);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel stops the task and drops the reference before closing the dialog.
                downloadTask.cancel();
                downloadTask = null;
                dialog.dismiss();
            }
        });
        downloadDialog = builder.create();
        downloadDialog.show();
    }


    private NumberProgressBar progressBar;

    @Override
    public boolean onInterceptDrag(float deltaY, float deltaX) {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshType(AdapterRefreshEvent redDocEvent) {
        // Only type 2 events refresh the bottom grid. The null check covers events that arrive
        // before initViews has created the adapter.
        if (redDocEvent.type == 2) {
            if (bottomAdapter != null) {
                bottomAdapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe
    public void refreshDrawerLayout(MemberEvents.DrawerRefreshEvent drawerRefreshEvent) {
        updateDrawer(drawerRefreshEvent.enabled);
    }

    public void updateDrawer(boolean isDrawerEnable) {

        // fragmentArray must already be allocated and selectedIndex must be in range. A slot that
        // was never created is null and fails the instanceof test, so the drawer stays closed. The
        // drawer opens only when the event enables it and the current fragment's column has style
        // index 218.
        Fragment fragment = fragmentArray[selectedIndex];
        boolean isMemberFragment = false;
        if (fragment instanceof NewsViewPagerFragment) {
            Column column = ((NewsViewPagerFragment) fragment).column;
            if (column != null && column.getColumnStyleIndex() == 218)
                isMemberFragment = true;
        }

        if (isMemberFragment && isDrawerEnable) {
            drawerFragment.openDrawer();
        }

    }


    /**
     * 按栏目样式分到选择栏目弹窗的上下两栏，其它样式不显示
     */
    public void splitColumns(ArrayList<Column> columns) {
        // The lists are cleared in place, so the popup adapters that share them see the new
        // contents. Null entries and styles not listed below are skipped. For example, styles
        // [102, 306, 999] give upColumns [102] and downColumns [306].
        upColumns.clear();
        downColumns.clear();
        columnList = columns;
        if (columnList != null && columnList.size() > 0) {
            int size = columnList.size();
            for (int i = 0; i < size; i++) {
                Column col = columnList.get(i);
                if (col != null) {
                    switch (col.getColumnStyleIndex()) {
                        case 231:
                        case 201://帖子
                        case 102://新闻类
                        case 203://商务频道
                        case 225://商务频道
                            upColumns.add(col);
                            break;
                        case 232://抽奖专区
                        case 221://互动抢购
                        case 5003://全部订阅
                        case 103://裂变流
                        case 306://排行榜
                        case 218://内容聚合
                        case 234://VR视频
                        case 313://订单信息
                            downColumns.add(col);
                            break;
                    }
                }
            }
        }
    }

    /**
     * A new popup layout is inflated into view_anchor on every call. The adapters are created once
     * and then reused with fresh data, and setAdapter runs each time because the grid views are
     * new.
     */
    private void showColumnPopup() {
        Animation showAnim = AnimationUtils.loadAnimation(context, R.anim.popshow_anim);

        View view = LayoutInflater.from(context).inflate(R.layout.columnselect_popwindow, null);
        view_anchor.addView(view);
        view_anchor.setVisibility(View.VISIBLE);
        view_anchor.setAnimation(showAnim);
        GridView up_gridview = (GridView) view.findViewById(R.id.columnselect_up);
        GridView down_gridview = (GridView) view.findViewById(R.id.columnselect_down);
        ImageView cancle = (ImageView) view.findViewById(R.id.columnselect_cancle);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (view_anchor != null) {
                    // 将view_anchor隐藏掉  pophidden_anim
                    Animation hiddenAnim = AnimationUtils.loadAnimation(context, R.anim.pophidden_anim);
                    view_anchor.setAnimation(hiddenAnim);
                    view_anchor.setVisibility(View.GONE);
                    view_anchor.removeAllViews();
                }
            }
        });
        if (upColumns != null && upColumns.size() > 0) {
            // setData receives the shared upColumns list, so later splitColumns calls change what
            // the adapter holds.
            if (upAdapter == null) {
                upAdapter = new ColumnPrimaryAdapter(context);
                upAdapter.setData(upColumns);
                up_gridview.setAdapter(upAdapter);
            } else {
                upAdapter.setData(upColumns);
                up_gridview.setAdapter(upAdapter);
                upAdapter.notifyDataSetChanged();
            }
        }
        if (downColumns != null && downColumns.size() > 0) {
            if (downAdapter == null) {
                downAdapter = new ColumnSecondaryAdapter(context);
                downAdapter.setData(downColumns);
                down_gridview.setAdapter(downAdapter);
            } else {
                downAdapter.setData(downColumns);
                down_gridview.setAdapter(downAdapter);
                downAdapter.notifyDataSetChanged();
            }
        }
        up_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bounds check ignores positions beyond the current list, for example after
                // splitColumns shrank it.
                if (position < upColumns.size()) {
                    Column column = upColumns.get(position);
                    if (column != null) {
                        // Columns with style 102 open through FragmentFactory.openColumn. Any
                        // other upper column is shown inside the first pager page instead, at the
                        // same position, so the upper-grid order must match that fragment's own
                        // column order.
                        if (column.getColumnStyleIndex() == 102) {
                            FragmentFactory.openColumn(context, column, app);
                            view_anchor.setVisibility(View.GONE);
                            view_anchor.removeAllViews();
                        } else {
                            // 在viewpager内部切换数据而不是切换fragment
                            NewsViewPagerFragment fragment = (NewsViewPagerFragment) fragments.get(0);
                            if (fragment != null) {
                                container_viewpager.setCurrentItem(0);
                                Log.i(logTag, "onItemClick: up:position:" + position);
                                fragment.selectColumn(position);
                                upSelected = position;
                                view_anchor.setVisibility(View.GONE);
                                view_anchor.removeAllViews();
                                upAdapter.setSelectedPosition(upSelected);
                                upAdapter.notifyDataSetChanged();
                            }
                        }

                    }
                }
            }
        });
        down_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every lower-grid choice closes the popup and opens the column through
                // FragmentFactory.openColumn; none of them changes the pager.
                if (position < downColumns.size()) {
                    Column column = downColumns.get(position);
                    if (column != null) {
                        // 将view_anchor隐藏掉  pophidden_anim
                        Animation hiddenAnim = AnimationUtils.loadAnimation(context, R.anim.pophidden_anim);
                        view_anchor.setAnimation(hiddenAnim);
                        view_anchor.setVisibility(View.GONE);
                        view_anchor.removeAllViews();
                        FragmentFactory.openColumn(context, column, app);
                    }
                }
            }
        });
    }


    /**
     * viewpager的滑动切换监听
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {


        /**
         * position is the page at the left edge of the visible area. While dragging from page 0
         * toward page 1 it stays 0, so the split markers flip only once page 1 fully settles.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (position == 0) {
                rightSplit.setVisibility(View.INVISIBLE);
                leftSplit.setVisibility(View.VISIBLE);
            } else if (position == 1) {
                rightSplit.setVisibility(View.VISIBLE);
                leftSplit.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * A Handler built without a Looper uses the creating thread's looper, here the main thread, so
     * the animations start on the UI thread.
     */
    private Handler animHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            // Each message builds a new 3000 ms pulse that scales from 0.74 to 1.0 around the
            // view's center while fading from opaque to transparent. The pulse restarts forever.
            final ScaleAnimation scaleAnimation = new ScaleAnimation(0.74f, 1.0f, 0.74f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setRepeatCount(Animation.INFINITE);
            scaleAnimation.setRepeatMode(Animation.RESTART);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setRepeatCount(Animation.INFINITE);
            alphaAnimation.setRepeatMode(Animation.RESTART);
            // With shareInterpolator false, each child keeps its own interpolator, so the custom
            // one below affects only the scale animation. setDuration on the set also applies to
            // both children.
            AnimationSet animationSet = new AnimationSet(false);
            animationSet.addAnimation(scaleAnimation);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setDuration(3000);
            switch (msg.what) {
                case 1:
                    // 第一个动画过半时启动第二个
                    scaleAnimation.setInterpolator(new Interpolator() {
                        @Override
                        public float getInterpolation(float input) {
                            // getInterpolation runs on every frame. Once the pulse passes halfway
                            // (1500 ms), message 2 is sent, and only while shadow2 has no
                            // animation, so shadow2 starts once and then pulses half a cycle
                            // behind shadow1.
                            if (input >= 0.5f) {
                                if (shadow2.getAnimation() == null)
                                    animHandler.sendEmptyMessage(2);
                            }
                            return input;
                        }
                    });
                    shadow1.startAnimation(animationSet);
                    break;
                case 2:
                    shadow2.startAnimation(animationSet);
                    break;
            }
        }
    };
}
