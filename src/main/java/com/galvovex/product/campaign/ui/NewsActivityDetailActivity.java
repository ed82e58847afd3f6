/*
 * Shows a campaign's detail page in a WebView, with controls to sign up, comment, share and add it
 * to favorites. initWidgets builds and configures the WebView. initData reads the launching
 * intent's extras, works out the content URL and calls initWebView, which installs the page
 * clients and then loadData. loadData starts the ActivityService load, the comment count request
 * and the favorite status check. When the service delivers showNewsDetail, the server's status and
 * times are copied into the ActivityBean, the sign-up button is refreshed, and a local HTML
 * template is loaded whose link clicks are routed by shouldOverrideUrlLoading. Favorite toggling
 * is blocked by the collecting flag from the click until onCollectResult clears it, and
 * collectFlag holds the current state sent with each toggle.
 */
package com.galvovex.product.campaign.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.shihuabao.activity.VideoViewActivity;
import com.galvovex.product.helper.DetailHelper;
import com.galvovex.product.helper.PreferenceUtil;
import com.galvovex.shihuabao.base.BaseActivity;
import com.galvovex.product.campaign.bean.ActivityBean;
import com.galvovex.product.campaign.bean.ActivityDetailResponse;
import com.galvovex.product.campaign.presenter.ActivityModel;
import com.galvovex.product.campaign.presenter.ActivityService;
import com.galvovex.product.campaign.view.ActivityDetailView;
import com.galvovex.shihuabao.comment.ui.CommentActivity;
import com.galvovex.shihuabao.core.cache.CacheManager;
import com.galvovex.product.digital.util.ClickFilter;
import com.galvovex.product.digital.callback.RequestCallback;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.shihuabao.memberCenter.ui.NewLoginActivity;
import com.galvovex.product.newsdetail.api.CommentService;
import com.galvovex.product.newsdetail.view.ContentView;
import com.galvovex.product.newsdetail.view.DetailView;
import com.galvovex.product.provider.CollectProvider;
import com.galvovex.shihuabao.share.ShareHelper;
import com.galvovex.product.util.TaskSubmitUtil;
import com.galvovex.product.util.AppUtils;
import com.galvovex.product.util.CollectStore;
import com.galvovex.product.util.FavoriteUtils;
import com.galvovex.product.util.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the service's detail and content callback target (ActivityDetailView, ContentView,
 * DetailView), so the load results and favorite results arrive through the overridden view methods
 * below.
 */
public class NewsActivityDetailActivity extends BaseActivity implements ActivityDetailView, ContentView, DetailView {
    protected Activity activity;
    private Account account;
    @Bind(R.id.view_btn_left)
    LinearLayout backBtn;
    @Bind(R.id.join_icon)
    ImageView joinIcon;
    @Bind(R.id.comment_image)
    ImageView commentBtn;
    @Bind(R.id.join_layout)
    FrameLayout joinLayout;
    @Bind(R.id.view_bottom_comment_num)
    TextView commentNumText;
    @Bind(R.id.join_activity)
    TextView joinActivity;
    @Bind(R.id.comment_activity)
    TextView commentActivity;
    @Bind(R.id.view_btn_collect_cancle)
    ImageView cancleCollectBtn;
    @Bind(R.id.view_btn_collect)
    ImageView collectBtn;
    @Bind(R.id.ll_webview)
    FrameLayout mLayoutNewDetal;
    @Bind(R.id.btn_share)
    ImageView shareBtn;
    @Bind(R.id.content_init)
    View webViewInit;
    @Bind(R.id.content_init_progressbar1)
    View nfProgressBar;
    WebView webView;
    private int newsId;
    private String sourceType;
    private String defaultSourceType;
    private ActivityBean activityBean;
    /**
     * source is sent with the comment count request and passed to the comment screen. collectFlag
     * is 1 while the item is in favorites and 0 otherwise, and toggleCollect receives it so the
     * server knows which way to switch.
     */
    private int entryType, source = 6, collectFlag, pendingCount = 0;
    int commentCount;
    private SharedPreferences readerPrefs, imagePrefs;
    public int defaultFontSize = 0;
    private String contentUrl, fullNodeName;
    private boolean showWebView = true;
    private ActivityDetailResponse detailResponse;
    /**
     * Stays false until the first detail response, so before then only statusIndex can grey out
     * the sign-up button.
     */
    private boolean registrationFull;
    private Window window;
    private WindowManager.LayoutParams windowParams;
    /**
     * Static, so one value is shared by all instances; loadTemplate overwrites it on every detail
     * response.
     */
    static private String templateUrl = "";
    private String username;
    /**
     * Set on a favorite click and cleared only in onCollectResult, so a second click while a
     * request is pending only shows a wait toast.
     */
    private boolean collecting = false;
    private PopupWindow popupWindow;
    ActivityService service;
    private ActivityModel model;
    private boolean collected;
    public String articleType;
    private ReaderApplication application = ReaderApplication.getInstance();
    private Account currentAccount;
    private int fontSize;

