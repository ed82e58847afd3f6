/*
 * Shows a linked article or advertisement page in a WebView, with a bottom bar for comments,
 * collecting, praising and sharing. The outer Service does no work of its own: the nested activity
 * starts it in initWidgets and stops it in onDestroy. initParams must run before initWidgets and
 * initData, because they read the discussClosed, articleType and newsUrl values it sets.
 * initWidgets must run before initData, because loadData uses the WebView that initWidgets
 * creates. The WebViewClient callbacks, onTouch, onResume and the retry tap all share the
 * isFirstLoadUrl, isPageFinished and hasLoadError flags. Praising posts an event through
 * HttpClient, using the static URL and parameter helpers at the bottom.
 */
package com.galvovex.shihuabao.newsdetail;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.ReaderApplication;
import com.galvovex.shihuabao.share.ShareHelper;
import com.galvovex.shihuabao.base.BaseActivity;
import com.galvovex.shihuabao.comment.ui.CommentActivity;
import com.galvovex.shihuabao.common.AppManager;
import com.galvovex.shihuabao.common.ArticleReadChecker;
import com.galvovex.shihuabao.core.network.http.HttpClient;
import com.galvovex.shihuabao.digital.callback.RequestCallback;
import com.galvovex.shihuabao.digital.utils.ClickGuard;
import com.galvovex.shihuabao.memberCenter.beans.Account;
import com.galvovex.shihuabao.memberCenter.ui.NewLoginActivity;
import com.galvovex.shihuabao.newsdetail.view.DetailView;
import com.galvovex.shihuabao.newsdetail.model.CollectManager;
import com.galvovex.shihuabao.newsdetail.model.DataEvent;
import com.galvovex.shihuabao.newsdetail.model.PraiseManager;
import com.galvovex.shihuabao.util.LogUtil;
import com.galvovex.shihuabao.util.StringUtil;
import com.galvovex.shihuabao.util.ToastUtil;
import com.galvovex.shihuabao.widget.TypefaceTextView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class LinkAndAdvDetailService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind; the service is only ever started and stopped.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY means the system does not recreate the service if its process is
        // killed; the next startService call from the activity starts it again.
        LogUtil.d("NewsDetailService", "onStartCommand start id " + startId + " : " + intent);

        //START_STICKY    设置为此值，onstartCommand会在服务退出后被重新调用，但是传入的intent为null。
        //START_NOT_STICKY    相反/不调用
        //START_REDELIVER_INTENT  该服务被系统异常的killed,onStartCommand会被重新调用一次
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }


    /**
     * Detail screen for one article. Its id, title, counters and type come from the launching
     * extras in initParams, and its view fields are filled by the ViewBinder.
     */
    public static class LinkNewsDetailActivity extends BaseActivity implements View.OnTouchListener,DetailView {
        public String columnFullName;
        /**
         * Article id. It is sent as a string to the collect, praise, history and analytics calls,
         * and as the aid parameter in newsUrl.
         */
        private int newsId;
        private String newsTitle;
        private String newsAbstract;
        /**
         * Page that loadData opens. It is built in initParams only for article types 8 and 4, and
         * onResume or a login link may append a uid parameter to it.
         */
        private String newsUrl;
        private String leftImageUrl;
        private ArrayList<HashMap<String, String>> itemList = new ArrayList<>();

        //标志是否已经点赞
        private boolean isPraised = false;
        //点赞数
        private int praiseCount = 0;
        //评论数
        private int commentCount = 0;

        /**
         * The value 1 hides the comment entry points and disables the left swipe to comments; any
         * other value leaves them available.
         */
        private int discussClosed = 0;

        private boolean hasError = false;
        /**
         * Stays true until the user touches the WebView. While it is true, http(s) navigations
         * load in place with uid appended; after a touch they open in LinkWebViewActivity instead.
         */
        private boolean isFirstLoadUrl = true;

        /**
         * Latches true on the first onPageFinished that follows no connection error, and is reset
         * only by tapping the error layout.
         */
        private boolean isPageFinished = false;
        /**
         * Set only for host lookup, timeout and connect errors. It keeps isPageFinished false, so
         * that onPageFinished shows the error layout instead of the content.
         */
        private boolean hasLoadError = false;


        public String articleType;

        public static final String ActivityArticleType="64";

        public static final String CommonArticleType="63";

        public static final String FoodArticleType="65";

        public static final String VoteArticleType="69";

        public static final String ScoreArticleType="70";

        private static String logTag="";

        public static int fontSizeZoomRange= 5;

        private WebView webView;

        /**
         * Set when a page asks for a login; onResume reloads newsUrl with uid once an account
         * exists, and then clears the flag.
         */
        public boolean isLoginReturn=false;


        @Override
        protected boolean shouldHideNavigationBar() {
            return false;
        }

        @Override
        protected String getHomeTitle() {
            return null;
        }

        @Override
        protected boolean shouldShowTitle() {
            return false;
        }

        @Override
        public void leftMoveEvent() {
            // A left swipe opens the comment list unless comments are closed.
            if (discussClosed != 1) {
                gotoCommentActivity(false);
            }
        }
        /* 右滑行为 */

        @Override
        public void rightMoveEvent() {
            finish();
        }


        /**
         * 初始化控件视图
         */
        @Override
        protected void initWidgets() {
            // Starts the companion service; onDestroy stops it with a matching Intent.
            startService(new Intent(this, LinkAndAdvDetailService.class));

            if (discussClosed == 1) {
                commontBtn.setVisibility(View.INVISIBLE);
                commentNumTV.setVisibility(View.INVISIBLE);
            } else {
                commontBtn.setVisibility(View.VISIBLE);

                // The comment count shows only when the isShowDiscussCount string resource is
                // exactly "1"; otherwise it is GONE and takes no space.
                if (("1").equals(getResources().getString(R.string.isShowDiscussCount))) {
                    commentNumTV.setVisibility(View.VISIBLE);
                } else {
                    commentNumTV.setVisibility(View.GONE);
                }
            }


            // Paired with unregister in onDestroy. getData is the subscriber method that gives
            // this class something for EventBus to register.
            EventBus.getDefault().register(this);

            // The WebView is created in code and added to mLayoutNewDetal near the end of this
            // method. Using this activity as its touch listener lets onTouch clear isFirstLoadUrl.
            webView = new WebView(this);
            webView.setOnTouchListener(this);
            webView.setScrollbarFadingEnabled(false);
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int mDensity = metrics.densityDpi;
            WebSettings.ZoomDensity zm = WebSettings.ZoomDensity.MEDIUM;
            switch (mDensity) {
                case DisplayMetrics.DENSITY_LOW:
                    zm = WebSettings.ZoomDensity.CLOSE;
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    zm = WebSettings.ZoomDensity.MEDIUM;
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                    zm = WebSettings.ZoomDensity.FAR;
                    break;
                default:
                    break;
            }

            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);// 设置支持javascript脚本
            webSettings.setTextSize(WebSettings.TextSize.NORMAL);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setAllowContentAccess(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // Pages loaded from file URLs may not read other files or remote origins, while
                // the page's own file and content access stays enabled.
                webSettings.setAllowFileAccessFromFileURLs(false);
                webSettings.setAllowUniversalAccessFromFileURLs(false);
            }
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setDomStorageEnabled(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // From Lollipop on, an https page may also load http subresources.
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            webView.getSettings().setDatabaseEnabled(true);
            // The database and app cache share one directory under the app's internal files
            // storage.
            String cachePath = getFilesDir().getAbsolutePath() + "/webcache";
            Log.i("cachePath", cachePath);
            webView.getSettings().setDatabasePath(cachePath);
            webView.getSettings().setAppCachePath(cachePath);
            webView.getSettings().setAppCacheEnabled(true);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            webView.setScrollbarFadingEnabled(false);//滚动条
            webSettings.setSaveFormData(true);
            webSettings.setSupportZoom(true);                       //启用支持缩放
            webSettings.setDisplayZoomControls(false);              // 设置不显示页面默认的缩放控件。3.0+有效。
            webSettings.setBuiltInZoomControls(true);               // 可以放大放,和display_zoom_controls配套使用才有效
            webView.getSettings().setLoadWithOverviewMode(true);    // 设置宽度填充整个屏幕并 放大缩小
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webSettings.setUseWideViewPort(true);   		        // 需一起使用
            webView.getSettings().setUseWideViewPort(true);



            // Keeps the system user agent and adds a suffix, so requests from this WebView can be
            // told apart from a plain browser.
            String str = webView.getSettings().getUserAgentString();
            webView.getSettings().setUserAgentString(str+" xkyApp");


            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    if (newProgress == 100) {
                        LogUtil.d(TAG, TAG + "-onProgressChanged-");
                    }
                }
            });

            webView.setWebViewClient(new WebViewClient() {


                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    showError();
                    if (errorCode == ERROR_HOST_LOOKUP
                            || errorCode == ERROR_TIMEOUT || errorCode == ERROR_CONNECT) {
                        hasLoadError = true;
                    }
                    LogUtil.i("onReceivedError1 ", errorCode + " : " + failingUrl);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // This is a latch: after the first good load it stays true, so later
                    // navigations that fail with other errors still end with the content shown.
                    // For example, a timeout on the first load leaves it false, and the else
                    // branch shows the error.
                    if (!isPageFinished && !hasLoadError) {
                        isPageFinished = true;
                    }

                    try {
                        if (isPageFinished) {
                            layoutBottom.setVisibility(View.VISIBLE);
                            layoutError.setVisibility(View.GONE);
                            webView.setVisibility(View.VISIBLE);
                            showContentLayout(true);
                            setLoading(false);
                        } else {
                            showError();
                        }
                    } catch (Exception e) {
                    }
                    // Display analytics are committed on every page finish, whether or not the
                    // load succeeded.
                    commitDataShowAnalysis(columnFullName, newsId + "");
                }


                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    LogUtil.i("shouldOverrideUrlLoading", "LinkAndAd : " + url);

                    if (!StringUtil.isEmpty(url) && (StringUtil.isValidUrl(url) || Uri.parse(url).getScheme() != null) && !url.startsWith("http://v.qq.com/")) {
                        // Before any touch, the uid is appended with ? or & as needed and the URL
                        // is loaded in place. With uid 42, path /b becomes /b?uid=42 and /b?x=1
                        // becomes /b?x=1&uid=42; with no account, the URL is loaded unchanged.
                        if ((url.startsWith("http://") || url.startsWith("https://")) && isFirstLoadUrl) { //用户未触摸页面前，在当前页面加载并附带用户id
                            Account account = getAccountInfo();
                            if (account != null) {
                                url = url + (url.contains("?") ? "&" : "?") + "uid=" + account.getUid();
                            }
                            webView.loadUrl(url);
                        } else {
                            if (url.startsWith("http://") || url.startsWith("https://")) {

                                // A URL containing checkuserlogin in any case is a login request
                                // from the page. Without an account, the login screen opens and
                                // onResume reloads later. With an account, newsUrl is reloaded
                                // with uid at once.
                                if (url.toLowerCase().contains("checkuserlogin")) {//支持网页的登录
                                    if (getAccountInfo() == null) {
                                        isLoginReturn = true;
                                        Intent intent = new Intent();
                                        intent.setClass(LinkNewsDetailActivity.this, NewLoginActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putBoolean("isdetail", true);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    } else {
                                        isLoginReturn = true;
                                        isFirstLoadUrl = true;
                                        Account account = getAccountInfo();
                                        newsUrl = newsUrl + "&uid=" + account.getUid();
                                        webView.loadUrl(newsUrl);
                                    }
                                } else {
                                    // Every other http(s) link after a touch opens in a separate
                                    // LinkWebViewActivity, carrying the article title.
                                    isLoginReturn = false;
                                    Intent intent = new Intent(LinkNewsDetailActivity.this, LinkWebViewActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", url);
                                    bundle.putString("title", newsTitle);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }

                            } else if (Uri.parse(url).getScheme() == null) {
                                String newUrl = "http://" + url;
                                webView.loadUrl(newUrl);
                            } else {
                                // Other schemes are handed to whatever activity handles
                                // ACTION_VIEW. If no handler exists, startActivity throws, and the
                                // exception is caught and printed here.
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                try {
                                    i.setData(Uri.parse(url));
                                    startActivity(i);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    return true;
                }
            });

            mLayoutNewDetal.addView(webView);

            // Article type "8" hides praise and comment publishing whatever discussClosed says.
            // Other types show praise and leave the comment button to follow discussClosed.
            if ("8".equalsIgnoreCase(articleType)) {
                layoutPraise.setVisibility(View.GONE);
                commontBtn.setVisibility(View.INVISIBLE);
            } else {
                layoutPraise.setVisibility(View.VISIBLE);
                commontBtn.setVisibility(discussClosed == 1 ? View.INVISIBLE : View.VISIBLE);
            }


        }

        /**
         * Hides both the WebView and its container so only the error layout is shown. The retry
         * tap reloads, and a successful onPageFinished makes both visible again.
         */
        public void showError() {
            hasError = true;
            layoutError.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            mLayoutNewDetal.setVisibility(View.GONE);
        }

        @Override
        protected void onResume() {
            super.onResume();
            // Runs on every resume but acts only after a login started from the page has
            // succeeded. Resetting isFirstLoadUrl keeps the reloaded page's own redirects in this
            // WebView; for example, a newsUrl ending in &app=1 becomes ...&app=1&uid=42.
            if(isLoginReturn && getAccountInfo()!=null){
                isLoginReturn=false;
                isFirstLoadUrl=true;
                Account account =  getAccountInfo();
                if(account!=null){
                    newsUrl=newsUrl+"&uid="+account.getUid();
                }
                webView.loadUrl(newsUrl);
            }
        }

        /**
         * 初始化页面数据
         */
        @Override
        protected void initData() {
            // Starts in the loading state with the content hidden; onPageFinished reverses both on
            // success.
            setLoading(true);
            showContentLayout(false);

            // Collect and praise state come from local managers keyed by the id string, not from
            // the server.
            showCollectBtn(CollectManager.getInstance().isCollected(newsId + ""));

            isPraised = PraiseManager.getInstance().isPraised(newsId + "");
            showPriseBtn(isPraised);
            // The shown praise count adds one when this device has already praised: a countPraise
            // extra of 10 shows 11.
            praiseNumTV.setText(isPraised ? (praiseCount + 1) + "" : praiseCount + "");

            commitJifenUserBehavior(newsId);
            recordReadHistory();
            loadData();

            // A count of zero leaves the layout's default text in place.
            if (commentCount > 0) {
                commentNumTV.setText("" + commentCount);
            }
        }

        /**
         * 获得布局ID
         */
        @Override
        protected int getLayoutId() {
            return R.layout.activity_ad;
        }

        /**
         * 读取上一个activity传来的数据
         *
         * @param mExtras
         */
        @Override
        protected void initParams(Bundle mExtras) {
            // A null bundle leaves every field at its default, including a null newsUrl and
            // articleType.
            if (mExtras != null) {
                commentCount = mExtras.getInt("countComment");
                newsTitle = mExtras.getString("news_title");
                newsAbstract = mExtras.getString("news_abstract");
                newsId = mExtras.getInt("news_id");
                praiseCount = mExtras.getInt("countPraise");
                leftImageUrl = mExtras.getString("leftImageUrl");

                discussClosed = mExtras.getInt("discussClosed");
                articleType = mExtras.getString("article_type");

                columnFullName = mExtras.getString("columnFullName");

                // articleType must be a decimal integer string here, or parseInt throws. Every
                // "api/" in the base address is removed, so <host>/api/ with id 12 gives
                // <host>/adv_detail?aid=12&<sid>&app=1.
                if (8 == Integer.parseInt(articleType)) {
                    newsUrl = getResources().getString(R.string.app_global_address).replace("api/", "") + "adv_detail?aid=" + newsId + "&" + getResources().getString(R.string.sid) + "&app=1";
                } else {
                    // Type 4 builds a link_detail URL without app=1, and only if newsUrl is still
                    // empty; any other type leaves newsUrl as it was.
                    if ((4 == Integer.parseInt(articleType)) && (newsUrl == null || newsUrl.equals(""))) {
                        newsUrl = getResources().getString(R.string.app_global_address).replace("api/", "") + "link_detail?aid=" + newsId + "&" + getResources().getString(R.string.sid);
                    }
                }

                isFirstLoadUrl = true;
                LogUtil.i("newsUrl", "" + newsUrl);
            }
        }

        /**
         * The ViewBinder fills all fifteen of these fields, and each id must exist in activity_ad.
         */
        @Bind(R.id.avloadingprogressbar)
        AVLoadingIndicatorView nfProgressBar;
        @Bind(R.id.layout_error)
        public LinearLayout layoutError;
        @Bind(R.id.fl_web_view)
        FrameLayout mLayoutNewDetal;
        @Bind(R.id.layout_praise)
        public LinearLayout layoutPraise;

        @Bind(R.id.lldetail_back)
        public LinearLayout backBtn;
        @Bind(R.id.img_btn_detail_share)
        public ImageButton shareBtn;

        @Bind(R.id.img_btn_detail_collect)
        public ImageButton collectBtn;
        @Bind(R.id.img_btn_detail_collect_cancle)
        public ImageButton collectCancleBtn;

        @Bind(R.id.img_btn_comment_publish)
        public ImageButton commontBtn;
        @Bind(R.id.img_btn_commont_viewer)
        ImageButton imgBtnCommontViewer;

        @Bind(R.id.img_detail_praise)
        public ImageButton praiseBtn;
        @Bind(R.id.img_detail_praise_cancle)
        public ImageButton praiseCancleBtn;
        @Bind(R.id.tv_detail_praise_num)
        public TypefaceTextView praiseNumTV;
        @Bind(R.id.layout_detail_bottom)
        public RelativeLayout layoutBottom;
        @Bind(R.id.tv_detail_comment_num)
        public TypefaceTextView commentNumTV;

        @OnClick({R.id.img_btn_comment_publish, R.id.img_btn_commont_viewer, R.id.layout_error, R.id.img_btn_detail_collect,
                R.id.lldetail_back, R.id.img_detail_praise, R.id.img_detail_praise_cancle, R.id.img_btn_detail_collect_cancle, R.id.img_btn_detail_share})
        public void onClick(View view) {
            // Each branch is gated by ClickGuard.isFastClick, so a quick repeat tap is ignored on
            // top of the listener's own debounce.
            switch (view.getId()) {
                case R.id.lldetail_back:
                    if (!ClickGuard.isFastClick()) {
                        finish();
                    }
                    break;
                case R.id.img_btn_comment_publish:
                    if (!ClickGuard.isFastClick()) {
                        gotoCommentActivity(true);
                    }
                    break;
                case R.id.img_btn_commont_viewer:
                    if (!ClickGuard.isFastClick()) {
                        gotoCommentActivity(false);
                    }
                    break;
                case R.id.layout_error:
                    if (!ClickGuard.isFastClick()) {
                        // Retry clears both load flags so the next onPageFinished can latch
                        // success again, then shows the spinner and reloads newsUrl.
                        hasLoadError = false;
                        isPageFinished = false;
                        setLoading(true);
                        hasError = false;
                        layoutError.setVisibility(View.GONE);
                        loadData();
                    }
                    break;
                case R.id.img_btn_detail_collect:
                    if (!ClickGuard.isFastClick()) {
                        collectOperator(true);
                    }
                    break;
                case R.id.img_btn_detail_collect_cancle:
                    if (!ClickGuard.isFastClick()) {
                        collectOperator(false);
                    }
                    break;
                case R.id.img_detail_praise:
                    if (!ClickGuard.isFastClick()) {
                        // In the praised state this tap is ignored. The visible praised-state
                        // button instead calls priseOperator(false), which only shows a toast.
                        if (isPraised) {

                        } else {
                            priseOperator(true);
                        }
                    }
                    break;
                case R.id.img_detail_praise_cancle:
                    if (!ClickGuard.isFastClick()) {
                        priseOperator(false);
                    }
                    break;
                case R.id.img_btn_detail_share:
                    if (!ClickGuard.isFastClick()) {
                        shareShow();
                    }
                    break;
            }
        }

        /**
         * 加载数据
         */
        public void loadData() {
            //加载数据
            webView.loadUrl(newsUrl);
        }


        /*--------------------- 初始化控件状态 operator control ---------------------------------------*/

        /**参数让控件隐藏或显示*/
        @Override
        public void setLoading(boolean visibility) {
            nfProgressBar.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }


        /**参数让控件隐藏或显示*/
        @Override
        public void showError(boolean visibility, Throwable e) {
            // Unlike showError(), this toggles only the error layout and leaves the flags, the
            // WebView and its container untouched.
            layoutError.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }

        @Override
        public void refreshView(Object o) {

        }




        /**自定义点击事件*/
        public void onItemClick(View v) {

        }

        @Override
        public void showToast(String msg) {
            ToastUtil.show(this, msg);
        }

        /**跳转评论页面*/
        public void gotoCommentActivity(boolean isInput) {
            Intent intent = new Intent(context, CommentActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isInput", isInput);//是否显示输入框
            bundle.putInt("newsid", newsId);//文章Id
            bundle.putString("topic", newsTitle);//文章主题
            bundle.putInt("sourceType", 0);
            bundle.putString("columnFullName", columnFullName);
            try {
                // articleType is added only when it parses as an integer; otherwise the extra is
                // left out and the exception is ignored.
                bundle.putInt("articleType", Integer.parseInt(articleType));//文章类型
            } catch (Exception e) {
            }
            intent.putExtras(bundle);
            startActivity(intent);
        }



        /**收藏或取消收藏*/
        public void collectOperator(boolean operator) {
            if (operator) {
                //点击 未收藏变成已收藏时 保存收藏
                boolean isCollected = CollectManager.getInstance().addCollect(newsTitle, leftImageUrl, newsId + "", articleType);
                showCollectBtn(isCollected);
                ToastUtil.show(context, isCollected ? getResources().getString(R.string.collect_success) : getResources().getString(R.string.collect_cancle));

                AppManager.getInstance().recordCollect(columnFullName, newsId + "");
            } else {
                //点击 已收藏变成未收藏时 删除收藏
                boolean isDelete = CollectManager.getInstance().removeCollect(newsId + "");
                // A failed remove keeps the collected state visible, but the cancel toast is shown
                // regardless.
                showCollectBtn(!isDelete);
                ToastUtil.show(context, getResources().getString(R.string.collect_cancle));
            }
        }

        //参数让控件隐藏或显示
        public void showCollectBtn(boolean isCollected) {
            // Exactly one of the two collect buttons is visible at a time.
            collectBtn.setVisibility(isCollected ? View.GONE : View.VISIBLE);
            collectCancleBtn.setVisibility(isCollected ? View.VISIBLE : View.GONE);
        }

        /** 点赞，已点过时只提示 */
        public void priseOperator(boolean operator) {
            // true posts a praise event to getEventUrl with the static parameter map, and false
            // only shows a toast.
            if (operator) {
                RequestCallback requestCallback=new RequestCallback() {

                    @Override
                    public void onStart() {
                    }

                    public void handleSuccess(String result) {
                        LogUtil.d("AAA", "prise-onSuccess:" + result);
                        // Local praise state is stored first. The count then comes from the
                        // response's countPraise field when it parses; otherwise praiseCount is
                        // incremented. For example, a body {"countPraise":12} shows 12, while an
                        // empty body with praiseCount 10 shows 11.
                        isPraised = PraiseManager.getInstance().addPraise(newsId + "");
                        showPriseBtn(isPraised);
                        ToastUtil.show(context, getResources().getString(R.string.prise_sucess));
                        if (result != null && !result.equals("")) {
                            try {
                                JSONObject object = new JSONObject(result);
                                int currentPraises = object.getInt("countPraise");
                                praiseNumTV.setText(currentPraises + "");
                            } catch (JSONException e) {
                                praiseNumTV.setText(++praiseCount + "");
                            }
                        } else {
                            praiseNumTV.setText(++praiseCount + "");
                        }
                    }

                    public void handleFail(String errorString) {
                        LogUtil.d(TAG, TAG + "-dealPrise-onFail:" + errorString);
                        // A failed request is handled like a success with no server count: the
                        // praise is stored locally and the shown count rises by one.
                        isPraised = PraiseManager.getInstance().addPraise(newsId + "");
                        showPriseBtn(isPraised);
                        ToastUtil.show(context, getResources().getString(R.string.prise_sucess));
                        praiseNumTV.setText(++praiseCount + "");
                    }

                    @Override
                    public void onFail(Object returnObjData) {
                        // Both callback payloads are cast to String before handling.
                        handleFail((String) returnObjData);
                    }

                    @Override
                    public void onSuccess(Object returnObjData) {
                        handleSuccess((String) returnObjData);
                    }


                };
                HttpClient.getInstance().post(getEventUrl(), buildPraiseParams(newsId + ""),requestCallback);
            } else {
                ToastUtil.show(context, "您已经点过赞了");
            }
        }

        //参数让控件隐藏或显示
        public void showPriseBtn(boolean isPrised) {
            // Exactly one of the two praise buttons is visible at a time.
            praiseBtn.setVisibility(isPrised ? View.GONE : View.VISIBLE);
            praiseCancleBtn.setVisibility(isPrised ? View.VISIBLE : View.GONE);
        }

        /** 參數控制控件顯示*/
        @Override
        public void showContentLayout(boolean isShow) {
            mLayoutNewDetal.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }

        /**
         * 点击分享按钮
         */
        public void shareShow() {
            LogUtil.i("LinkAdnAdvShareShow",newsTitle+newsUrl);
            // Sharing needs a non-empty title and URL; otherwise the tap does nothing. newsUrl
            // built in initParams already has a query string, so sc and app=1 are joined with &.
            if(newsTitle!=null&&!newsTitle.equals("")&&newsUrl!=null&&!newsUrl.equals("")) {
                ShareHelper.getInstance(this).recordShare(columnFullName, newsId + "", "0", "3");
                String shareUrl = newsUrl + "&sc="+getResources().getString(R.string.post_sid)+"&app=1";
                ShareHelper.getInstance(this).showShare(newsAbstract, newsTitle, "", leftImageUrl, shareUrl);
            }
        }

        /**
         * 记录阅读历史
         */
        private void recordReadHistory() {
            // History is marked only when the checker is enabled for this context.
            if (ArticleReadChecker.isEnabled(context)) {
                ArticleReadChecker.markRead(context, newsId);
            }
        }


        /** 接受客户端传递过来的数据*/
        @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
        public void getData(DataEvent event) {
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            // The WebView is detached from its container before it is destroyed, and the field is
            // nulled so onTouch stops acting. The EventBus registration and the service started in
            // initWidgets are released here as well.
            if (mLayoutNewDetal != null) {
                mLayoutNewDetal.removeView(webView);
            }
            if (webView != null) {
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }
            commitDataBackAnalysis(columnFullName, newsId + "");
            EventBus.getDefault().unregister(this);

            ShareHelper.getInstance(this).release();
            stopService(new Intent(this, LinkAndAdvDetailService.class));
        }

        @Override
        public void onBackPressed() {
            super.onBackPressed();
            finish();
        }




        /**
         * 用户按下后，之后的链接不再按首次加载处理
         */
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Any ACTION_DOWN ends first-load mode until a login reload sets it back. Returning
            // false lets the WebView still handle the touch itself.
            if (webView != null) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    isFirstLoadUrl = false;
                    LogUtil.i("onTouch", "isFirstLoadUrl: " + isFirstLoadUrl);
                }
            }
            return false;
        }


    }


    /**获取事件接口地址*/
    private static String getEventUrl(){
        // Appends "event" to the full API base address, keeping its api/ segment, unlike the page
        // URLs built in initParams.
        return   ReaderApplication.getInstace().getResources().getString(R.string.app_global_address) + "event";
    }

    /**获取参数 params*/
    private static HashMap buildPraiseParams(String id) {
        // A raw HashMap carries the praise event fields: sid from resources, the article id, and
        // the fixed type and eventType values.
        HashMap params = new HashMap();
        params.put("sid", ReaderApplication.getInstace().getResources().getString(R.string.post_sid));
        params.put("id", id);
        params.put("type", "0");
        params.put("eventType", "2");
        return params;
    }
}
