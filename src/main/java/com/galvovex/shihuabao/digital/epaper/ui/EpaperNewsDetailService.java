/*
 * Shows an e-paper article in a WebView built from a local HTML template, with praise, collect,
 * share, comments, pinch-to-resize text and sentence-by-sentence text-to-speech. The outer Service
 * does no work; the nested activity starts it in initWidgets, stops it in onDestroy and uses its
 * static helpers to build the praise request. The activity asks EpaperDetailPresenter for the
 * article, and refreshView receives the NewsDetailResponse and loads the template. When the page
 * finishes, loadTtsContent runs page script whose paragraph text comes back through TtsJsBridge
 * and is split into sentences. Playback then speaks ttsSentences one at a time: the synthesizer
 * listener advances the index and highlightCurrentSentence marks the spoken text in the page.
 */
package com.galvovex.shihuabao.digital.epaper.ui;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.text.Html;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.ReaderApplication;
import com.galvovex.shihuabao.activity.VideoViewActivity;
import com.galvovex.shihuabao.base.BaseActivity;
import com.galvovex.shihuabao.comment.ui.CommentActivity;
import com.galvovex.shihuabao.common.ArticleReadChecker;
import com.galvovex.shihuabao.common.MapValueReader;
import com.galvovex.shihuabao.digital.util.ClickGuard;
import com.galvovex.shihuabao.digital.epaper.presenter.EpaperDetailPresenter;
import com.galvovex.shihuabao.newsdetail.ImageViewActivity;
import com.galvovex.shihuabao.newsdetail.LinkAndAdvDetailService;
import com.galvovex.shihuabao.newsdetail.LinkWebViewActivity;
import com.galvovex.shihuabao.newsdetail.bean.NewsDetailResponse;
import com.galvovex.shihuabao.newsdetail.bean.TTSContentBean;
import com.galvovex.shihuabao.newsdetail.view.DetailView;
import com.galvovex.shihuabao.newsdetail.model.CollectManager;
import com.galvovex.shihuabao.newsdetail.model.DataEvent;
import com.galvovex.shihuabao.newsdetail.model.LivingRepository;
import com.galvovex.shihuabao.newsdetail.model.PraiseManager;
import com.galvovex.shihuabao.util.LogUtil;
import com.galvovex.shihuabao.util.NetworkUtil2;
import com.galvovex.shihuabao.util.StringUtil;
import com.galvovex.shihuabao.util.ToastUtil;
import com.galvovex.shihuabao.widget.TypefaceTextView;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import com.galvovex.shihuabao.share.ShareHelper;
import com.galvovex.shihuabao.share.ShareHelper;
import com.galvovex.shihuabao.core.network.http.HttpClient;
import com.galvovex.shihuabao.digital.callback.RequestCallback;

/**
 * A started service with no state. The detail activity starts it when its widgets are set up and
 * stops it on destroy; onBind returns null, so it offers no binding.
 */