    private final String firstMessage = "请输入手机号";
    private final String secondMessage = "请输入姓名";
    private final String thirdMessage = "手机号码格式错误";

    /**
     * sourceType "6" is the type sent with favorite status checks and toggles unless a click
     * changes it.
     */
    public NewsActivityDetailActivity() {
        super();
        sourceType = "6";
        defaultSourceType = "7";
    }

    @Override
    protected boolean shouldShowTitle() {
        return false;
    }

    @Override
    protected String getHomeTitle() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_activity_detail;
    }

    @Override
    protected void initWidgets() {
        // Called before initData, which relies on the WebView, window and model fields set here.
        window = this.getWindow();
        windowParams = window.getAttributes();
        model = new ActivityModel(this, application);
        imagePrefs = getSharedPreferences("sharedImagePath", MODE_PRIVATE);
        currentAccount = getAccountInfo();
        if (currentAccount != null && currentAccount.getMember() != null) {
            username = currentAccount.getMember().getUsername();
        }
        activity = this;
        context = this;
        account = getAccountInfo();
        // The WebView is created in code and added to the ll_webview container, and onDestroy is
        // responsible for destroying it.
        webView = new WebView(this);
        mLayoutNewDetal.addView(webView);
        //字体缩放大小
        WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Maps exact screen densities to a zoom level: 160 gives MEDIUM, 120 gives CLOSE, 240
        // gives FAR, and any other density, for example 320 or 480, keeps the MEDIUM default.
        int dpi = dm.densityDpi;
        switch (dpi) {
            case 160:
                zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                break;
            case 120:
                zoomDensity = WebSettings.ZoomDensity.CLOSE;
                break;
            case 240:
                zoomDensity = WebSettings.ZoomDensity.FAR;
                break;
            default:
                break;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        // Together with clearCache(true) in initWebView, this makes each load fetch the content
        // again instead of using a cached copy.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultZoom(zoomDensity);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        webView.setScrollbarFadingEnabled(false);
        // On API 16 and up, pages loaded from file URLs may not read other file URLs or other
        // origins; below that level these settings are not changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        // The content-browse task is submitted only when a user is logged in, once for each widget
        // setup.
        if (ReaderApplication.getInstance().isLogins) {
            application.taskSubmitUtil.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        }
    }

    @Override
    protected void initData() {
        context = this;
        Intent intent = getIntent();
        // Replaces the launching intent's data and action with the collect provider URI and
        // ACTION_INSERT; the extras read below are not affected.
        intent.setData(CollectProvider.CONTENT_URI);
        intent.setAction(Intent.ACTION_INSERT);
        application = (ReaderApplication) getApplication();
        readerPrefs = getSharedPreferences("readerMsg", MODE_PRIVATE);
        Bundle bundle = intent.getExtras();
        // getIntent().getExtras() is used without a null check, so the screen must be started with
        // extras; missing int keys read as 0.
        newsId = bundle.getInt("theNewsID");
        fullNodeName = bundle.getString("fullNodeName");
        commentCount = bundle.getInt("thecommentCount", 0);
        commentNumText.setText(commentCount + "");
        entryType = bundle.getInt("entryType");
        articleType = bundle.getString("articleType");
        // Entry type 1 swaps the comment bar for the commentActivity button, which shows the same
        // sign-up text as joinActivity.
        if (entryType == 1) {
            commentActivity.setVisibility(View.VISIBLE);
            findViewById(R.id.comment_layout).setVisibility(View.GONE);
        }
        // The "data" extra must hold an ActivityBean; both updateJoinButton and the next check
        // dereference it.
        activityBean = (ActivityBean) bundle.getSerializable("data");
        updateJoinButton();
        if (StringUtils.isBlank(activityBean.getTheContentUrl())) {
            contentUrl = application.apiBaseUrl + "activityDetail?siteID=" + ReaderApplication.siteId + "&fileId=" + activityBean.getFileId() + "&time=" + System.currentTimeMillis();
        } else {
            contentUrl = activityBean.getTheContentUrl();
        }
        bundle.containsKey("thecommentCount");
        Log.i("NewsActivityDetailActivity", "NewsContentViewActivity==theNewsID=initParams=" + newsId);
        String fullNodeName = bundle.getString("fullNodeName");
        if (!StringUtils.isBlank(fullNodeName)) {
            this.fullNodeName = fullNodeName;
        }
        // The preference value is only an initial value; restoreFontSize replaces it from the
        // cache once a page finishes loading.
        fontSize = readerPrefs.getInt("contentViewFontSize", defaultFontSize);
        com.mobclick.android.MobclickAgent.onEvent(context, "newsView");
        // Shows the spinner and hides the web container until onPageFinished reverses both.
        showProgress(true);
        showContent(false);
        initWebView(0);
    }

    /**
     * Checks in priority order: statusIndex 0 means not started and 2 means ended, then a full
     * registration; only if none apply is the button shown as open, with the icon and theme
     * colour. For example, statusIndex 1 with registrationFull false shows the sign-up label;
     * statusIndex 2 shows the ended label even when registration is full.
     */
    private void updateJoinButton() {
        if (activityBean.getStatusIndex() == 0) {
            joinIcon.setVisibility(View.GONE);
            joinActivity.setText("活动未开始");
            commentActivity.setText("活动未开始");
            joinLayout.setBackgroundResource(R.color.gray);
        } else if (2 == activityBean.getStatusIndex()) {
            joinIcon.setVisibility(View.GONE);
            joinActivity.setText("活动已结束");
            commentActivity.setText("活动已结束");
            joinLayout.setBackgroundResource(R.color.gray);
        } else if (registrationFull) {
            joinIcon.setVisibility(View.GONE);
            joinActivity.setText("报名人数已满");
            commentActivity.setText("报名人数已满");
            joinLayout.setBackgroundResource(R.color.gray);
        } else {
            joinIcon.setVisibility(View.VISIBLE);
            joinActivity.setText("我要报名");
            commentActivity.setText("我要报名");
            joinLayout.setBackgroundResource(R.color.theme_color);
        }
    }

    @Override
    protected void initParams(Bundle savedInstanceState) {
    }

    @Override
    protected boolean shouldHideNavigationBar() {
        return false;
    }

    @OnClick({R.id.view_btn_left, R.id.join_activity, R.id.comment_activity, R.id.view_btn_collect, R.id.btn_share, R.id.comment_image, R.id.view_btn_collect_cancle})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.view_btn_left:
                // Back steps through the WebView's history first and finishes the screen only when
                // there is no earlier page.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.comment_image:
                // Fast repeat clicks are dropped for comment and share; the favorite buttons rely
                // on the collecting flag instead.
                if (ClickFilter.isFastClick()) return;
                openComment(false);
                break;
            case R.id.btn_share:
                if (ClickFilter.isFastClick()) return;
                share(null);
                break;
            case R.id.view_btn_collect:
            case R.id.view_btn_collect_cancle:
                if (!collecting) {
                    collecting = true;
                    if ("64".equals(articleType)) {
                        sourceType = "6";
                    }
                    // service is created in loadData, which initData always reaches, so the
                    // favorite buttons assume initData has run.
                    service.toggleCollect(application.getUserToken(), ReaderApplication.siteId, sourceType, newsId, collectFlag);
                } else {
                    ToastUtils.show(context, "正在处理请稍后");
                }
                break;
            case R.id.comment_activity:
            case R.id.join_activity:
                // Signing up needs a logged-in user; otherwise the login screen is opened after a
                // toast.
                if (ReaderApplication.getInstance().isLogins) {
                    openJoinPage();
                } else {
                    ToastUtils.show(this, "请先登录");
                    startActivity(new Intent(this, NewLoginActivity.class));
                }
                break;
            default:
                break;
        }
    }

    /**
     * isInput is passed through to the comment screen; the sourceType there is always "6",
     * whatever sourceType holds.
     */
    public void openComment(boolean isInput) {
        Intent intent = new Intent(context, CommentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isInput", isInput);
        bundle.putInt("newsid", newsId);
        bundle.putInt("source", source);
        bundle.putString("sourceType", "6");
        bundle.putString("imageUrl", activityBean.getImageUrl());
        bundle.putString("title", activityBean.getTitle());
        bundle.putInt("type", 0);
        bundle.putBoolean("isPdf", false);
        bundle.putString("fullNodeName", fullNodeName);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Only statusIndex 1 allows the sign-up screen, and even then a full registration blocks it
     * with a toast. Any status other than 0 or 1 gets the ended toast.
     */
    private void openJoinPage() {
        if (ReaderApplication.getInstance().isLogins) {
            ToastUtils.show(this, "我要报名");
            if (1 == activityBean.getStatusIndex()) {
                if (registrationFull) {
                    ToastUtils.show(this, "报名人数已满");
                } else {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", activityBean);

                    // The sign-up screen receives the whole bean plus the article id, device id,
                    // share URL and title, so it can submit without reloading the detail.
                    bundle.putInt("articleId", newsId);
                    bundle.putString("deviceId", AppUtils.getDeviceId(context));
                    bundle.putString("articleUrl", activityBean.getShareUrl());
                    bundle.putString("articleTitle", activityBean.getTitle());

                    intent.putExtras(bundle);
                    intent.setClass(context, JoinActivity.class);
                    startActivity(intent);
                }

            } else if (activityBean.getStatusIndex() == 0) {
                ToastUtils.show(this, "活动还没开始");
            } else {
                ToastUtils.show(this, "活动已结束");
            }
        } else {
            Intent intent = new Intent();
            intent.setClass(context, NewLoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Called once from initData; it hides the WebView behind the placeholder view, installs the
     * clients, and finally starts loadData.
     */
    private void initWebView(int type) {
        webView.clearCache(true);
        webView.setVisibility(View.INVISIBLE);
        webViewInit.setVisibility(View.VISIBLE);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Runs each time a page reaches 100 percent, the template included, so the load is
                // recorded again and the stored font size is reapplied on every page.
                if (newProgress == 100) {
                    FavoriteUtils.getInstance(application).onPageLoaded(newsId + "", fullNodeName);
                    webViewInit.setVisibility(View.GONE);
                    // showWebView is never changed in this class, so the WebView is shown after
                    // every completed load.
                    if (showWebView) {
                        webView.setVisibility(View.VISIBLE);
                    }
                    restoreFontSize();
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                webViewInit.setVisibility(View.VISIBLE);
                webView.setVisibility(View.INVISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("NewsActivityDetailActivity", "shouldOverrideUrlLoading url = " + url);
                if (StringUtils.isBlank(url)) {
                    return true;
                }
                if (url.startsWith("http://") ||
                        url.startsWith("https://") ||
                        (url.startsWith("file://") && isTemplateFile(url))
                        ) {
                    Log.i("NewsActivityDetailActivity", "NewsActivityDetailActivity-shouldOverrideUrlLoading-url-" + url);
                    webView.loadUrl(url);
                }
                // "wechatmoments" is tested before "wechat" because the shorter name is a
                // substring of the longer one; a "qzone" link shares through the QQ platform.
                if (url.contains("share://")) {
                    if (url.contains("wechatmoments")) {
                        share(WechatMoments.NAME);
                    } else if (url.contains("wechat")) {
                        share(Wechat.NAME);
                    } else if (url.contains("qzone")) {
                        share(QQ.NAME);
                    } else if (url.contains("sinaweibo")) {
                        share(SinaWeibo.NAME);
                    }
                } else if (true == handleSpecialUrl(url)) {
                    return true;
                } else if (url.contains("video")) {
                    if ((url.indexOf("http")) != -1) {
                        Uri uri = Uri.parse(url.substring(url.indexOf("http")));
                        Intent intent = new Intent();
                        intent.setClass(NewsActivityDetailActivity.this, VideoViewActivity.class);
                        intent.putExtra("url", url.substring(url.indexOf("http")));
                        startActivityForResult(intent, 202);
                    } else {
                        ToastUtils.show(context, "视频路径或格式错误");
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                showProgress(false);
                showContent(true);
            }
        });
        webView.setOnTouchListener(new TouchListener());
        if (webView != null) {
            webView.loadUrl("javascript:funFromjs()");
        }
        loadData();
    }

    /**
     * Writes the size both to the preferences and to the cache under a site-specific key;
     * restoreFontSize reads only the cache key.
     */
    protected void saveFontSize(int fontSize) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("contentViewFontSize", fontSize);
        PreferenceUtil.saveMap(readerPrefs, map);
        CacheManager.getInstance(this).put("detailFontSize_siteID_" + ReaderApplication.siteId, fontSize + "");
    }

    /**
     * A missing, empty or "null" cache entry means size 0; otherwise the text is parsed as a
     * decimal int, e.g. "2" becomes 2.
     */
    protected void restoreFontSize() {
        String fontSizeStr = CacheManager.getInstance(this).getString("detailFontSize_siteID_" + ReaderApplication.siteId);
        if (fontSizeStr == null || "".equalsIgnoreCase(fontSizeStr) || "null".equalsIgnoreCase(fontSizeStr)) {
            fontSize = 0;
        } else {
            fontSize = Integer.parseInt(fontSizeStr);
        }
        applyFontSize(fontSize);
    }

    protected void applyFontSize(int size) {
        // The size is passed to the page's changeFontSize as a quoted string, e.g. size 2 gives
        // javascript:changeFontSize('2').
        String strClickSize = "javascript:changeFontSize('" + (size) + "')";
        if (webView != null) {
            webView.loadUrl(strClickSize);
        }
    }

    /**
     * The share is recorded in both stores even when nothing is sent; the share dialog is opened
     * only after a detail response has arrived. The link is shareBaseUrl plus "/" plus the news
     * id, e.g. ".../123". plateformName is passed through as given, and it is null from the share
     * button.
     */
    public void share(String plateformName) {
        FavoriteUtils.getInstance(application).onShare(newsId + "", this.fullNodeName);
        CollectStore.getInstance(application).onShare(newsId + "", this.fullNodeName);
        if (detailResponse != null) {
            String url = application.shareBaseUrl + "/" + newsId;
            String title = detailResponse.title;
            String summary = "";
            if (detailResponse.subtitle != null) {
                try {
                    summary = detailResponse.subtitle.toString();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            ShareHelper.getInstance(this).share(detailResponse.title, detailResponse.content, "", "", url, plateformName);
        }
    }

    private boolean handleSpecialUrl(String url) {
        String urlStr = decodeUrl(url);
        String jsonStr = urlStr.replace("file:///", "");
        if (!urlStr.startsWith("http")) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(jsonStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject == null) {
                return false;
            }
            String map = null;
            try {
                // getString throws when the key is absent; the catch leaves the value null so the
                // checks below can fall through.
                map = jsonObject.getString("map");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String numbers = null;
            try {
                numbers = jsonObject.getString("numbers");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (map != null) {
                // a map link is treated as handled without further action
            } else if (numbers != null) {
                String[] numberStrs = numbers.split(",");
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + numberStrs[0]));
                startActivity(dialIntent);
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Compares canonical paths so ".." segments are resolved before the prefix check. The base
     * ends with a separator, so a sibling such as localClientTemplateX does not match. A missing
     * path or an IO error returns false.
     */
    private boolean isTemplateFile(String url) {
        String path = Uri.parse(url).getPath();
        if (path == null) {
            return false;
        }
        try {
            String base = new File(getApplicationContext().getFilesDir(), "FounderReader/localClientTemplate").getCanonicalPath() + File.separator;
            return new File(path).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns "" if decoding fails; in handleSpecialUrl that empty string does not parse as JSON,
     * so the URL is reported as not handled.
     */
    private String decodeUrl(String url) {
        String urlStr = "";
        try {
            urlStr = URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return urlStr;
    }

    private void loadData() {
        refreshNewsHelper();
        // A new service is built on every call. The detail load runs only with a network
        // connection and a non-blank URL, but the comment count and favorite status requests are
        // sent either way.
        service = new ActivityService(221, newsId, contentUrl);
        if (InfoHelper.checkNetWork(context) && !StringUtils.isBlank(contentUrl)) {
            service.setDetailView(this);
            service.setContentView(this);
            service.load();
        }
        loadCommentCount();
        checkCollectStatus();
    }

    private void checkCollectStatus() {
        service.checkCollectStatus(application.getUserToken(), newsId, ReaderApplication.siteId, sourceType);
    }

    /**
     * A non-empty success replaces the count from the intent, an empty success keeps it, and a
     * failure shows "0".
     */
    public void loadCommentCount() {
        CommentService.getInstance().getCommentCount(application.apiBaseUrl, newsId, source, new RequestCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String data) {
                if (data != null && data.length() > 0) {
                    commentNumText.setText(data);
                }
            }

            @Override
            public void onFail(String error) {
                if (commentNumText != null) {
                    commentNumText.setText("0");
                }
            }
        });
    }

    private void refreshNewsHelper() {
        if (DetailHelper.shouldShow(context)) {
            DetailHelper.show(activity, context, newsId);
        }
    }

    @Override
    public void showProgress(boolean pullToRefresh) {
        nfProgressBar.setVisibility(pullToRefresh ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showError(boolean pullToRefresh, Throwable exception) {
    }

    /**
     * The response must be an ActivityDetailResponse. Its status is copied into the bean so
     * openJoinPage checks the server's status, and updateParticipation runs before
     * updateJoinButton so the button uses the current full flag.
     */
    @Override
    public void showNewsDetail(Object data) {
        detailResponse = (ActivityDetailResponse) data;
        activityBean.setStartTime(detailResponse.startTime);
        activityBean.setEndTime(detailResponse.endTime);
        activityBean.setStatusIndex(detailResponse.statusIndex);
        updateParticipation();
        updateJoinButton();
        loadTemplate();
    }

    private void updateParticipation() {
        // targetNum is parsed as an Integer; registration counts as full when participators reach
        // it, e.g. target "50" with 50 participators is full and with 49 it is not. If parsing
        // fails, the previous flag is kept.
        try {
            if (Integer.valueOf(detailResponse.targetNum) > detailResponse.participatorNum) {
                registrationFull = false;
            } else {
                registrationFull = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void onItemClick(View view) {
    }

    @Override
    public void onNoData() {
    }

    @Override
    public void showContent(boolean pullToRefresh) {
        mLayoutNewDetal.setVisibility(pullToRefresh ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onLoadComplete(String result) {

    }

    @Override
    public void showToast(String tip) {

    }

    @Override
    public void onTextResult(String result) {
    }

    //加载网页模版
    private void loadTemplate() {
        // Points at the same local template folder that isTemplateFile accepts, so links inside
        // the loaded active.html can be followed.
        String filePath = "file://"
                + getApplicationContext().getFilesDir() + "/FounderReader/localClientTemplate/";  //文件夹保存路径
        templateUrl = filePath + "active.html";       //文件保存路径

        if (webView != null && templateUrl != null && (!templateUrl.trim().equals(""))) {
            Log.i("NewsActivityDetailActivity", "NewsActivityDetailActivityTEMPLATE_URL===" + templateUrl);
            webView.loadUrl(templateUrl);
        }
    }

    @Override
    public void onFinish() {

    }

    /**
     * The WebView is destroyed and set to null here; applyFontSize and the other null checks then
     * skip it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Both favorite buttons stay unclickable until setCollectState re-enables them.
     */
    @Override
    public void onCollectStart() {
        collectBtn.setClickable(false);
        cancleCollectBtn.setClickable(false);
    }

    /**
     * Keeps collected and collectFlag in step (true with 1, false with 0) and shows whichever
     * button matches the state.
     */
    @Override
    public void setCollectState(boolean collected) {
        collectBtn.setClickable(true);
        cancleCollectBtn.setClickable(true);
        if (collected) {
            this.collected = true;
            this.collectFlag = 1;
            collectBtn.setVisibility(View.GONE);
            cancleCollectBtn.setVisibility(View.VISIBLE);
        } else {
            this.collected = false;
            this.collectFlag = 0;
            collectBtn.setVisibility(View.VISIBLE);
            cancleCollectBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Only the exact result "true" counts as success, and it flips the state relative to the
     * previous collected value. Whatever the result, collecting is cleared so the user can try
     * again.
     */
    @Override
    public void onCollectResult(String result) {
        if (!StringUtils.isBlank(result) && "true".equals(result)) {
            FavoriteUtils.getInstance(application).onCollect(newsId + "", this.fullNodeName);
            com.mobclick.android.MobclickAgent.onEvent(context, "android_collect_news", this.fullNodeName);
            if (collected) {// 已收藏
                ToastUtils.show(context, "已从我的收藏中移除");
                collectBtn.setVisibility(View.VISIBLE);
                cancleCollectBtn.setVisibility(View.GONE);
                collected = false;
                collectFlag = 0;
            } else {
                ToastUtils.show(context, "收藏成功");
                collectBtn.setVisibility(View.GONE);
                cancleCollectBtn.setVisibility(View.VISIBLE);
                collected = true;
                collectFlag = 1;
                com.mobclick.android.MobclickAgent.onEvent(context, "add2Fav");
            }
        } else {
            ToastUtils.show(context, "收藏接口异常");
        }
        collecting = false;
    }

    /**
     * An empty result shows a submit-failure toast; "true" closes the popup if one is showing, and
     * "false" shows a system-error toast. Any other string shows nothing.
     */
    @Override
    public void onJoinResult(String s) {
        if (TextUtils.isEmpty(s)){
            ToastUtils.show(getApplicationContext(), "提交失败，请稍后重试");
        }else {
            switch (s){
                case "true":
                    if (popupWindow != null && popupWindow.isShowing())popupWindow.dismiss();
                    ToastUtils.show(getApplicationContext(),"成功参加活动");
                    break;
                case "false":
                    ToastUtils.show(getApplicationContext(), "系统错误，请稍后重试");
                    break;
            }
        }
    }

    @Override
    public void leftMoveEvent() {
    }

    /**
     * A right swipe closes the screen; a left swipe does nothing.
     */
    @Override
    public void rightMoveEvent() {
        finish();
    }
}