public class EpaperNewsDetailService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.debug("NewsDetailService", "onStartCommand start id "+startId+" : "+intent);
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service.
        // The service holds nothing that would need restoring.
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // No binder is returned, so bindService callers get nothing to talk to; the service is
        // used only through start and stop.
        return null;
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
     * Builds the praise endpoint by appending "event" directly to the app_global_address string
     * resource, with no separator added. A base of ".../api/" therefore gives ".../api/event".
     */
    private static String getEventUrl() {
        String url = ReaderApplication.getInstace().getResources().getString(
                R.string.app_global_address) + "event";
        return url;
    }

    /**
     * Form parameters for the praise post: the app's post_sid string, the article id as "id", and
     * fixed type and eventType values. A raw HashMap is used because HttpClient.post receives it
     * as-is.
     */
    private static HashMap buildEventParams(String aid) {
        HashMap params = new HashMap();
        params.put("sid", ReaderApplication.getInstace().getResources().getString(R.string.post_sid));
        params.put("id", aid);
        params.put("type", "0");
        params.put("eventType", "2");
        return params;
    }

    /**
     * A static nested class, so it holds no reference to a service instance but can call the outer
     * class's private static helpers.
     */
    public static class EpapaerNewsDetailActivity extends BaseActivity implements View.OnTouchListener ,DetailView {

        /**
         * Static and empty, so every log line built from it starts with the same empty prefix in
         * all instances.
         */
        private static String logTag = "";
        EpaperDetailPresenter articleLoader;

        /**
         * Article type codes compared with articleType in refreshView. Only FoodArticleType and
         * ScoreArticleType select a different template; CommonArticleType is the type stored with
         * each collect.
         */
        public static final String VoteArticleType = "69";
        public static final String ScoreArticleType = "70";
        public static final String ActivityArticleType = "64";
        public static final String FoodArticleType = "65";
        public static final String CommonArticleType = "99";
        public String articleType;

        private ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();

        /**
         * Mirrors PraiseManager's record for this article. initData seeds it, and both praise
         * callbacks set it again from addPraise.
         */
        private boolean isPraised = false;    // 是否已赞
        /**
         * Count passed in the extras. initData shows it plus one when the article is already
         * praised locally, and the praise callbacks increment it when no server count is used.
         */
        private int praiseCount = 0;
        private String articleVersion = "";

        /**
         * Static, so all open detail activities share it. refreshView sets it just before posting
         * the page load.
         */
        private static String templateUrl = "";  // 加载的网页地址
        private String shareUrl;            // 分享链接地址

        /**
         * Distances in pixels between two fingers when the second one goes down and when one
         * lifts. dispatchTouchEvent compares them to step the font size.
         */
        private double fingerDistStart = 0, fingerDistEnd = 0;
        public static int fontSizeZoomRange = 5;
        /**
         * The two arrays are index-aligned: index 0 to 3 pairs a toast label with a template size
         * key from sm to hg. The cached detailFontSize value stores that index.
         */
        private String[] textSizes = {"小","中","大","超大"};
        private String[] textSizeNames = {"sm", "md", "lg", "hg"};  // 加载网页的时候的字符名

        /**
         * Created with the activity on the main thread, so the delayed tips-hiding runnable runs
         * on the UI thread.
         */
        private android.os.Handler handler = new Handler();

        private boolean ttsEnabled = false;   // 是否开启了TTS朗读功能
        /**
         * Created in onPageFinished and removed again in hideFirstTips.
         */
        Runnable hideTipsRunnable;

        private String newsTitle;
        private int newsId;
        private String leftImageUrl;
        private int columnId;
        private String columnUrl;
        private NewsDetailResponse newsDetail;
        private String newsAbstract = "";
        private int discussClosed = 0;
        /**
         * ttsPlaying marks an active playback session, which may be paused; ttsSpeaking tells
         * speaking from paused within that session. Both are set by the synthesizer listener and
         * by the pause, resume and stop helpers.
         */
        private boolean ttsSpeaking, ttsPlaying;

        // header and bottom bar
        @Bind(R.id.layout_newdetail)
        public FrameLayout mLayoutNewDetal;
        @Bind(R.id.avloadingprogressbar)
        public AVLoadingIndicatorView nfProgressBar;
        @Bind(R.id.layout_error)
        public LinearLayout layoutError;
        /**
         * Not bound by ButterKnife: it is inside firtshowTipsLayout and exists only after
         * initWidgets inflates that stub.
         */
        public RelativeLayout layout_firsttips;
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
        @Bind(R.id.layout_firstshow)
        public ViewStub firtshowTipsLayout;

        @Bind(R.id.icon_iv_voice)
        ImageView iconVoice;
        /**
         * Fetched from iconVoice's drawable each time it is needed; the cast requires that
         * drawable to be an AnimationDrawable.
         */
        AnimationDrawable voiceAnimation;
        @Bind(R.id.layout_voice)
        LinearLayout layoutVoice;
        @Bind(R.id.voice_tv_acticletitle)
        public TypefaceTextView voiceArticleTitle;
        @Bind(R.id.tv_detail_comment_num)
        public TypefaceTextView commentNumTV;
        @Bind(R.id.ll_detail_tts)
        LinearLayout llDetailTTS;
        @Bind(R.id.tv_detail_tts_play_pause_resume)
        TextView tvDetailTTSPlayPauseResume;

        @Bind(R.id.webview_detail)
        public WebView mWebView;
        /**
         * The tts_setting preferences, read by configureTts for voice, speed, pitch, volume and
         * stream.
         */
        private SharedPreferences ttsPrefs;

        /**
         * Sets up the WebView and its clients, the first-show tips, TTS and the JavaScript bridge.
         * The EventBus registration here is matched by the unregister in onDestroy.
         */
        @Override
        protected void initWidgets() {
            startService(new Intent(this, EpaperNewsDetailService.class));
            EventBus.getDefault().register(this);
            mWebView.setOnTouchListener(this);
            mWebView.setHorizontalScrollBarEnabled(false);

            // Maps screen density to the WebView's default zoom: 120 dpi gives CLOSE, 240 gives
            // FAR, and 160 or any other density keeps MEDIUM.
            int density = getResources().getDisplayMetrics().densityDpi;
            WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
            switch (density) {
                case 120:
                    zoomDensity = WebSettings.ZoomDensity.CLOSE;
                    break;
                case 160:
                    zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                    break;
                case 240:
                    zoomDensity = WebSettings.ZoomDensity.FAR;
                    break;
            }

            WebSettings webSettings = mWebView.getSettings();
            // JavaScript is required here because font zoom, TTS text extraction, highlighting and
            // scrolling all run as scripts in the page.
            webSettings.setJavaScriptEnabled(true);
            //js代码调用window.open方法，弹出一个新网页
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            //DOM storage API
            webSettings.setDomStorageEnabled(true);
            webSettings.setDefaultZoom(zoomDensity);
            webSettings.setAllowFileAccess(true); // 允许访问文件
            webSettings.setAllowContentAccess(true); // 允许访问 content URL
            // These file-URL restrictions can only be set from API 16; on older versions they keep
            // the platform default.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                webSettings.setAllowFileAccessFromFileURLs(false);
                webSettings.setAllowUniversalAccessFromFileURLs(false);
            }

            // 开启缓存
            WebSettings wbs = mWebView.getSettings();
            // Uses cached resources even when they are stale and goes to the network only on a
            // cache miss.
            wbs.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 缓存
            wbs.setDomStorageEnabled(true);
            mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

            // 网络缓存设置开始
            WebSettings webSettings2 = mWebView.getSettings();
            // 设置WebView缓存
            //  启用数据库
            webSettings2.setDatabaseEnabled(true);
            // The web database and the app cache share one webcache folder under the app's private
            // files directory.
            String cachePath = this.getFilesDir().getAbsolutePath() + "/webcache";
            Log.i("cachePath", cachePath);
            //  设置数据库路径
            webSettings2.setDatabasePath(cachePath);
            //  设置缓存路径
            webSettings2.setAppCachePath(cachePath);
            //  启用缓存
            webSettings2.setAppCacheEnabled(true);

            String userAgent = mWebView.getSettings().getUserAgentString();
            // Appends a marker to the platform's default user agent, so every request from this
            // WebView carries it.
            mWebView.getSettings().setUserAgentString(userAgent + " xkyApp");

            if (android.os.Build.VERSION.SDK_INT >= 21) {
                // From API 21, lets a secure page load resources over plain http.
                mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }

            Log.i("databasepath", mWebView.getSettings().getDatabasePath());

            mWebView.setScrollbarFadingEnabled(false);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webSettings.setUseWideViewPort(true);
            webSettings.setSaveFormData(true);
            // Font size is applied once progress reaches 100, because zoomFont is defined by the
            // page's own script and exists only after the page has loaded.
            mWebView.setWebChromeClient(new WebChromeClient() {
                //获取加载进度
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    if (newProgress == 100) {
                        LogUtil.debug(logTag, logTag + "-onProgressChanged-");
                        applyFontSize();
                    }
                }
            });
            mWebView.setWebViewClient(new WebViewClient() {
                //Android6.0以上
                @TargetApi(Build.VERSION_CODES.M)
                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    LogUtil.debug(logTag, logTag + "-onReceivedError-");
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    layoutBottom.setVisibility(View.VISIBLE);
                    setLoading(false);
                    showContentLayout(true);
                    LogUtil.debug(logTag, logTag + "-onPageFinished-");
                    loadTtsContent();
                    //set the imgload flag here
                    if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
                        mWebView.getSettings().setLoadsImagesAutomatically(true);
                    }
                    // hide the first-show tips after a delay
                    if (!"1".equals(mCache.get("1"))) {
                        hideTipsRunnable = new Runnable() {
                            @Override
                            public void run() {
                                hideFirstTips();
                            }
                        };
                        handler.postDelayed(hideTipsRunnable, 2000);
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    LogUtil.info(logTag, logTag + "-shouldOverrideUrlLoading-url-" + url);
                    // Image taps: the text after the first '=' is the image index. For a URL such
                    // as "image?index=3", index 3 is posted in a DataEvent and then
                    // ImageViewActivity is opened. With more '=' signs, only the part between the
                    // first two is used.
                    if (url.contains("image") && url.contains("index")) {
                        if (!ClickGuard.isFastClick()) {
                            String demandStr[] = url.split("=");
                            if (demandStr != null && demandStr.length >= 2) {
                                String currentIndexValue = demandStr[1];
                                Intent it = new Intent();
                                EventBus.getDefault().post(new DataEvent(newsId, 0, false, newsTitle, Integer.parseInt(currentIndexValue), null));
                                it.setClass(context, ImageViewActivity.class);
                                context.startActivity(it);
                            }
                        }
                    } else if (url.contains("video") && url.contains("url=")) {
                        if (!ClickGuard.isFastClick()) {
                            String demandStr[] = url.split("=");
                            if (demandStr != null && demandStr.length >= 2) {
                                String videoUrl = url.substring(url.indexOf("url=") + 4);
                                LogUtil.info("video", videoUrl);
                                videoUrl = videoUrl.substring(Math.max(0, videoUrl.indexOf("http")));
                                LogUtil.info("video", videoUrl);
                                Intent it = new Intent();
                                it.setClass(EpapaerNewsDetailActivity.this, VideoViewActivity.class);
                                it.putExtra("url", videoUrl);
                                startActivity(it);
                            }
                        }

                    } else if (url.contains("clientplayvoice")) {
                        // Voice links start the icon animation before the fast-click check and
                        // show the voice bar. Playback starts only when nothing is speaking;
                        // setting ttsPlaying to false makes ttsPlayController start from the first
                        // sentence instead of resuming.
                        voiceArticleTitle.setText(newsTitle);
                        voiceAnimation = (AnimationDrawable) iconVoice.getDrawable();
                        voiceAnimation.start();
                        if (!ClickGuard.isFastClick()) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    layoutVoice.setVisibility(View.VISIBLE);
                                }
                            });
                            if (!ttsSpeaking) {
                                ttsPlaying = false;
                                ttsPlayController();
                            }
                        }

                    } else if (!ClickGuard.isFastClick()) {
                            // Other links are parsed into query parameters. A news_detail link is
                            // consumed with no action, an adv_detail link opens the ad screen, and
                            // anything else opens in LinkWebViewActivity with the current title.
                            HashMap demandMap = StringUtil.parseUrlParams(url);
                            if (!url.contains("news_detail")) {
                                if (url.contains("adv_detail")) {
                                    // openAdvDetail reads newsId, leftImageUrl and newsTitle from
                                    // fields, so the ad's values are swapped in only for that
                                    // call. The article's own values are restored right after,
                                    // which keeps praise, share and comments pointing at this
                                    // article.
                                    int currentNewsId = newsId;
                                    String currentImageUrl = leftImageUrl;
                                    String currentTitle = newsTitle;
                                    newsId = MapValueReader.getInt(demandMap, "aid");
                                    leftImageUrl = MapValueReader.getString(demandMap, "imgUrl");
                                    newsTitle = MapValueReader.getString(demandMap, "title");
                                    openAdvDetail();
                                    newsId = currentNewsId;
                                    leftImageUrl = currentImageUrl;
                                    newsTitle = currentTitle;
                                } else {
                                    Intent it = new Intent(EpapaerNewsDetailActivity.this, LinkWebViewActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", url);
                                    bundle.putString("title", newsTitle);
                                    it.putExtras(bundle);
                                    startActivity(it);

                                }
                            }
                        }
                        return true;

                }

            });
            // The first-show tips are inflated only while the cached first-show entry is not "1".
            // Tapping them, or the delayed hide, stores "1", so they are inflated on later
            // openings only while that entry stays unset.
            if (!"1".equals(mCache.get("1"))) {
                firtshowTipsLayout.inflate();
                layout_firsttips = (RelativeLayout) findViewById(R.id.layout_firsttips);
                layout_firsttips.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        layout_firsttips.setVisibility(View.GONE);
                        mCache.put("1", "1");
                    }
                });
            }
            // TTS is enabled only when the isShowSpeechTSS string resource is exactly "1"; an
            // empty value or anything else turns it off.
            String isShowSpeechTSS = context.getString(R.string.isShowSpeechTSS);
            if (!StringUtil.isEmpty(isShowSpeechTSS) && isShowSpeechTSS.equals("1")) {
                ttsEnabled = true;
            } else {
                ttsEnabled = false;
            }
            ttsPrefs = EpapaerNewsDetailActivity.this.getSharedPreferences("tts_setting", MODE_PRIVATE);
            voiceName=this.getResources().getString(R.string.tts_voice_name);
            if (ttsEnabled) {
                tvDetailTTSPlayPauseResume.setAlpha(0.8f);
                // The synthesizer is created only when TTS is enabled, and configureTts must
                // follow its creation because it writes parameters to it. With TTS off, speakText
                // shows a failure toast and pause, resume and stop skip the engine.
                speechSynthesizer = SpeechSynthesizer.createSynthesizer(context, ttsInitListener);
                configureTts();
            }
            // Exposes TtsJsBridge to page script as tts_text, the object evaluateTtsText's script
            // calls. It is added before refreshView loads any page, so that page can see it.
            mWebView.addJavascriptInterface(new TtsJsBridge(), "tts_text");

        }

        @Override
        protected int getLayoutId() {
            return R.layout.activity_digital_newdetail;
        }

        @Override
        protected boolean shouldHideNavigationBar() {
            return false;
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
        protected void initData() {
            // Fills the UI from local collect and praise records and marks the article as read. It
            // then reports a view event, builds the share link and asks for the article. newsId
            // and praiseCount come from the extras read in initParams.
            setLoading(true);
            showContentLayout(false);
            showCollectBtn(CollectManager.getInstance().isCollected("" + newsId));
            isPraised = PraiseManager.getInstance().isPraised("" + newsId);
            showPriseBtn(isPraised);
            // Adds one to the displayed count when already praised locally, so an extra count of 7
            // shows 8.
            praiseNumTV.setText(isPraised ? "" + (praiseCount + 1) : "" + praiseCount);
            markAsRead();
            LivingRepository.getInstance().reportEvent("" + newsId, "3", "0", "0");
            // The share link is app_website + "/epaper_detail?aid=<id>&" + the sid string;
            // shareShow appends further parameters to it.
            shareUrl = getResources().getString(R.string.app_website) + "/epaper_detail?aid=" + newsId + "&" + getResources().getString(R.string.sid);
            LogUtil.info("newsUrl", "epaperNewsDetailService: " + shareUrl);
            loadData();
        }

        @Override
        protected void initParams(Bundle extras) {
            // With no extras, newsId and columnId stay 0 and newsTitle stays null. Bundle getters
            // return null for absent string keys, so newsAbstract and articleVersion can become
            // null even though they start empty.
            if (extras != null) {
                newsTitle = extras.getString("news_title");
                columnId = extras.getInt("column_id");
                newsId = extras.getInt("news_id");
                leftImageUrl = extras.getString("leftImageUrl");
                newsAbstract = extras.getString("news_abstract");
                praiseCount = extras.getInt("countPraise");
                columnUrl = extras.getString("column_url");
                articleVersion = extras.getString("article_version");
            }
        }

        @Override
        public void leftMoveEvent() {
            // The left move opens the comment list without the input box; the right move closes
            // the screen.
            gotoCommentActivity(false);
        }

        @Override
        public void rightMoveEvent() {
            finish();
        }



        /**
         * A missing or non-numeric stored size resets to index 1 ("md") and is written back. A
         * numeric value above 3 is clamped to 3, so a cached "7" gives "hg".
         */
        private void applyFontSize() {
            LogUtil.debug(logTag, logTag + "-onProgressChanged-");
            String detailFontSize = mCache.get("detailFontSize");
            LogUtil.info("init data ", "" + detailFontSize);
            if (!StringUtil.isNumeric(detailFontSize)) {
                detailFontSize = "1";
                zoomFont2(textSizeNames[Integer.parseInt(detailFontSize)]);
                mCache.put("detailFontSize", "1");
            } else {
                int size = Integer.parseInt(detailFontSize);
                if (size >= textSizeNames.length) {
                    size = textSizeNames.length - 1;
                }
                zoomFont2(textSizeNames[size]);
            }
        }

        private void zoomFont2(String zoom) {
            // Calls the page's zoomFont function through a javascript: URL. The null check covers
            // calls made after onDestroy has cleared mWebView.
            String url = "javascript:zoomFont('" + zoom + "')";
            if (mWebView != null)
                mWebView.loadUrl(url);
        }

        @OnClick({R.id.tv_detail_tts_play_pause_resume, R.id.lldetail_back, R.id.img_btn_comment_publish, R.id.img_btn_commont_viewer, R.id.img_detail_praise, R.id.img_btn_detail_share,
                R.id.img_btn_detail_collect_cancle, R.id.img_btn_detail_collect, R.id.img_detail_praise_cancle, R.id.layout_error, R.id.icon_iv_voice, R.id.voice_layout_controller})
        public void onClick(View view) {
            switch (view.getId()) {
                // Same decision as ttsPlayController: pause if speaking, resume if paused,
                // otherwise start from sentence 0. Nothing happens before the article and the TTS
                // request have been made.
                case R.id.tv_detail_tts_play_pause_resume: {
                    if (newsDetail != null && ttsLoaded) {
                        if (ttsPlaying) {
                            if (ttsSpeaking) {
                                LogUtil.debug(logTag, logTag + "--tts - pause");
                                pauseTts();
                            } else {
                                LogUtil.debug(logTag, logTag + "--tts - resume");
                                resumeTts();
                            }
                        } else {
                            LogUtil.debug(logTag, logTag + "--tts - start paly");
                            currentSentenceIndex = 0;
                            // currentSentenceIndex was just set to 0, so the test comes down to
                            // whether any sentences have been collected yet.
                            if (currentSentenceIndex <= ttsSentences.size() && ttsSentences.size() > 0) {
                                LogUtil.debug(logTag, logTag + ",currentTTSContent:" + currentTtsContent);
                                playNextTtsSentence();
                            } else {
                                ToastUtil.show(context, getResources().getString(R.string.detail_nothave_playcontent));
                            }
                        }
                    }
                    break;
                }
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
                case R.id.img_detail_praise:
                    if (!ClickGuard.isFastClick()) {
                        // A praise tap is ignored once isPraised is set. The cancel button only
                        // reaches priseOperator(false), which shows a message and removes nothing.
                        if (!isPraised) {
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
                case R.id.layout_error:
                    if (!ClickGuard.isFastClick()) {
                        loadData();
                    }
                    break;
                case R.id.icon_iv_voice:
                    // Toggles the icon animation against the current speaking state before
                    // ttsPlayController pauses or resumes. When not playing, the animation is left
                    // alone and the controller starts from the beginning.
                    if (newsDetail != null && ttsLoaded && ttsPlaying) {
                        if (ttsSpeaking) {
                            voiceAnimation = (AnimationDrawable) iconVoice.getDrawable();
                            voiceAnimation.stop();
                        } else {
                            voiceAnimation = (AnimationDrawable) iconVoice.getDrawable();
                            voiceAnimation.start();
                        }
                    }
                    ttsPlayController();
                    break;
                case R.id.voice_layout_controller:
                    if (!ClickGuard.isFastClick()) {
                        // Closing the voice bar also stops playback, resets the sentence cursors
                        // and clears the highlight.
                        layoutVoice.setVisibility(View.GONE);
                        stopTts();
                    }
                    break;

                default:
                    break;
            }
        }

        /**
         * The presenter is built once, with the ids from the extras, and reused when the error
         * layout is tapped to retry. Later changes to newsId are not passed to it.
         */
        public void loadData() {
            if (articleLoader == null) {
                articleLoader = new EpaperDetailPresenter(columnId, newsId, columnUrl, articleVersion);
                articleLoader.attachView(this);
            }
            articleLoader.loadArticle();
        }

        @Override
        public void setLoading(boolean show) {
            nfProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        @Override
        public void showError(boolean show, Throwable throwable) {
            // Only visibility changes here; the throwable is not used.
            layoutError.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        @Override
        public void showContentLayout(boolean show) {
            mLayoutNewDetal.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        @Override
        public void refreshView(Object obj) {
            // obj must be a NewsDetailResponse or null. With null, the comment controls are left
            // as they are and the template still loads.
            newsDetail = (NewsDetailResponse) obj;
            if (newsDetail != null) {
                discussClosed = newsDetail.discussClosed;
                // A discussClosed value of 1 hides the compose button and the count with
                // INVISIBLE, so the bottom bar keeps their space.
                if (discussClosed == 1) {
                    commontBtn.setVisibility(View.INVISIBLE);
                    commentNumTV.setVisibility(View.INVISIBLE);
                } else {
                    commontBtn.setVisibility(View.VISIBLE);
                    String isShowCommentsCount = getResources().getString(R.string.isShowDiscussCount);
                    if ("1".equals(isShowCommentsCount)) {
                        commentNumTV.setVisibility(View.VISIBLE);
                        // The count is written only when it is non-null and is neither the text
                        // "null" nor "0"; otherwise the view stays visible with its previous text.
                        if (newsDetail.countDiscuss != null && !"null".equals(newsDetail.countDiscuss) && !"0".equals(newsDetail.countDiscuss)) {
                            commentNumTV.setText("" + newsDetail.countDiscuss);
                        }
                    } else {
                        commentNumTV.setVisibility(View.GONE);
                    }

                }
            }


            String localTemplateDirPath = "file://" + this.getApplicationContext().getFilesDir() + "/FounderReader/localClientTemplate/";

            // 设置template的url
            if (articleType != null && articleType.equals(FoodArticleType)) {
                templateUrl = localTemplateDirPath + "food_template.html";
            }
            else if ((articleType != null) && (articleType.equals(ScoreArticleType))) {
                templateUrl = localTemplateDirPath + "content_template_gift.html";
            }
            else {
                // The default template gets query parameters type=1, showvoice from
                // isShowSpeechTSS, and netStatus WIFI or no. On mobile data with TTS shown, the
                // query is "?type=1&showvoice=1&netStatus=no".
                String netStatus;
                if (NetworkUtil2.isWifi(context)) {
                    netStatus = "WIFI";
                } else {
                    netStatus = "no";
                }

                templateUrl = localTemplateDirPath + "news_detail.html?type=" + "1" + "&showvoice=" + context.getString(R.string.isShowSpeechTSS) + "&netStatus=" + netStatus;
            }
            // Each branch above sets a non-empty templateUrl, so in practice only a null WebView
            // skips the load.
            if (mWebView == null || templateUrl == null || templateUrl.trim().equals("")) {

            } else {
                // Posted to the WebView's message queue, so the load runs after the current work
                // on the UI thread has finished.
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl(templateUrl);
                    }
                });
            }
        }

        public void onItemClick(View v) {

        }

        @Override
        public void showToast(String content) {
            ToastUtil.show(this, content);
        }

        public void gotoCommentActivity(boolean isInput) {
            // Comment screen extras: isInput picks compose or list mode, and the source and
            // article type values are fixed for e-paper articles.
            Intent intent = new Intent(context, CommentActivity.class);
            Bundle b = new Bundle();
            b.putBoolean("isInput", isInput);
            b.putInt("newsid", newsId);
            b.putString("topic", newsTitle);
            b.putInt("sourceType", 3); // 评论来源类型
            b.putInt("articleType",0); // 评论文章类型
            intent.putExtras(b);
            startActivity(intent);
        }

        /**
         * On collect, addCollect's result sets both the button state and the success or failure
         * toast. On removal, the buttons switch back only if removeCollect returns true, but the
         * cancel toast is shown in every case.
         */
        public void collectOperator(boolean isCollect) {
            if (isCollect) {
                boolean collect = CollectManager.getInstance().addCollect(newsTitle, leftImageUrl, newsId + "", CommonArticleType);
                showCollectBtn(collect);
                ToastUtil.show(context, (collect ? getString(R.string.base_save_success) : getString(R.string.base_save_fail)));
            } else {
                boolean collectCancel = CollectManager.getInstance().removeCollect(newsId + "");
                showCollectBtn(!collectCancel);
                ToastUtil.show(context, getString(R.string.base_save_cancle));
            }
        }

        public void showCollectBtn(boolean isCollected) {
            collectBtn.setVisibility(isCollected ? View.GONE : View.VISIBLE);
            collectCancleBtn.setVisibility(isCollected ? View.VISIBLE : View.GONE);
        }

        /**
         * Posts a praise event for this article. Both the success and the failure callbacks record
         * the praise locally, swap the buttons and show the success toast. Passing false only
         * shows the explanatory message.
         */
        public void priseOperator(boolean priseOrNot) {
            if (priseOrNot) {
                String url = EpaperNewsDetailService.getEventUrl();
                final HashMap params = EpaperNewsDetailService.buildEventParams("" + newsId);

                RequestCallback callback = new RequestCallback() {
                    @Override
                    public void onFail(Object object) {
                        // The callback payload is cast to String. On failure it is only logged
                        // before the local praise is recorded.
                        String filename = (String) object;
                        handleFail(filename);
                    }

                    @Override
                    public void onSuccess(Object object) {
                        String filename = (String) object;
                        handleSuccess(filename);
                    }

                    @Override
                    public void onStart() {
                    }

                    public void handleSuccess(String message) {
                        LogUtil.debug("AAA", "prise-onSuccess:" + message);
                        isPraised = PraiseManager.getInstance().addPraise("" + newsId);
                        showPriseBtn(isPraised);
                        ToastUtil.show(context, getResources().getString(R.string.prise_sucess));
                        // A reply containing countPraise sets the display directly, so
                        // {"countPraise":12} shows 12. An empty reply or invalid JSON falls back
                        // to incrementing praiseCount. The server value is not copied into
                        // praiseCount.
                        if (message == null || message.equals("")) {
                            praiseNumTV.setText("" + ++praiseCount);
                        } else {
                            try {
                                JSONObject resultJson = new org.json.JSONObject(message);
                                int countpraise = resultJson.getInt("countPraise");
                                praiseNumTV.setText("" + countpraise);
                            } catch (JSONException jsoe) {
                                praiseNumTV.setText("" + ++praiseCount);
                            }
                        }
                    }

                    public void handleFail(String errMessage) {
                        LogUtil.debug(logTag, logTag + "-dealPrise-onFail:" + errMessage);
                        isPraised = PraiseManager.getInstance().addPraise("" + newsId);
                        showPriseBtn(isPraised);
                        praiseNumTV.setText("" + ++praiseCount);
                        ToastUtil.show(context, getResources().getString(R.string.prise_sucess));
                    }
                };

                HttpClient.getInstance().post(url, params, callback);
            } else {
                ToastUtil.show(context, getString(R.string.comment_dianzan_des));
            }
        }

        public void showPriseBtn(boolean isPraise) {
            praiseBtn.setVisibility(isPraise ? View.GONE : View.VISIBLE);
            praiseCancleBtn.setVisibility(isPraise ? View.VISIBLE : View.GONE);
        }

        /**
         * 打开分享的界面
         */
        public void shareShow() {
            LogUtil.info("EpaperDetailShareShow", newsTitle + shareUrl);
            // Appends "&sc=<post_sid>&app=1" to shareUrl. The share is recorded before the share
            // dialog opens, and the dialog uses the abstract, title and list image.
            String fullShareUrl = shareUrl + ("&sc=" + getResources().getString(R.string.post_sid) + "&app=" + 1);
            ShareHelper.getInstance(this).recordShare("", "" + newsId, "0", "3");
            ShareHelper.getInstance(this).showShare(newsAbstract, newsTitle, "", leftImageUrl, fullShareUrl);
        }

        // 标为已读
        private void markAsRead() {
            // The read mark is written only when ArticleReadChecker reports the feature as
            // enabled.
            if (ArticleReadChecker.isEnabled(context)) {
                ArticleReadChecker.markRead(context, newsId);
            }
        }


        @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
        public void getData(DataEvent data) {
        }

        /**
         * Reads title, id and image from the fields, which shouldOverrideUrlLoading has
         * temporarily replaced with the ad's values. The article type and discussClosed values are
         * fixed.
         */
        private void openAdvDetail() {
            final Intent intent = new Intent();
            Bundle b = new Bundle();
            b.putString("news_title", newsTitle);
            b.putString("article_type", "8");
            b.putInt("news_id", newsId);
            b.putString("leftImageUrl", leftImageUrl);
            b.putInt("discussClosed", 1);
            intent.putExtras(b);
            intent.setClass(context, LinkAndAdvDetailService.LinkNewsDetailActivity.class);
            context.startActivity(intent);
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            if (articleLoader != null) {
                articleLoader.detachView();
            }
            if (mWebView != null) {
                mWebView.removeAllViews();
                mWebView.destroy();
                mWebView = null;
            }
            if (speechSynthesizer != null) {
                speechSynthesizer.stopSpeaking();
                speechSynthesizer.destroy();
            }
            EventBus.getDefault().unregister(this);
            ShareHelper.getInstance(this).release();
            stopService(new Intent(this, EpaperNewsDetailService.class));
        }

        @Override
        public void onBackPressed() {
            super.onBackPressed();
            finish();
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning false leaves every touch to the WebView's own handling; pinch sizing is
            // done in dispatchTouchEvent.
            return false;
        }

        /**
         * Watches touches for a two-finger pinch without consuming them. On a second finger down,
         * the start distance is recorded. On a finger up with two pointers, the count still
         * includes the lifting finger. If the distance grew by more than 100 px the size steps up,
         * and if it shrank by more than 100 px it steps down. For example, 200 to 350 moves "md"
         * to "lg".
         */
        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_POINTER_DOWN:
                    if (event.getPointerCount() == 2) {
                        fingerDistStart = fingerDistance(event);
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    if (event.getPointerCount() == 2) {
                        fingerDistEnd = fingerDistance(event);
                        LogUtil.info("ACTION_POINTER_UP", "" + fingerDistStart + " : " + fingerDistEnd + " :" + (fingerDistEnd - fingerDistStart));
                        String detailFontSize = mCache.get("detailFontSize");
                        if (!StringUtil.isNumeric(detailFontSize)) {
                            detailFontSize = "1";
                        }
                        int size = Integer.parseInt(detailFontSize);
                        if (fingerDistEnd - fingerDistStart > 100) {
                            // Index 3 is the largest size: at 3 only a toast is shown and nothing
                            // is stored. A stored value above 3 matches neither check here.
                            if (size < 3) {
                                size++;
                                zoomFont2(textSizeNames[size]);
                                ToastUtil.show(this, getString(R.string.base_font_size) + textSizes[size]);
                                mCache.put("detailFontSize", "" + size);
                            } else if (size == 3) {
                                ToastUtil.show(this, getString(R.string.base_font_big));
                            }
                        } else if (fingerDistEnd - fingerDistStart < -100) {
                            // Index 0 is the smallest size: at 0 only a toast is shown and the
                            // cache is left as it is.
                            if (size > 0) {
                                size--;
                                zoomFont2(textSizeNames[size]);
                                ToastUtil.show(this, getString(R.string.base_font_size) + textSizes[size]);
                                mCache.put("detailFontSize", "" + size);
                            } else if (size == 0) {
                                ToastUtil.showResource(this, R.string.base_font_small);
                            }
                        }
                    }
                    break;
            }
            return super.dispatchTouchEvent(event);
        }

        /**
         * Straight-line distance between pointers 0 and 1, so (0,0) and (300,400) gives 500. The
         * event must carry at least two pointers.
         */
        private double fingerDistance(MotionEvent event) {
            float x1, y1, x2, y2;
            x1 = event.getX(0);
            y1 = event.getY(0);
            x2 = event.getX(1);
            y2 = event.getY(1);
            return Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
        }

        private SpeechSynthesizer speechSynthesizer;
        /**
         * Replaced in loadTtsContent with the article HTML split as text. The bridge then appends
         * each page paragraph, because its posted work runs after that replacement.
         * highlightCurrentSentence searches this list.
         */
        private List<String> ttsParagraphs = new ArrayList<String>();  // 存放所有文章内容
        /**
         * Parallel lists: entry i of ttsSentences has the same text as entry i of
         * ttsSentenceBeans, whose indexP is the paragraph number in the page. Both are appended
         * only in TtsJsBridge, and nothing in this class clears them.
         */
        private List<String> ttsSentences = new ArrayList<String>();  // 存放所有文章分句内容
        private List<TTSContentBean> ttsSentenceBeans = new ArrayList<>();
        private String currentTtsContent = null;
        /**
         * Index of the sentence to speak. A fresh start sets it to 0, onCompleted increments it,
         * and stopTts sets it to 1.
         */
        private int currentSentenceIndex = 1;
        private int currentParagraphIndex = 1;
        private int ttsSentenceCursor = 0;
        /**
         * Forward search cursors for highlighting: the first paragraph and the first sentence bean
         * to examine. They move to each match, so a repeated sentence resolves to its next
         * occurrence.
         */
        private int ttsParagraphCursor = 1;
        private int ttsHighlightStart = 1;
        /**
         * Set once loadTtsContent has requested the page text, not once sentences have arrived.
         */
        private boolean ttsLoaded;
        private boolean ttsFlagUnused = false;
        private int ttsSpeedIndex = 0;
        private int ttsMaxIndex = 100;
        private int ttsMinIndex = 0;
        private int totalParagraphIndex = 0;
        /**
         * Replaced in initWidgets by the tts_voice_name resource, and again in configureTts by any
         * saved voice preference.
         */
        private String voiceName = "vixm";
        private int bufferPercent = 0;
        private int speakPercent = 0;
        /**
         * Fixed to "cloud", so configureTts takes its cloud branch.
         */
        private String engineType = "cloud";

        /**
         * 文章内容已经加载完毕，获取文章内容,用于tts
         */
        private void loadTtsContent() {
            // ttsLoaded becomes true on return even though the sentences arrive later through the
            // bridge. A play request before then finds no sentences and shows the no-content
            // toast.
            ttsLoaded = false;
            llDetailTTS.setVisibility(View.GONE);
            if (speechSynthesizer != null && ttsEnabled) {
                evaluateTtsText();
                // Html.fromHtml removes markup from newsDetail.content before splitting, so
                // refreshView must have received a non-null article before the page finishes.
                ttsParagraphs = StringUtil.splitToList(Html.fromHtml(newsDetail.content).toString(), null);
                for (String value : ttsParagraphs) {
                    LogUtil.debug(logTag, logTag + "-loadArticalContentForTTs-" + value);
                }
            } else {
                llDetailTTS.setVisibility(View.GONE);
            }
            ttsLoaded = true;
        }


        /**
         * Posts the text change to the UI thread, so synthesizer callbacks and other callers can
         * use it from any thread.
         */
        private void setTtsButtonText(final String text) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tvDetailTTSPlayPauseResume.setText(text);
                }
            });
        }

        /**
         * TTS播放控制,暂停，播放
         */
        public void ttsPlayController() {
            // Shared by the voice link and the voice icon. It pauses while speaking, resumes while
            // paused, or starts from sentence 0 when not playing.
            if (newsDetail != null && ttsLoaded) {
                if (ttsPlaying) {
                    if (ttsSpeaking) {
                        LogUtil.debug(logTag, logTag + "--tts - pause");
                        pauseTts();
                    } else {
                        LogUtil.debug(logTag, logTag + "--tts - resume");
                        resumeTts();
                    }
                } else {
                    LogUtil.debug(logTag, logTag + "--tts - start paly");
                    currentSentenceIndex = 0;
                    if (currentSentenceIndex <= ttsSentences.size() && ttsSentences.size() > 0) {
                        LogUtil.debug(logTag, logTag + ",currentTTSContent:" + currentTtsContent);
                        playNextTtsSentence();
                    } else {
                        ToastUtil.show(context, getResources().getString(R.string.detail_nothave_playcontent));
                    }
                }
            }
        }


        private InitListener ttsInitListener = new InitListener() {
            @Override
            public void onInit(int code) {
                Log.d(logTag, "InitListener init() code = " + code);
                // Only a non-success init code is shown to the user, as a toast carrying that
                // code.
                if (code != ErrorCode.SUCCESS) {
                    ToastUtil.show(EpapaerNewsDetailActivity.this.context, "初始化失败,错误码：" + code);
                }
            }
        };

        /**
         * 分句播放文章内容
         */
        private void playNextTtsSentence() {
            // Skips blank sentences by recursing forward. With sentences "", "  " and "Hi."
            // starting at 0, it speaks "Hi." at index 2. Past the last index it shows the
            // no-content toast instead.
            if (currentSentenceIndex <= ttsSentences.size() - 1) {
                // 取出一句文章内容
                currentTtsContent = ttsSentences.get(currentSentenceIndex);
                if (currentTtsContent != null && StringUtil.isEmpty(currentTtsContent.trim())) {  // 文章为空，继续下一段
                    currentSentenceIndex++;
                    playNextTtsSentence();
                } else {
                    LogUtil.debug(logTag, logTag + "-TTS-Play-Text:" + currentTtsContent);
                    speakText(currentTtsContent);
                }
            } else {
                ToastUtil.show(context, getResources().getString(R.string.detail_nothave_playcontent));
            }
        }

        private void speakText(String text) {
            if (speechSynthesizer != null) {
                // Markup is stripped before synthesis. Only a start code of 0 triggers the
                // highlight, so a refused start leaves the page unmarked.
                text = Html.fromHtml(text).toString();

                int code = speechSynthesizer.startSpeaking(text, ttsSynthListener);
                if (code == 0) {
                    highlightCurrentSentence();
                }
            } else {
                ToastUtil.show(context, getResources().getString(R.string.detail_notsuccess_playvoice));
            }
        }

        /**
         * Resets the cursors to 1 and clears the highlight even without a synthesizer. The button
         * text and ttsSpeaking change only when one exists. The next fresh start sets
         * currentSentenceIndex to 0 anyway.
         */
        private void stopTts() {
            ttsPlaying = false;
            currentSentenceIndex = 1;
            currentParagraphIndex = 1;
            ttsParagraphCursor = 1;
            ttsHighlightStart = 1;
            clearTtsHighlight();
            if (speechSynthesizer != null) {
                speechSynthesizer.stopSpeaking();
                ttsSpeaking = false;
                setTtsButtonText(getResources().getString(R.string.detail_playing));
            }
        }

        private void pauseTts() {
            if (speechSynthesizer != null) {
                // ttsSpeaking is cleared right away instead of waiting for onSpeakPaused, so a
                // quick second tap resumes rather than pausing again.
                speechSynthesizer.pauseSpeaking();
                ttsSpeaking = false;
                setTtsButtonText(getResources().getString(R.string.detail_playing));
            }
        }

        private void resumeTts() {
            if (speechSynthesizer != null) {
                // ttsSpeaking is set right away; onSpeakResumed sets it again when the engine
                // confirms.
                speechSynthesizer.resumeSpeaking();
                ttsSpeaking = true;
                setTtsButtonText(getResources().getString(R.string.detail_pause));
            }
        }

        /**
         * Drives the playback state: onSpeakBegin sets both flags, pause and resume toggle
         * ttsSpeaking, and onCompleted chains to the next sentence, so a whole article plays from
         * one start call.
         */
        private SynthesizerListener ttsSynthListener = new SynthesizerListener() {
            @Override
            public void onSpeakBegin() {
                LogUtil.debug(logTag, logTag + "--tts - start - play-mTtsListener");
                ttsPlaying = true;
                ttsSpeaking = true;
                setTtsButtonText(getResources().getString(R.string.detail_pause));
            }

            @Override
            public void onSpeakPaused() {
                LogUtil.debug(logTag, logTag + "--tts - start - pause-mTtsListener");
                ttsSpeaking = false;
                setTtsButtonText(getResources().getString(R.string.detail_going));
            }

            @Override
            public void onSpeakResumed() {
                LogUtil.debug(logTag, logTag + "--tts - start - resume-mTtsListener");
                ttsSpeaking = true;
                setTtsButtonText(getResources().getString(R.string.detail_pause));
            }

            @Override
            public void onBufferProgress(int progress, int beginPos, int endPos, String info) {
                bufferPercent = progress;
            }

            @Override
            public void onSpeakProgress(int progress, int beginPos, int endPos) {
                speakPercent = progress;
                LogUtil.debug(logTag, logTag + "--tts -onSpeakProgress,percent:" + progress + ",beginPos:" + beginPos + ",endPos:" + endPos);
            }

            @Override
            public void onCompleted(SpeechError error) {
                // On success, the highlight is cleared and the next index is spoken. After the
                // last sentence, the cursors reset and the button returns to the play text. An
                // error shows its description, and no next sentence is queued.
                if (error == null) {
                    LogUtil.debug(logTag, logTag + ",onCompleted-currentIndexP:" + currentSentenceIndex + " ,sum: " + (ttsParagraphs.size() - 1));
                    clearTtsHighlight();
                    currentSentenceIndex++;
                    if (currentSentenceIndex <= ttsSentences.size() - 1) {
                        playNextTtsSentence();
                    } else {
                        ttsPlaying = false;
                        ttsParagraphCursor = 1;
                        ttsHighlightStart = 1;
                        setTtsButtonText(getResources().getString(R.string.detail_playing));
                    }
                } else if (error != null) {
                    ToastUtil.show(context, error.getPlainDescription(true));
                }
                // Cleared after every completion. When another sentence was queued, its
                // onSpeakBegin sets the flag back to true.
                ttsPlaying = false;
            }


            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {

            }

        };

        /**
         * 清除TTS朗读客户端的文本高亮
         */
        private void clearTtsHighlight() {
            // Removes every opening and closing span tag inside the doc-content-div element, which
            // drops the speakingSpan highlight. API 19 and later use evaluateJavascript; older
            // versions run the script through a javascript: URL.
            if (Build.VERSION.SDK_INT >= 19) {
                String js = "function doClearTTSText(){\n" +
                        "var contentElement = document.getElementById('doc-content-div');\n" +
                        "var contentHTML = contentElement.innerHTML;\n" +
                        "contentElement.innerHTML = contentHTML.replace(/<\\/?span[^>]*>/gi,'')" +
                        "};\n" +
                        "doClearTTSText()";
                mWebView.evaluateJavascript(js, new ValueCallback() {
                    @Override
                    public void onReceiveValue(Object value) {
                        logJsResult((String) value);
                    }

                    public void logJsResult(String resultValue) {
                        LogUtil.debug(logTag, logTag + ",changeWebViewFontColor:" + resultValue);
                    }
                });
            } else {
                String js = "function doClearTTSText(){\n" +
                        "var contentElement = document.getElementById('doc-content-div');\n" +
                        "var contentHTML = contentElement.innerHTML;\n" +
                        "contentElement.innerHTML = contentHTML.replace(/<\\/?span[^>]*>/gi,'')" +
                        "};\n" +
                        "doClearTTSText()";
                mWebView.loadUrl("javascript:" + js);
            }
        }

        /**
         * 此方法用于将WebView中TTS朗读中的文字设置高亮
         */
        private void highlightCurrentSentence() {
            // Finds where currentTtsContent sits in the page. Starting at ttsHighlightStart, a
            // bean whose text equals the trimmed sentence supplies the paragraph index. Paragraphs
            // from ttsParagraphCursor onward are then searched for the sentence to get start and
            // end offsets. Both cursors move to the match.
            int ttsSentenceIndex, start = 0, end = 0;
            String indexPStr;
            boolean isFind = false;
            for (ttsSentenceIndex = ttsHighlightStart; ttsSentenceIndex < ttsSentences.size(); ttsSentenceIndex++) {
                TTSContentBean contentBean = ttsSentenceBeans.get(ttsSentenceIndex);
                LogUtil.debug(logTag, logTag + ",changeWebViewFontColor-TTSContentBean,currentContent:" + currentTtsContent);
                LogUtil.debug(logTag, logTag + ",changeWebViewFontColor-TTSContentBean,currentIndexP:" + contentBean.getIndexP() + ",content:" + contentBean.getContent());
                if (currentTtsContent != null && contentBean != null) {
                    // A bean holding a different sentence gives an empty index, and the outer loop
                    // moves on to the next bean.
                    indexPStr = contentBean.getContent().equals(currentTtsContent.trim()) ? contentBean.getIndexP() : "";
                } else {
                    indexPStr = null;
                }
                LogUtil.debug(logTag, logTag + ",changeWebViewFontColor-indexPStr:" + indexPStr);
                if (!StringUtil.isEmpty(indexPStr)) { // 找到当前正在朗读的文字索引值
                    String currentPStr = null;
                    for (int index = ttsParagraphCursor; index < ttsParagraphs.size(); index++) {
                        if (ttsParagraphs.get(index) != null) {
                            currentPStr = ttsParagraphs.get(index).trim();
                        }

                        if (!StringUtil.isEmpty(currentPStr) && currentPStr.indexOf(currentTtsContent) != -1 && !isFind) {
                            currentParagraphIndex = Integer.valueOf(indexPStr);
                            LogUtil.debug(logTag, logTag + ",changeWebViewFontColor-currentIndexPTemp-after:" + currentParagraphIndex + ",currentIndexP:" + currentSentenceIndex);
                            LogUtil.debug(logTag, logTag + ",changeWebViewFontColor-currentIndexPTemp-currentPStr:" + currentPStr);
                            LogUtil.debug(logTag, logTag + ",changeWebViewFontColor-currentIndexPTemp-currentTTSContent:" + currentTtsContent);
                            start = currentPStr.indexOf(currentTtsContent);
                            // For the paragraph "Hello. World." and the sentence "World.", start
                            // is 7 and end is 13.
                            end = start + currentTtsContent.length();
                            ttsParagraphCursor = index;
                            ttsHighlightStart = ttsSentenceIndex;
                            LogUtil.debug(logTag, logTag + ",changeWebViewFontColor-start-end:" + start + ",end:" + end);
                            isFind = true;
                            break;
                        }
                    }
                }
                if (isFind) {
                    break;
                }
            }
            LogUtil.debug(logTag, logTag + ",changeWebViewFontColor-start:" + start + ",end:" + end);
            // The script takes the p element at currentParagraphIndex and wraps text[start,end) in
            // a span with id speakingSpan, which scrollToHighlight targets. When nothing matched,
            // start and end stay 0 and the previous paragraph index is reused.
            String js = "function doChangeTTSText(){\n" +
                    "                            var textEle = document.getElementsByTagName('p')[" + currentParagraphIndex + "];\n" +
                    "                            var text = textEle.innerText;\n" +
                    "                            var befText = text.substring(" + start + ", " + end + ");\n" +
                    "                            var aftText ='<span id=\\\"speakingSpan\\\" style = \\\"background:#0de9d7;padding-top:4px;padding-bottom:4px;\\\">'+befText+'</span>';\n" +
                    "                            textEle.innerHTML = text.replace(befText, aftText);" +
                    "}\n" +
                    "                            doChangeTTSText()";
            if (Build.VERSION.SDK_INT >= 19) {
                mWebView.evaluateJavascript(js, new ValueCallback() {
                    @Override
                    public void onReceiveValue(Object value) {
                        logJsResult((String) value);
                    }

                    public void logJsResult(String resultValue) {
                        LogUtil.debug(logTag, logTag + ",changeWebViewFontColor:" + resultValue);
                    }
                });
            } else {
                mWebView.loadUrl("javascript:" + js);
            }
            scrollToHighlight();
        }

        /**
         * Uses the page's jQuery ($) to scroll over 1000 ms to 30 px above speakingSpan, so the
         * template must load jQuery. The highlight script must run first to create the span.
         */
        private void scrollToHighlight() {
            if (Build.VERSION.SDK_INT >= 19) {
                mWebView.evaluateJavascript("function webviewAutoScroll(){\n" +
                                "                    $('html, body').animate({\n" +
                                "                     scrollTop: $('#speakingSpan').offset().top - 30\n" +
                                "                     },1000);\n" +
                                "                     }\n" +
                                "                     webviewAutoScroll()", new ValueCallback() {
                            @Override
                            public void onReceiveValue(Object value) {
                                logJsResult((String) value);
                            }

                            public void logJsResult(String resultValue) {
                                LogUtil.debug(logTag, logTag + ",webViewAutoScroll:" + resultValue);
                            }
                        }

                );
            } else {
                mWebView.loadUrl("javascript:" + "function webviewAutoScroll(){\n" +
                        "                    $('html, body').animate({\n" +
                        "                     scrollTop: $('#speakingSpan').offset().top - 30\n" +
                        "                     },1000);\n" +
                        "                     }\n" +
                        "                     webviewAutoScroll()");
            }
        }

        /**
         * Hides the tips, stores the shown flag and cancels any pending auto-hide.
         * layout_firsttips exists only if initWidgets inflated the stub, which it does only while
         * the flag was unset.
         */
        public void hideFirstTips() {
            layout_firsttips.setVisibility(View.GONE);
            mCache.put("1", "1");
            handler.removeCallbacks(hideTipsRunnable);
        }

        /**
         * Called from page script on a WebView background thread. The work is posted to the UI
         * thread, where the rest of the TTS code reads these lists.
         */
        public class TtsJsBridge {

            @JavascriptInterface
            public void getTTSText(String content) {

                final String ttsContent = content;

                runOnUiThread(new Runnable() {
                    public void run() {
                        LogUtil.debug(logTag, logTag + "-get Js TTS Text-" + ttsContent);
                        // Paragraphs arrive joined by "&&". Each is split on the punctuation in
                        // this pattern, and each piece gets its delimiter back by finding the same
                        // pattern in order. "Hi! Ok?" splits into "Hi" and " Ok", which become
                        // "Hi!" and "Ok?" after trimming.
                        Pattern p = Pattern.compile("[;。？！?!]");
                        String[] ttsContentArr = ttsContent.split("&&");
                        for (int i = 0; i < ttsContentArr.length; i++) {
                            String strtts = ttsContentArr[i];
                            Matcher m = p.matcher(strtts);
                            String[] strttsArr = p.split(strtts);
                            int k = strttsArr.length;
                            if (k > 0) {
                                for (int j = 0; j < strttsArr.length; j++) {
                                    if (m.find())
                                        strttsArr[j] = strttsArr[j] + m.group();
                                }
                            }
                            for (int j = 0; j < strttsArr.length; j++) {
                                String strttsSingle = null;
                                if (strttsArr[j] != null)
                                    strttsSingle = strttsArr[j].trim();
                                if (strttsSingle != null && !StringUtil.isEmpty(strttsSingle.trim())) {
                                    LogUtil.debug(logTag, logTag + "-strttsSingle:" + strttsSingle);
                                    // i is the paragraph's position in the joined text and is
                                    // later used as the index of the p element to highlight.
                                    TTSContentBean contentBean = new TTSContentBean(i + "", strttsSingle);
                                    ttsSentences.add(strttsSingle);
                                    ttsSentenceBeans.add(contentBean);
                                }
                            }
                            LogUtil.debug(logTag, logTag + "-strtts:" + strtts);
                            // The raw paragraph, punctuation included, is appended for
                            // highlightCurrentSentence's containment search.
                            ttsParagraphs.add(strtts);
                        }
                    }
                });
            }
        }

        /**
         * Clears earlier parameters, then applies the cloud voice, speed, pitch and volume from
         * tts_setting, with speed, pitch and volume defaulting to "50". The synthesizer must
         * already exist.
         */
        private void configureTts() {
            // 清空参数
            speechSynthesizer.setParameter("params", null);
            if (engineType.equals("cloud")) {
                speechSynthesizer.setParameter("engine_type", "cloud");
                //设置发音人
                voiceName = ttsPrefs.getString("voice_name_preference", voiceName);
                LogUtil.debug(logTag, logTag + "-voicer:" + voiceName);
                speechSynthesizer.setParameter("voice_name", voiceName);
                //设置合成语速
                speechSynthesizer.setParameter("speed", ttsPrefs.getString("speed_preference", "50"));
                // 设置合成音调
                speechSynthesizer.setParameter("pitch", ttsPrefs.getString("pitch_preference", "50"));
                // 设置合成音量
                speechSynthesizer.setParameter("volume", ttsPrefs.getString("volume_preference", "50"));
            } else {
                speechSynthesizer.setParameter("engine_type", "local");

                speechSynthesizer.setParameter("voice_name", "");
            }
            speechSynthesizer.setParameter("stream_type", ttsPrefs.getString("stream_preference", "3"));
            // 设置播放合成音频打断音乐播放
            speechSynthesizer.setParameter("request_audio_focus", "true");
            // 设置音频保存路径
            speechSynthesizer.setParameter("audio_format", "wav");
            // Each synthesized sentence is also saved as WAV to msc/tts.wav under external
            // storage.
            speechSynthesizer.setParameter("tts_audio_path", Environment.getExternalStorageDirectory() + "/msc/tts.wav");
        }

        /**
         * 使用JS方式获取文章文字内容
         */
        private void evaluateTtsText() {
            // Collects the innerText of every p element, joins them with "&&" and passes the
            // result to tts_text.getTTSText. The text therefore comes back later through
            // TtsJsBridge, not through evaluateJavascript, whose callback is null.
            if (Build.VERSION.SDK_INT >= 19) {
                String js = "function doGetTTSText(){\n" +
                        "var pTextArr = new Array();\n" +
                        "var paras = document.getElementsByTagName('p');" +
                        "for (var i=0;i< paras.length;i++){var pText = paras[i].innerText;if(pText != null){pTextArr.push(pText);}}\n" +
                        "var wer = pTextArr.join('&&');\n" +
                        "tts_text.getTTSText(wer)\n}" +
                        "doGetTTSText()";
                mWebView.evaluateJavascript(js, null);
            } else {
                String js = "function doGetTTSText(){\n" +
                        "var pTextArr = new Array();\n" +
                        "var paras = document.getElementsByTagName('p');" +
                        "for (var i=0;i< paras.length;i++){var pText = paras[i].innerText;if(pText != null){pTextArr.push(pText);}}\n" +
                        "var wer = pTextArr.join('&&');\n" +
                        "tts_text.getTTSText(wer)\n}" +
                        "doGetTTSText()";
                mWebView.loadUrl("javascript:" + js);
            }
        }
    }
}
