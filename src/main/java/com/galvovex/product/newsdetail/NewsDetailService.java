/*
 * Shows a news article in a WebView that loads a local HTML template, together with its comment,
 * praise, collect, follow, share, text-to-speech and media controls. The outer service has no
 * logic; the nested activity starts it when it sets up its widgets and stops it in onDestroy. Data
 * flows from handleArguments, which reads ids and flags from the bundle, into loadNewsData, where
 * a presenter fetches the article and calls showNewsDetail to choose and load a template. When the
 * page reaches full progress, parseNewsInfo reads the audio, comment and author settings, and the
 * activity pushes state into the page through javascript: URLs. The page answers by navigating to
 * custom URLs, which shouldOverrideUrlLoading turns into actions, while flags such as isCollecting
 * and followRunning block overlapping requests.
 */
package com.galvovex.product.newsdetail;

import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.askgov.bean.AskGovBean;
import com.galvovex.shihuabao.base.BaseActivity;
import com.galvovex.product.base.CommentBaseActivity;
import com.galvovex.product.campaign.ui.TouchListener;
import com.galvovex.shihuabao.bean.Column;
import com.galvovex.product.comment.presenter.CommentPresenter;
import com.galvovex.shihuabao.comment.ui.CommentActivity;
import com.galvovex.shihuabao.core.cache.CacheManager;
import com.galvovex.product.digital.callback.RequestCallback;
import com.galvovex.product.digital.util.ClickFilter;
import com.galvovex.product.helper.DetailHelper;
import com.galvovex.product.helper.PreferenceUtil;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.shihuabao.memberCenter.ui.NewLoginActivity;
import com.galvovex.shihuabao.memberCenter.ui.SettingActivity;
import com.galvovex.product.newsdetail.api.CommentService;
import com.galvovex.product.newsdetail.api.ImageViewEvent;
import com.galvovex.shihuabao.newsdetail.model.PraiseManager;
import com.galvovex.product.newsdetail.bean.FocusData;
import com.galvovex.shihuabao.newsdetail.bean.NewsDetailResponse;
import com.galvovex.product.newsdetail.controller.ColumnPresenter;
import com.galvovex.product.newsdetail.controller.FollowPresenter;
import com.galvovex.product.newsdetail.presenter.DetailPresenter;
import com.galvovex.product.newsdetail.view.ContentView;
import com.galvovex.product.newsdetail.view.DetailView;
import com.galvovex.product.newsdetail.view.InteractionView;
import com.galvovex.shihuabao.search.ui.SearchNewsActivity;
import com.galvovex.shihuabao.share.ShareHelper;
import com.galvovex.product.util.CollectStore;
import com.galvovex.product.util.FavoriteUtils;
import com.galvovex.product.util.LogHelper;
import com.galvovex.product.util.ToastUtils;
import com.galvovex.product.view.BottomDialog;
import com.galvovex.product.view.MyVideoPlayerView;
import com.galvovex.product.view.TextSizeItem;
import com.galvovex.product.view.TextSizeView;
import com.galvovex.product.welcome.beans.ConfigResponse;
import com.galvovex.shihuabao.newsdetail.ImageViewActivity;
import com.galvovex.shihuabao.newsdetail.LinkWebViewActivity;
import com.galvovex.shihuabao.newsdetail.model.CollectManager;
import com.galvovex.product.widget.MyAudioPlayerView;
import com.galvovex.product.widget.TypefaceTextView;
import com.google.gson.internal.LinkedTreeMap;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.iflytek.sunflower.FlowerCollector;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * onBind returns null, so the service can only be started, not bound. Its lifetime is tied to
 * NewsDetailActivity by explicit startService and stopService calls.
 */
public class NewsDetailService extends Service {

    /**
     * START_NOT_STICKY tells the system not to recreate the service after killing its process
     * unless a new start request arrives.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("NewsDetailService", "onStartCommand start id " + startId + " : " + intent);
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


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Static nested activity that the presenters call back through the ContentView,
     * InteractionView and DetailView interfaces. Most state lives in instance fields shared
     * between the WebView callbacks, the presenter callbacks and the click handlers, all of which
     * run on the main thread.
     */
    public static class NewsDetailActivity extends CommentBaseActivity implements
            ContentView, InteractionView, DetailView
    {

        @Override
        protected boolean shouldShowTitle() {
            return false;
        }

        @Override
        protected String getHomeTitle() {
            return null;
        }

        /**
         * Receives the result of the author page opened by openAuthorDetail, which uses request
         * code 10084. Only result code 1005 carries the follow flag under "isSubAuthorInt". That
         * flag is copied into isSubAuthor and focusData, then pushed to the page's follow icon.
         */
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == 10084 && resultCode == 1005) {
                isSubAuthor = data.getExtras().getBoolean("isSubAuthorInt");
                focusData.setIsSubAuthor(isSubAuthor);
                updateFollowIcon(isSubAuthor);
            }
        }

        /**
         * Uses the bound view fields, including layoutBottom, vVideoView and mLayoutNewDetal, so
         * binding must already be done. It builds the WebView in code, configures it and adds it
         * to mLayoutNewDetal as its last step.
         */
        @Override
        protected void initWidgets() {
            String processName = LogHelper.getProcessName(getApplicationContext());
            Log.i(logTag, "process:" + processName);

            // Paired with stopService in onDestroy, so the service runs only while a detail screen
            // exists.
            startService(new Intent(this, NewsDetailService.class));

            // Creating the synthesizer returns immediately; initListener reports the engine's init
            // code later and shows a toast with the code if it is not SUCCESS.
            speechSynthesizer = SpeechSynthesizer.createSynthesizer(context, initListener);
            voicePrefs = getSharedPreferences("voice", MODE_PRIVATE);

            // Without a config response, or without a discuss section, auditType stays "" and
            // showAnonymous stays false. Comment buttons then depend only on commentEnabled, and
            // posting a comment requires login.
            if (readApp.configResponse != null) {
                ConfigResponse.Discuss discuss = readApp.configResponse.getDiscuss();
                if (discuss != null) {
                    auditType = discuss.getAuditType();
                    showAnonymous = discuss.isShowAnonymous();
                }
            }

            window = getWindow();
            windowParams = window.getAttributes();
            readerPrefs = getSharedPreferences("readerMsg", MODE_PRIVATE);

            // With no logged-in member, uid keeps its default "0" and userName stays null.
            account = getAccount();
            if (account != null && account.getMember() != null) {
                uid = account.getMember().getUid();
                userName = account.getMember().getUsername();
            }

            // The mask gets a fixed id, presumably so night-mode code can find and remove it. Its
            // colour is black at alpha 128 of 255, about half opacity.
            maskView = new View(this);
            maskView.setId(R.id.view_nightmode_mask);
            maskView.setBackgroundColor(Color.argb(128, 0, 0, 0));
            if (readApp.isNightMode) {
                readApp.addNightMask(this, maskView);
            }

            EventBus.getDefault().register(this);

            // The bottom bar stays hidden until onPageFinished makes it visible, so its buttons
            // can't act before an article is shown.
            layoutBottom.setVisibility(View.GONE);


            webView = new WebView(this);

            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int densityDpi = metrics.densityDpi; // 屏幕密度DPI（120 / 160 / 240）
            WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
            // Maps the screen density to a default zoom: 120 dpi gives CLOSE, 160 gives MEDIUM and
            // 240 gives FAR. Any other density, such as 320 or 480, keeps the MEDIUM set above.
            switch (densityDpi) {
                case DisplayMetrics.DENSITY_LOW:
                    zoomDensity = WebSettings.ZoomDensity.CLOSE;
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                    zoomDensity = WebSettings.ZoomDensity.FAR;
                    break;
            }

            final WebSettings mWebSeting = webView.getSettings();
            mWebSeting.setJavaScriptEnabled(true);
            mWebSeting.setTextSize(WebSettings.TextSize.NORMAL);
            // LOAD_NO_CACHE makes the WebView fetch the template and its resources fresh on every
            // load.
            mWebSeting.setCacheMode(WebSettings.LOAD_NO_CACHE);
            mWebSeting.setJavaScriptCanOpenWindowsAutomatically(true);
            mWebSeting.setDomStorageEnabled(true);
            mWebSeting.setDefaultZoom(zoomDensity);
            mWebSeting.setAllowFileAccess(true);
            mWebSeting.setAllowContentAccess(true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mWebSeting.setAllowFileAccessFromFileURLs(true);
                mWebSeting.setAllowUniversalAccessFromFileURLs(false);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
            webView.setScrollbarFadingEnabled(false);
            // The work inside runs only when progress reaches 100, so the template's scripts exist
            // before the javascript: calls below reach them.
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    if (newProgress == 100) {
                        FavoriteUtils.getInstance(readApp).onPageLoaded(newsId4 + "", fullNodeName);
                        setShareVisible(isPdf);
                        setWxStyle(isScribe);
                        // parseNewsInfo must run before the author, audio and comment checks
                        // below, because it sets authorId, hasAudio and commentEnabled from the
                        // loaded article.
                        parseNewsInfo();
                        // The follow status is queried only when the article has an author. uid is
                        // "0" when nobody is logged in.
                        if (authorId != null && !authorId.equals("")) {
                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put("userID", uid);
                            params.put("authorID", authorId);
                            focusPresenter.checkFollow(readApp.accessToken, params);
                        }
                        if (hasAudio) {
                            frame_audio.setVisibility(View.VISIBLE);
                        } else {
                            frame_audio.setVisibility(View.GONE);
                        }


                        // auditType "2" always hides both comment buttons. A blank or any other
                        // auditType shows them only if commentEnabled. INVISIBLE keeps their space
                        // in the bottom bar, so the other buttons don't shift.
                        if (!StringUtils.isBlank(auditType)) {

                            if (!auditType.equals("2")) {

                                if (commentEnabled) {
                                    imgBtnCommontViewer.setVisibility(View.VISIBLE);
                                    commontBtn.setVisibility(View.VISIBLE);
                                } else {
                                    imgBtnCommontViewer.setVisibility(View.INVISIBLE);
                                    commontBtn.setVisibility(View.INVISIBLE);

                                }
                            } else {

                                imgBtnCommontViewer.setVisibility(View.INVISIBLE);
                                commontBtn.setVisibility(View.INVISIBLE);

                            }


                        } else {

                            if (commentEnabled) {
                                imgBtnCommontViewer.setVisibility(View.VISIBLE);
                                commontBtn.setVisibility(View.VISIBLE);
                            } else {
                                imgBtnCommontViewer.setVisibility(View.INVISIBLE);
                                commontBtn.setVisibility(View.INVISIBLE);
                            }
                        }


                        Log.i(TAG, TAG + "-onProgressChanged-");
                        loadFontSize();

                        // Ends the page-ready work by re-sending the praise state to the page
                        // after fonts and the other flags have been applied.
                        updatePraiseState(isPraised);
                    }
                }
            });
            webView.setWebViewClient(new WebViewClient() {

                // Reveals the bottom bar and swaps the progress bar for the content, undoing what
                // initData set before loading.
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    layoutBottom.setVisibility(View.VISIBLE);
                    showProgress(false);
                    showContent(true);
                    Log.i(TAG, TAG + "-onPageFinished-");


                }

                // Returns true for every URL, so the WebView never navigates on its own. http and
                // https links are loaded explicitly into the same WebView, and other URLs are
                // matched by substring in the order below, where the first match wins. For
                // example, a URL containing both "image" and "video" opens the image viewer.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (!StringUtils.isBlank(url)) {
                        if (url.startsWith("http://") || url.startsWith("https://")) {
                            webView.loadUrl(url);
                            return true;
                        }

                        // Related-article links are tried first; handleRelatedArticle returns true
                        // when it has consumed the URL.
                        if (!handleRelatedArticle(url)) {

                            if (url.contains("praiseclick://")) {

                                praise(true);

                            } else if (url.contains("audio://")) {

                                if (!isSpeaking) {
                                    if (speechSynthesizer != null) {
                                        isSpeaking = true;
                                        audioContentTitle.setText(newsDetail.title);
                                        audioLayout.setVisibility(View.VISIBLE);
                                        audioPause.setVisibility(View.VISIBLE);
                                        audioResume.setVisibility(View.GONE);
                                        FlowerCollector.onEvent(context, "tts_play");
                                        String text = newsDetail.title + newsDetail.content;
                                        // Builds plain text for speech: tags are removed, then
                                        // line separators, then spaces, then "&nbsp;". For
                                        // example, title "T" with content "<p>A&nbsp;B</p>"
                                        // becomes "TAB".
                                        String resultText = text.replaceAll("</?[^<]+>", "");
                                        String resultText2 = resultText.replaceAll(System.getProperty("line.separator"), "");
                                        String resultText3 = resultText2.replaceAll(" ", "").replaceAll("&nbsp;", "");
                                        // Parameters are reset and reapplied on every start, so
                                        // changes saved in the "voice" preferences take effect on
                                        // the next play.
                                        setSpeechParams();
                                        if (speechSynthesizer.startSpeaking(resultText3, synthesizerListener) != ErrorCode.SUCCESS) {
                                            ToastUtils.show(context, "语音合成失败");
                                        }
                                    } else {
                                        isSpeaking = false;
                                        ToastUtils.show(context, "创建播报失败");
                                    }
                                } else {
                                    audioLayout.setVisibility(View.GONE);
                                    isSpeaking = false;
                                    speechSynthesizer.stopSpeaking();
                                }


                            } else if (url.contains("showauthorlist")) {
                                openAuthorDetail();
                            } else if (url.contains("relatedauthor")) {
                                // followRunning stays true from toggleFollow until a follow or
                                // unfollow result arrives; taps in between only get a toast.
                                if (followRunning) {
                                    ToastUtils.show(context, "正在操作，请稍后");
                                    return true;
                                }
                                toggleFollow(isSubAuthor);
                            } else if (url.contains("image")) {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                String httpURL = null;
                                // Keeps everything after the last "http:" with that prefix added
                                // back. A URL with no "http:" is not split, so the result becomes
                                // "http:" followed by the whole URL, and getImagePosition then
                                // falls back to index 0.
                                String[] strArray = url.split("http:");
                                if (strArray.length > 0) {
                                    httpURL = "http:" + strArray[strArray.length - 1];
                                }
                                Log.i(TAG, TAG + "image--httpURL:" + httpURL);
                                // For column styles 5001 and 5002, the image viewer is told to
                                // hide its buttons through the "hiddenButton" extra.
                                if (column != null && (column.getColumnStyleIndex() == 5001
                                        || column.getColumnStyleIndex() == 5002)) {
                                    bundle.putBoolean("hiddenButton", true);
                                }
                                // The event is posted sticky so ImageViewActivity can still
                                // receive it after it starts. It carries the first image group and
                                // the index of the tapped image within it.
                                EventBus.getDefault().postSticky(
                                        new ImageViewEvent(newsId4, true, newsDetail.title, getImagePosition(httpURL), newsDetail.images.get(0).imagearray, source, newsDetail, sourceType));
                                intent.putExtras(bundle);
                                intent.setClass(context, ImageViewActivity.class);
                                context.startActivity(intent);


                            } else if (url.contains("video")) {

                                // A new clip is refused while either player view is visible.
                                if (vVideoView.isShown() || vAudioView.isShown()) {
                                    ToastUtils.show(context, "正在播放");
                                } else {
                                    if (url.indexOf("http") >= 0) {
                                        // The media URL starts at the first "http". URLs ending in
                                        // ".mp3" go to the audio view; everything else resets the
                                        // video view in mode 10 and shows it with autoplay on.
                                        String sUrl = url.substring(url.indexOf("http"));


                                        vVideoView.setScreenType(1);

                                        vVideoView.getVideoPlayer().setAutoPlay(true);
                                        if (url.endsWith(".mp3")) {
                                            playAudio(sUrl);
                                        } else {
                                            vVideoView.setMode(10);
                                            vVideoView.reset();
                                            vVideoView.setVideoURI(sUrl);
                                            vVideoView.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        ToastUtils.show(context, "音视频加载有误");
                                    }

                                }
                            } else if (url.contains("share://")) {
                                // "wechatmoments" is tested before "wechat" because any URL
                                // containing the first also contains the second.
                                if (url.contains("wechatmoments")) {
                                    shareTo(WechatMoments.NAME);
                                } else if (url.contains("wechat")) {
                                    shareTo(Wechat.NAME);
                                } else if (url.contains("qzone")) {
                                    shareTo(QQ.NAME);
                                } else if (url.contains("sinaweibo")) {
                                    shareTo(SinaWeibo.NAME);
                                }


                            } else if (url.contains("articletag:///")) {
                                String[] strArray = url.split("\\/\\/\\/");
                                String keyWordsStr = strArray[1];
                                try {
                                    keyWordsStr = URLDecoder.decode(keyWordsStr, "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                Intent intent = new Intent();
                                intent.setClass(context, SearchNewsActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("keyWordsStr", keyWordsStr);
                                intent.putExtras(bundle);
                                startActivity(intent);

                            }
                        }

                    }
                    return true;
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    Log.i(TAG, TAG + "-onReceivedError-");
                }
            });
            // The video view gets a reference to this activity before any video can be opened.
            vVideoView.setActivity(this);
            webView.setOnTouchListener(new TouchListener());
            if(webView != null){
                webView.loadUrl("javascript:funFromjs()");
            }
            // The WebView joins the layout only after all its settings and clients are in place.
            mLayoutNewDetal.addView(webView);

        }

        /**
         * Shows the progress bar and hides the content until onPageFinished reverses both. The
         * praise count shown includes the user's own praise when PraiseManager already has this
         * article: with praiseCount 7 and a stored praise it shows "8".
         */
        @Override
        protected void initData() {

            showProgress(true);
            showContent(false);
            isPraised = PraiseManager.getInstance().isPraised(newsId4+"");
            praiseNumTV.setText(isPraised ? (praiseCount + 1) + "" : praiseCount + "");
            showDetailHelper();

            // The fetch is asynchronous; the article arrives later through showNewsDetail.
            loadNewsData();


            if(column!= null ){
                title.setText(column.getColumnName());
            }
        }

        @Override
        protected int getLayoutId() {
            return R.layout.activity_newdetail;
        }

        protected void restoreState(Bundle savedInstanceState) {

        }

        /**
         * Reads the article from the bundle in priority order: an ad article, then an ask-gov
         * entry, then plain keys. With a null bundle nothing is set, and newsId4 stays 0.
         */
        @Override
        protected void handleArguments(Bundle savedInstanceState) {

            if (savedInstanceState != null) {
                hasAdContent = savedInstanceState.getBoolean("isHasAdArticalContent", false);
                adArticle = (ConfigResponse.ArticleEntity) savedInstanceState.getSerializable("adArticalContent");
                column = (Column) savedInstanceState.getSerializable("column");
                isScribe = savedInstanceState.getBoolean("scribeArticle", false);
                // An ad article has no column, so columnId is -1, and it is never a PDF or offline
                // article.
                if (adArticle != null) {
                    newsId4 = adArticle.getFileId();
                    articleType = "" + adArticle.getArticleType();
                    columnId = -1;
                    isPdf = false;
                    isOffline = false;
                } else {
                    AskGovBean askGovBean = (AskGovBean) savedInstanceState.get("askGovBean");
                    // Ask-gov articles always use source 5 and sourceType "5".
                    if (askGovBean != null) {

                        newsId4 = askGovBean.getFileId();
                        articleType = savedInstanceState.getString("articleType");
                        columnId = askGovBean.getGroupId();
                        imageUrl = askGovBean.getImageUrl();
                        newsTitle = askGovBean.getTitle();
                        column = (Column) savedInstanceState.getSerializable("column");
                        sourceType = "5";
                        source = 5;
                    } else {

                        fullNodeName = savedInstanceState.getString("fullNodeName");
                        columnId = savedInstanceState.getInt("column_id");
                        newsId4 = savedInstanceState.getInt("news_id");
                        imageUrl = savedInstanceState.getString("leftImageUrl");
                        praiseCount = savedInstanceState.getInt("countPraise");
                        isPdf = savedInstanceState.getBoolean("isPdf");
                        newsTitle = savedInstanceState.getString("theTitle");
                        column = (Column) savedInstanceState.getSerializable("column");
                        articleType = savedInstanceState.getString("articleType");
                        isOffline = savedInstanceState.getBoolean("isOffline");

                        // PDF articles get source 3 and sourceType "3". An explicit "source" key
                        // then overrides source, and a value of 3 also turns isPdf on.
                        if (isPdf) {
                            source = 3;
                            sourceType = "3";
                        } else {
                            source = 0;
                        }
                        if (savedInstanceState.containsKey("source")) {
                            source = savedInstanceState.getInt("source", 0);
                            if (source == 3) {
                                isPdf = true;
                            }
                        }
                    }
                }
            }


        }

        @Override
        protected boolean shouldHideNavigationBar() {
            return false;
        }

        /**
         * Swipe handlers: a left swipe opens the comment list only when comments are enabled and
         * the article has loaded, since openComments reads newsDetail.title. A right swipe closes
         * the screen.
         */
        @Override
        public void leftMoveEvent() {
            if (commentEnabled && newsDetail != null) {
                openComments(false);
            }
        }

        @Override
        public void rightMoveEvent() {
            finish();
        }


        /**
         * Reads the per-site font offset from the cache. A missing value, "" or "null" becomes 0;
         * otherwise the text is parsed, so "10" gives 10. The value is then sent to the page as
         * is.
         */
        private void loadFontSize() {
            String fontSize = CacheManager.get(NewsDetailActivity.this).getAsString("detailFontSize_siteID_" + ReaderApplication.siteId);


            if (fontSize == null || "".equalsIgnoreCase(fontSize) || "null".equalsIgnoreCase(fontSize)) {
                this.fontSize = 0;
            } else {
                this.fontSize = Integer.parseInt(fontSize);
            }
            changeFontSize(this.fontSize);
        }

        /**
         * The value is passed to the page's changeFontSize function as a quoted string, e.g.
         * javascript:changeFontSize('5').
         */
        protected void changeFontSize(int change) {

            String url = "javascript:changeFontSize('" + change + "')";
            if(webView != null) {
                webView.loadUrl(url);
            }
        }

        @Override
        public void onCommentStart() {

        }

        @Override
        public void onCommentEnd() {

        }

        @Override
        public void onCommentSuccess(String info) {

        }

        @Override
        public void onCommentFailed(String error) {

        }

        @Override
        public void onCommentCancel() {

        }

        @Override
        public void showProgress(boolean visiable) {
            nfProgressBar.setVisibility(visiable ? View.VISIBLE : View.GONE);
        }

        @Override
        public void showError(boolean visiable, Throwable e) {
            layoutError.setVisibility(visiable ? View.VISIBLE : View.GONE);

        }


        @Override
        public void showContent(boolean visiable) {

            mLayoutNewDetal.setVisibility(visiable ? View.VISIBLE : View.GONE);


        }


        /**
         * Picks the template for the fetched article. rssType 1 marks it as a subscription
         * article, and that forces articleType "102", which selects wx.html. Column styles 5001
         * and 5002 are checked first and also hide the collect and comment-list areas. After that,
         * articleType picks the page, and content_template.html is the fallback: with no column
         * and articleType "65", food_template.html is loaded.
         */
        @Override
        public void showNewsDetail(Object obj) {
            newsDetail = (NewsDetailResponse) obj;
            // Templates live under the app's private files directory; the WebView's file-access
            // settings allow them to load.
            String templateDir = "file://" + getApplicationContext().getFilesDir() + "/FounderReader/localClientTemplate/";
            if (newsDetail != null && newsDetail.rssType == 1) {
                isScribe = true;
            }
            if (isScribe) {
                articleType = "102";
            }
            if (column != null && column.getColumnStyleIndex() == 5001) {

                templateUrl = templateDir + "blog.html";
                hideCollectLayout();
                hideCommentList();
            }
            else if (column != null && column.getColumnStyleIndex() == 5002){

                templateUrl = templateDir + "bloke.html";
                hideCollectLayout();
                hideCommentList();
            }
            else if (articleType != null && articleType.equals("65")){

                templateUrl = templateDir + "food_template.html";
            }
            else if (articleType != null && articleType.equals("70")){

                templateUrl = templateDir + "content_template_gift.html";
            }
            else if (articleType != null && articleType.equals("100")){

                templateUrl = templateDir + "charityPage.html";
            }
            else if (articleType != null && articleType.equals("101")){

                templateUrl = templateDir + "qaPage.html";
            }
            else if (articleType != null && articleType.equals("102")){

                templateUrl = templateDir + "wx.html";
            }
            else {
                templateUrl = templateDir + "content_template.html";
            }

            // templateUrl is static, so the last template chosen is shared by all instances of
            // this activity. Loading it is what later triggers onProgressChanged and
            // onPageFinished.
            if (webView != null && templateUrl != null && !templateUrl.trim().equals("")) {
                webView.loadUrl(templateUrl);
            }
        }

        private void hideCommentList() {

            commentListLayout.setVisibility(View.GONE);

        }

        private void hideCollectLayout() {

            collectLayout.setVisibility(View.GONE);

        }

        public void onItemClick(View view) {

        }

        @Override
        public void showToast(String info) {
            ToastUtils.show(context, info);
        }

        /**
         * Opens the comment list for this article; newsDetail must be loaded because its title is
         * read. Column styles 5001, 5002 and 222 override source with 8, 9 and 5 and add a
         * matching sourceType. Otherwise the activity's own source is sent, and no sourceType is
         * added.
         */
        public void openComments(boolean isInput) {
            Intent intent = new Intent(context, CommentActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isInput", isInput);
            bundle.putInt("newsid", newsId4);
            bundle.putInt("source", source);
            bundle.putString("imageUrl", imageUrl);
            bundle.putString("title", newsDetail.title);
            if (column != null && column.getColumnStyleIndex() == 5001) {

                bundle.putInt("source", 8);
                bundle.putString("sourceType", "8");
            }
            else if (column != null && column.getColumnStyleIndex() == 5002) {

                bundle.putInt("source", 9);
                bundle.putString("sourceType", "9");
            }

            else if (column != null && column.getColumnStyleIndex() == 222) {

                bundle.putInt("source", 5);
                bundle.putString("sourceType", "5");
            }

            bundle.putInt("type", 0);
            bundle.putBoolean("isPdf", isPdf);
            bundle.putString("fullNodeName", fullNodeName);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        /**
         * false only shows an "already praised" toast. true sends the praise with the member's
         * uid, or "0" when logged out. Only a body of exactly "true" counts as success: the praise
         * is then recorded locally, told to the page and shown as praiseCount + 1.
         */
        public void praise(boolean fabulous) {
            if (fabulous) {
                //调用点赞接口

                Account account = getAccount();
                Log.i(TAG, TAG + "-account-" + (account != null));
                CommentService.getInstance().praise(account != null ? account.getMember().getUid() : "0", newsId4 + "", new RequestCallback<String>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String result) {
                        Log.i(TAG, TAG + "-dealPrise-onSuccess:" + result);
                        if (result != null && result.equals("true")) {
                            isPraised = PraiseManager.getInstance().addPraise(newsId4 + "");

                            notifyPraised(true);
                            ToastUtils.show(context, getResources().getString(R.string.prise_sucess));
                            praiseNumTV.setText((praiseCount + 1) + "");

                        } else {
                            ToastUtils.show(context, getResources().getString(R.string.prise_failed));
                        }

                    }

                    @Override
                    public void onFail(String message) {
                        Log.i(TAG, TAG + "-dealPrise-onFail:" + message);
                        ToastUtils.show(context, getResources().getString(R.string.prise_failed));
                    }
                });

            } else {
                ToastUtils.show(context, "您已经点过赞了");
            }
        }

        public void updatePraiseState(boolean isReturn) {

            if (isReturn){
                notifyPraised(false);
            }
        }

        public void share() {
            shareTo(null);
        }

        /**
         * Records the share for statistics first, then hands title, content, image and URL to
         * ShareHelper. A null platform name comes from share(). Nothing is shared before the
         * article has loaded.
         */
        public void shareTo(String platFormName) {

            FavoriteUtils.getInstance(readApp).onShare(newsId4 + "", fullNodeName);
            CollectStore.getInstance(readApp).onShare(newsId4 + "", fullNodeName);

            if (newsDetail != null) {
                String url = getShareUrl();
                String title = newsDetail.title;

                if (newsDetail.subtitle != null) {
                    try {
                        newsDetail.subtitle.toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ShareHelper.getInstance(this).share(newsDetail.title, newsDetail.content, "", imageUrl, url, platFormName);
            }
        }

        /**
         * The base URL depends on the article kind: articleType "101" uses the Q&A link, a
         * subscription article the subscribe link, and anything else the article link. Column
         * styles 5001 and 5002 then replace it, and isPdf replaces everything with the server's
         * shareUrl. For example, with newsId4 42 and siteId 3, an ordinary article gives
         * articleShareUrl + "/42?site3".
         */
        private String getShareUrl() {
            String shareUrl = null;


            if ("101".equals(articleType)) {
                shareUrl = readApp.qaShareUrl + "?siteID=" + ReaderApplication.siteId + "&fileId=" + newsId4;
            } else if (isScribe) {
                shareUrl = readApp.subscribeShareUrl + "?articleId=" + newsId4 + "&siteId=" + ReaderApplication.siteId;
            } else {
                shareUrl = readApp.articleShareUrl + "/" + newsId4 + "?site" + ReaderApplication.siteId;
            }

            if (column != null && column.getColumnStyleIndex() == 5001) {
                shareUrl = readApp.qaShareUrl + "?siteID=" + ReaderApplication.siteId + "&fileId=" + newsId4 + "&type=1";

            }
            else if (column != null && column.getColumnStyleIndex() == 5002) {

                shareUrl = readApp.qaShareUrl + "?siteID=" + ReaderApplication.siteId + "&fileId=" + newsId4 + "&type=2";
            }


            if (isPdf) {
                shareUrl = newsDetail.shareUrl;
            }
            return shareUrl;
        }

        /**
         * The guide overlay is shown only when DetailHelper reports it should be.
         */
        private void showDetailHelper() {
            if (DetailHelper.shouldShow(context))
                DetailHelper.show(this, context, newsId4);

        }

        /**
         * 获取当前图片的位置信息
         */
        private int getImagePosition(String detailUrl) {
            // Returns the index of the first image in the first image group whose URL equals
            // detailUrl, or 0 if none does. For example, with the list [a, b, c] and b, it returns
            // 1.
            int position = 0;
            ArrayList<NewsDetailResponse.ImagesBean.ImagearrayBean> imagesList = newsDetail.images.get(0).imagearray;
            for (int i = 0; i < imagesList.size(); i++) {
                String imgUrl = imagesList.get(i).imageUrl;
                if (imgUrl != null && imgUrl.equals(detailUrl)) {
                    position = i;
                    Log.i(TAG, TAG + "-getDetailImagesPosition-current_position:" + position);
                    break;
                }
            }

            return position;
        }


        public boolean handleRelatedArticle(String url) {
            boolean flag = false;
            if (url.contains("relatedarticle")) {


                flag = true;

                String action = "relatedarticle:///";

                String relatedid = url.substring(action.length(), url.length() - 3);
                Log.i(TAG, TAG + "-relatedarticleID:" + relatedid);
                if (relatedid != null && !relatedid.equals("")) {
                    int relid = Integer.valueOf(relatedid);
                    if (relid < -1) {
                        return true;
                    }

                    NewsDetailResponse.RelatedEntity relatedEntity = null;
                    for (int i = 0; i < newsDetail.getRelated().size(); i++) {
                        if (((NewsDetailResponse.RelatedEntity) newsDetail.getRelated().get(i)).getRelId() == relid) {
                            relatedEntity = (NewsDetailResponse.RelatedEntity) newsDetail.getRelated().get(i);
                            break;
                        }
                    }
                    if (relatedEntity != null) {
                        Bundle bundle = new Bundle();
                        Intent intent = new Intent();
                        // Type 4 opens the related link in LinkWebViewActivity. Type 1 opens the
                        // image viewer. Any other type opens a new detail screen with the same
                        // "column_id", "news_id" and "countPraise" keys that handleArguments
                        // reads.
                        if (relatedEntity.getArticleType() == 4) {
                            bundle.putString("URL", relatedEntity.getRelUrl());
                            bundle.putString("title", relatedEntity.getTitle());
                            bundle.putInt("theNewsID", relatedEntity.getRelId());
                            bundle.putBoolean("isHasShare", true);
                            intent.setClass(context, LinkWebViewActivity.class);

                        } else if (relatedEntity.getArticleType() == 1) {
                            bundle.putInt("column_id", 0);
                            bundle.putInt("news_id", relatedEntity.getRelId());
                            bundle.putInt("countPraise", 0);
                            intent.setClass(context, ImageViewActivity.class);
                        } else {
                            bundle.putInt("column_id", 0);
                            bundle.putInt("news_id", relatedEntity.getRelId());
                            bundle.putInt("countPraise", 0);
                            intent.setClass(context, NewsDetailActivity.class);

                        }
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }


                }

            }
            return flag;
        }

        /**
         * 读取稿件的音频、评论开关和作者信息
         */
        private void parseNewsInfo() {
            if (newsDetail != null) {
                if (newsDetail.audios != null && newsDetail.audios.size() > 0) {
                    hasAudio = true;
                } else {
                    hasAudio = false;
                }
                if (newsDetail.discussClosed == 0) {
                    commentEnabled = true;
                } else if (newsDetail.discussClosed == 1) {
                    commentEnabled = false;
                } else {
                    commentEnabled = true;
                }
                if (newsDetail.author instanceof LinkedTreeMap) {
                    LinkedTreeMap authorMap = (LinkedTreeMap) newsDetail.author;
                    focusData = new FocusData();
                    // Gson stores JSON numbers in untyped maps as Double, so an author id of 12
                    // arrives as 12.0, is cast to int 12 and becomes authorId "12".
                    double id = (Double) authorMap.get("id");
                    focusData.setId((int) id);
                    focusData.setDuty((String) authorMap.get("duty"));
                    focusData.setDescription((String) authorMap.get("description"));
                    focusData.setName((String) authorMap.get("name"));
                    focusData.setUrl((String) authorMap.get("url"));
                    authorId = "" + focusData.getId();
                    authorName = focusData.getName();
                }
            } else {
                hasAudio = false;
                commentEnabled = false;
            }
        }


        /**
         * Syncs the two collect buttons with the server state and re-enables the clicks that
         * onCollectStart disabled. collectType, 1 when collected and 0 otherwise, is sent with the
         * next collect request.
         */
        @Override
        public void setCollectState(boolean isCollect) {

            collectBtn.setClickable(true);
            collectCancleBtn.setClickable(true);
            if (isCollect) {
                isCollected = true;
                collectType = 1;
                collectBtn.setVisibility(View.GONE);
                collectCancleBtn.setVisibility(View.VISIBLE);
            } else {
                isCollected = false;
                collectType = 0;
                collectBtn.setVisibility(View.VISIBLE);
                collectCancleBtn.setVisibility(View.GONE);
            }


        }

        @Override
        public void onCollectStart() {
            collectBtn.setClickable(false);
            collectCancleBtn.setClickable(false);
        }

        /**
         * A blank or non-"true" response leaves the state unchanged. On success, the previous
         * isCollected decides whether this was a removal or an addition, and the local
         * CollectManager list and the buttons are updated to match. isCollecting is cleared on
         * both paths; otherwise later taps would only show the "please wait" toast.
         */
        @Override
        public void onCollectResult(String isCollectResult) {
            if (StringUtils.isBlank(isCollectResult) || !"true".equals(isCollectResult)) {
                ToastUtils.show(context, "收藏接口异常");
                isCollecting = false;
                return;
            }
            FavoriteUtils.getInstance(readApp).onCollect(newsId4 + "", fullNodeName);
            com.mobclick.android.MobclickAgent.onEvent(context, "android_collect_news", fullNodeName);

            if (isCollected) {
                ToastUtils.show(context, "已从我的收藏中移除");
                CollectManager.getInstance().removeCollect(newsId4 + "");
                collectBtn.setVisibility(View.VISIBLE);
                collectCancleBtn.setVisibility(View.GONE);
                isCollected = false;
                collectType = 0;
            } else {
                ToastUtils.show(context, "收藏成功");
                CollectManager.getInstance().addCollect(newsTitle, imageUrl, newsId4 + "", articleType);
                collectBtn.setVisibility(View.GONE);
                collectCancleBtn.setVisibility(View.VISIBLE);
                isCollected = true;
                collectType = 1;
                com.mobclick.android.MobclickAgent.onEvent(context, "add2Fav");
            }
            isCollecting = false;
        }

        /**
         * Tells the page whether the article is praised through its isPraised script function.
         */
        private void notifyPraised(boolean flag) {
            String url = "javascript:isPraised(" + String.valueOf(flag) + ")";
            if (webView != null) {
                webView.loadUrl(url);
            }
        }

        /**
         * isSub true means the author is already followed, so the call unfollows; false follows. A
         * request is sent only when authorId and uid are set and no other follow request has
         * started. A logged-out user is sent to the login page instead.
         */
        private void toggleFollow(boolean isSub) {
            if (ReaderApplication.getInstance().isLogins) {
                followRunning = true;
                if (!isSub) {
                    //添加关注
                    if (authorId != null && !authorId.equals("") && uid != null && !uid.equals("") && followEnabled) {
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("siteID", "" + ReaderApplication.siteId);
                        params.put("userID", uid);
                        params.put("userName", userName);
                        params.put("authorID", authorId);
                        params.put("authorName", authorName);
                        focusPresenter.follow(readApp.accessToken, params);
                    }
                } else {
                    if (authorId != null && !authorId.equals("") && uid != null && !uid.equals("") && followEnabled) {
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("siteID", "" + ReaderApplication.siteId);
                        params.put("userID", uid);
                        params.put("authorID", authorId);
                        focusPresenter.unfollow(readApp.accessToken, params);
                    }
                }
            } else {
                followRunning = false;
                ToastUtils.show(context, "请先登录");
                Intent intent = new Intent();
                intent.setClass(context, NewLoginActivity.class);
                startActivity(intent);
            }
        }

        /**
         * Request code 10084 is the one onActivityResult checks for the returned follow flag.
         */
        private void openAuthorDetail() {
            if (authorId == null || authorId.equals("")) {
                return;
            }

            Intent intent = new Intent();
            intent.setClass(context, MyFocusDetaileActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("current_focus_data", focusData);
            intent.putExtras(bundle);
            startActivityForResult(intent, 10084);
        }

        /**
         * The page's changeFollowImg receives 1 for followed and 0 for not followed.
         */
        private void updateFollowIcon(boolean isSub) {//true:已关注
            int isFollow = (isSub) ? 1 : 0;
            if (webView != null) {
                String url = "javascript:changeFollowImg(" + isFollow + ")";
                webView.loadUrl(url);
            }
        }


        /**
         * Stores a refresh flag under "isRefresh" in the "helpMsg" preferences, committed
         * synchronously.
         */
        private void setNeedRefresh(Boolean isNeedRefresh) {
            SharedPreferences readerPrefs = getSharedPreferences("helpMsg", MODE_PRIVATE);
            SharedPreferences.Editor editor = readerPrefs.edit();
            editor.putBoolean("isRefresh", isNeedRefresh);
            editor.commit();
        }

        /**
         * followEnabled stays false between the start and result callbacks, so toggleFollow sends
         * no second request meanwhile.
         */
        @Override
        public void onFollowStart() {
            followEnabled = false;
        }

        /**
         * Both flags are reset first, so a later toggle is possible whatever the outcome. A
         * response without a "success" key leaves isSubAuthor unchanged, but the value is still
         * copied into focusData, which parseNewsInfo set.
         */
        @Override
        public void onFollowResult(HashMap<String, String> data) {
            followEnabled = true;
            followRunning = false;
            if (data.containsKey("success")) {
                if (data.get("success").equals("true")) {
                    isSubAuthor = true;
                    updateFollowIcon(true);
                    setNeedRefresh(false);
                    ToastUtils.show(context, "添加关注成功");
                } else {
                    isSubAuthor = false;
                    updateFollowIcon(false);
                    setNeedRefresh(true);
                    ToastUtils.show(context, "添加关注失败,请稍后再试");
                }
            }
            focusData.setIsSubAuthor(isSubAuthor);
        }

        @Override
        public void onUnfollowStart() {
            followEnabled = false;
        }

        @Override
        public void onUnfollowResult(HashMap<String, String> data) {
            followEnabled = true;
            followRunning = false;
            if (data.containsKey("success")) {
                if (data.get("success").equals("true")) {
                    isSubAuthor = false;
                    updateFollowIcon(false);
                    setNeedRefresh(true);
                    ToastUtils.show(context, "取消成功");
                } else {
                    isSubAuthor = true;
                    updateFollowIcon(true);
                    setNeedRefresh(false);
                    ToastUtils.show(context, "取消失败,请稍后再试");
                }

            }
            focusData.setIsSubAuthor(isSubAuthor);
        }

        @Override
        public void clearFollowState() {
            isSubAuthor = false;
        }

        /**
         * Unlike the result callbacks, this checks focusData for null, since the follow check can
         * answer before or without an author map.
         */
        @Override
        public void setFollowState(Boolean isSub) {
            isSubAuthor = isSub;
            updateFollowIcon(isSub);
            if (focusData != null) {
                focusData.setIsSubAuthor(isSubAuthor);
            }
        }


        /**
         * PARAMS null clears earlier settings before new ones are applied. With engineType
         * "cloud", the cloud engine uses voiceName, and speed, pitch and volume come from the
         * "voice" preferences, each defaulting to "50". Any other engine type uses the local
         * engine with an empty voice name. The stream type comes from preferences, and focus is
         * requested so speech interrupts other audio.
         */
        private void setSpeechParams() {
            // 清空参数
            speechSynthesizer.setParameter(SpeechConstant.PARAMS, null);
            // 根据合成引擎设置相应参数
            if (engineType.equals(SpeechConstant.TYPE_CLOUD)) {
                speechSynthesizer.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
                // 设置在线合成发音人
                speechSynthesizer.setParameter(SpeechConstant.VOICE_NAME, voiceName);
                //设置合成语速
                speechSynthesizer.setParameter(SpeechConstant.SPEED, voicePrefs.getString("speed_preference", "50"));
                //设置合成音调
                speechSynthesizer.setParameter(SpeechConstant.PITCH, voicePrefs.getString("pitch_preference", "50"));
                //设置合成音量
                speechSynthesizer.setParameter(SpeechConstant.VOLUME, voicePrefs.getString("volume_preference", "50"));
            } else {
                speechSynthesizer.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_LOCAL);
                // 设置本地合成发音人 voice_name。
                speechSynthesizer.setParameter(SpeechConstant.VOICE_NAME, "");

            }
            //设置播放器音频流类型
            speechSynthesizer.setParameter(SpeechConstant.STREAM_TYPE, voicePrefs.getString("stream_preference", "3"));
            // 设置播放合成音频打断音乐播放
            speechSynthesizer.setParameter(SpeechConstant.KEY_REQUEST_FOCUS, "true");

        }

        private InitListener initListener = new InitListener() {
            @Override
            public void onInit(int code) {
                Log.i(logTag, "InitListener init() code = " + code);
                if (code != ErrorCode.SUCCESS) {
                    ToastUtils.show(NewsDetailActivity.this.context, "初始化失败,错误码：" + code);
                }
            }
        };

        /**
         * Shows and starts the audio view, then uses the first image of the first group as its
         * background if there is one. Any exception, including a missing image list, is logged and
         * ignored, so a bad clip leaves the view shown without failing the page.
         */
        private void playAudio(String path) {
            try {
                Log.i("audio", "vVideoView=VISIBLE");
                vAudioView.setVisibility(View.VISIBLE);
                vAudioView.player.play(path);
                vAudioView.setTitle(newsDetail.title);
                String img = null;
                try {
                    img = newsDetail.images.get(0).imagearray.get(0).imageUrl;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!StringUtils.isBlank(img)) {
                    vAudioView.setBgImageUrl(img);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Pauses the video before the activity leaves the foreground and closes the speech SDK's
         * analytics page before calling super.
         */
        @Override
        protected void onPause() {
            if (vVideoView != null) {
                vVideoView.pause();//暂停,后台播放
            }
            FlowerCollector.onPageEnd(logTag);
            FlowerCollector.onPause(this);
            super.onPause();
        }

        /**
         * 合成回调监听。
         */
        private SynthesizerListener synthesizerListener = new SynthesizerListener() {
            @Override

            public void onSpeakBegin() {
                ToastUtils.show(NewsDetailActivity.this.context, "开始播放");
            }

            @Override
            public void onSpeakPaused() {
                ToastUtils.show(NewsDetailActivity.this.context, "暂停播放");
            }

            @Override
            public void onSpeakResumed() {
                ToastUtils.show(NewsDetailActivity.this.context, "继续播放");
            }

            @Override
            public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
                // 合成进度
                bufferProgress = percent;
            }

            @Override
            public void onSpeakProgress(int percent, int beginPos, int endPos) {
                // 播放进度
                speakProgress = percent;
            }

            @Override
            public void onCompleted(SpeechError error) {

                if (error == null) {

                    ToastUtils.show(NewsDetailActivity.this.context, "播放完成");
                    audioLayout.setVisibility(View.GONE);
                } else if (error != null) {
                    ToastUtils.show(NewsDetailActivity.this.context, error.getPlainDescription(true));
                }
            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

            }
        };


        @Override
        public void onBackPressed() {
            super.onBackPressed();
            finish();
        }

        /**
         * Refreshes the comment count and collect state each time the screen returns to the
         * foreground, for example after posting a comment. This relies on the presenter that
         * loadNewsData creates from initData.
         */
        @Override
        protected void onResume() {
            super.onResume();
            LogHelper.log(TAG, "onResume");

            loadCommentCount();
            loadCollectState();

            //移动数据统计分析
            FlowerCollector.onResume(this);
            FlowerCollector.onPageStart(logTag);

        }

        /**
         * Releases resources in dependency order: presenter, then WebView, then both players, then
         * the synthesizer, then the EventBus registration and the share helper. The service
         * started in initWidgets is stopped last. webView is set to null so the null-checked
         * javascript helpers become no-ops afterwards.
         */
        @Override
        protected void onDestroy() {
            super.onDestroy();
            FavoriteUtils.getInstance(readApp).onPageClosed(newsId4 + "", fullNodeName);
            // 销毁相关请求
            if (presenter != null) {
                presenter.detachView();
            }
            if (webView != null) {
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }
            if (vVideoView != null) {
                vVideoView.release();
            }
            if (vAudioView != null) {
                vAudioView.release();
            }
            if(speechSynthesizer != null){
                speechSynthesizer.stopSpeaking();
                speechSynthesizer.destroy();
            }
            EventBus.getDefault().unregister(this);
            ShareHelper.getInstance(this).release();

            stopService(new Intent(this, NewsDetailService.class));

        }

        /**
         * 把是否为PDF稿件传给页面脚本isShare
         */
        private void setShareVisible(boolean branchShown) {
            if (webView != null) {
                String url = "javascript:isShare(" + branchShown + ")";
                webView.loadUrl(url);
            }
        }

        /**
         * 把是否为订阅稿件传给页面脚本isWx
         */
        private void setWxStyle(boolean styleIndex) {
            if (webView != null) {
                String url = "javascript:isWx(" + styleIndex + ")";
                webView.loadUrl(url);
            }
        }

        /**
         * Opens the bottom "more" popup and dims the window to alpha 0.7 while it is shown; the
         * dismiss listener restores alpha 1. Share items call shareTo and close the popup. The
         * system share sends the title and getShareUrl as plain text, and copy puts the share URL
         * on the clipboard.
         */
        private void showMorePopup(View view) {
            View contentView = View.inflate(context, R.layout.newsdetail_popwindow, null);
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            windowParams.alpha = 0.7f;
            window.setAttributes(windowParams);
            popupWindow.setAnimationStyle(R.style.PopupAnimation);
            popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    windowParams.alpha = 1f;
                    window.setAttributes(windowParams);
                }
            });


            //5个第三方分享的控件
            LinearLayout moments = (LinearLayout) contentView.findViewById(R.id.popwindow_wechatmoments);
            LinearLayout wechat = (LinearLayout) contentView.findViewById(R.id.popwindow_wechat);
            LinearLayout qq = (LinearLayout) contentView.findViewById(R.id.popwindow_qq);
            LinearLayout qZone = (LinearLayout) contentView.findViewById(R.id.popwindow_qzone);
            LinearLayout weibo = (LinearLayout) contentView.findViewById(R.id.popwindow_sinaweibo);
            //夜间模式
            LinearLayout mNightModLib = (LinearLayout) contentView.findViewById(R.id.popwindow_night);

            //改变字号
            LinearLayout mFontSizeLib = (LinearLayout) contentView.findViewById(R.id.popwindow_fontsize);
            LinearLayout mCopyUrl = (LinearLayout) contentView.findViewById(R.id.popwindow_copy_url);
            //收藏
            LinearLayout collect = (LinearLayout) contentView.findViewById(R.id.popwindow_collect);

            LinearLayout mMoreShare = (LinearLayout) contentView.findViewById(R.id.popwindow_more_share);

            ImageView collectImg = (ImageView) contentView.findViewById(R.id.popwindow_collect_img);
            if (isCollected) {
                collectImg.setImageResource(R.drawable.share_collect_cancle);
            } else {
                collectImg.setImageResource(R.drawable.share_collect);
            }

            moments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareTo(WechatMoments.NAME);
                    popupWindow.dismiss();
                }
            });
            wechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareTo(Wechat.NAME);
                    popupWindow.dismiss();
                }
            });

            qq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareTo(QQ.NAME);
                    popupWindow.dismiss();
                }
            });

            qZone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareTo(QZone.NAME);
                    popupWindow.dismiss();
                }
            });

            weibo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareTo(SinaWeibo.NAME);
                    popupWindow.dismiss();
                }
            });

            //调用系统分享机制
            mMoreShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, newsDetail.title + "\n" + getShareUrl());
                    shareIntent.setType("text/plain");
                    //设置分享列表的标题，并且每次都显示分享列表
                    startActivity(Intent.createChooser(shareIntent, "分享到"));
                }
            });

            // Night mode is switched through SettingActivity using the current isNightMode value,
            // negated.
            mNightModLib.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SettingActivity.changeNightMode((BaseActivity) context, !readApp.isNightMode);
                    popupWindow.dismiss();
                }
            });

            mFontSizeLib.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTextSizeDialog();
                    popupWindow.dismiss();
                }
            });

            mCopyUrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = getShareUrl();
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText(context.getString(R.string.app_name_plus), url);
                    cm.setPrimaryClip(mClipData);
                    ToastUtils.show(context.getApplicationContext(), "所选内容已成功复制到剪贴板");
                    popupWindow.dismiss();
                }
            });
            //收藏
            collect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (ReaderApplication.getInstance().isLogins) {


                        if (!isCollecting) {


                            if (account == null) {
                                account = getAccount();
                                uid = account.getMember().getUid();
                            }


                            isCollecting = true;
                            presenter.collect(readApp.apiUrl, uid, ReaderApplication.siteId, sourceType, newsId4, collectType);

                            popupWindow.dismiss();
                        } else {

                            ToastUtils.show(context, "正在处理请稍后");
                        }

                    } else {
                        Intent intent = new Intent(context, NewLoginActivity.class);
                        startActivity(intent);
                    }


                }
            });


        }

        /**
         * Shows the four text-size choices. A click at position 1 to 4 sets the offset to -5, 0, 5
         * or 10, and any other position keeps the last selection. The page receives only the
         * difference: going from offset 0 to position 4 sends changeFontSize('10'), then fontSize
         * becomes 10.
         */
        private void showTextSizeDialog() {

            View dialogView = View.inflate(context, R.layout.text_size_edit_view, null);
            final BottomDialog bottomDialog = new BottomDialog(NewsDetailActivity.this.context)
                    .builder().setView(dialogView).setCancelOutside(true);
            bottomDialog.showDialog();

            textSizeView = (TextSizeView) dialogView.findViewById(R.id.custom_view);
            cancelButton = (Button) dialogView.findViewById(R.id.btn_cancel);

            List<TextSizeItem> list = new ArrayList<>();
            list.add(new TextSizeItem("小", 12));
            list.add(new TextSizeItem("中", 14));
            list.add(new TextSizeItem("大", 15));
            list.add(new TextSizeItem("超大", 16));
            textSizeView.setItems(list);
            textSizeView.setScale(getFontSizePosition());
            textSizeView.setPositionClick(new TextSizeView.PositionListener() {
                @Override
                public void onPositionClick(int i) {
                    switch (i) {
                        case 1:
                            selectedFontSize = -5;
                            break;
                        case 2:
                            selectedFontSize = 0;
                            break;
                        case 3:
                            selectedFontSize = 5;
                            break;
                        case 4:
                            selectedFontSize = 10;
                            break;
                    }
                    int changeSize = selectedFontSize - fontSize;
                    Log.i(logTag, "AAA-selecterSize:" + selectedFontSize);
                    Log.i(logTag, "AAA-changeSize:" + changeSize);
                    saveFontSize(selectedFontSize);
                    changeFontSize(changeSize);
                    fontSize = selectedFontSize;
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomDialog.dismissDialog();
                }
            });

        }

        /**
         * Maps the stored offset to the view's scale index: -5 gives 0, 0 gives 1, 5 gives 2 and
         * 10 gives 3. Any other value falls back to 1.
         */
        private int getFontSizePosition() {
            int fontsizePosition = 1;
            if (fontSize == -5) {
                fontsizePosition = 0;
            } else if (fontSize == 0) {
                fontsizePosition = 1;
            } else if (fontSize == 5) {
                fontsizePosition = 2;
            } else if (fontSize == 10) {
                fontsizePosition = 3;
            } else {
                fontsizePosition = 1;
            }
            return fontsizePosition;
        }

        /**
         * Saves the offset both to the "readerMsg" preferences and to the per-site cache key.
         * loadFontSize reads only the cache key.
         */
        protected void saveFontSize(int fontSize) {
            HashMap<String, Object> update = new HashMap<>();
            update.put("contentViewFontSize", fontSize);
            PreferenceUtil.save(readerPrefs, update);

            CacheManager.get(this).put("detailFontSize_siteID_" + ReaderApplication.siteId, "" + fontSize);

        }

        /**
         * A non-empty response replaces the count text; an empty response leaves the previous
         * text. A failure shows "0".
         */
        public void loadCommentCount() {
            CommentService.getInstance().getCommentCount(readApp.accessToken, newsId4, source, new RequestCallback<String>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(String response) {
                    if (response != null && response.length() > 0) {
                        commentNumText.setText(response);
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

        private String logTag = "NewsDetailActivity";

        private ArrayList<HashMap<String, String>> itemMaps = new ArrayList<HashMap<String, String>>();


        public String articleType;


        @Bind(R.id.layout_newdetail)
        FrameLayout mLayoutNewDetal;
        @Bind(R.id.content_init_progressbar)
        public MaterialProgressBar nfProgressBar;//加载进度条

        @Bind(R.id.layout_error)
        public LinearLayout layoutError;
        @Bind(R.id.lldetail_back)
        public LinearLayout backBtn;//返回

        @Bind(R.id.lldetail_more)
        LinearLayout rightMore;//分享，字体大小，夜间模式
        @Bind(R.id.news_detail_title)
        TextView title;//文章列表的栏目名称

        @Bind(R.id.img_btn_detail_share)
        public View shareBtn;//底部分享按钮

        @Bind(R.id.collect_layout)
        View collectLayout;//收藏在的布局

        @Bind(R.id.img_btn_detail_collect)
        public View collectBtn;//底部收藏按钮
        @Bind(R.id.img_btn_detail_collect_cancle)
        public View collectCancleBtn;//底部取消收藏按钮

        @Bind(R.id.img_btn_comment_publish)
        public View commontBtn;//评论按钮

        @Bind(R.id.img_btn_commont_viewer)
        View imgBtnCommontViewer;//评论查看按钮

        @Bind(R.id.img_detail_praise)
        public View praiseBtn;//点赞按钮

        @Bind(R.id.img_detail_praise_cancle)
        public View praiseCancleBtn;//取消点赞按钮

        @Bind(R.id.tv_detail_praise_num)
        public TypefaceTextView praiseNumTV;//点赞数量

        @Bind(R.id.layout_detail_bottom)
        public RelativeLayout layoutBottom;
        private boolean hasAudio = false;


        @Bind(R.id.content_view_audio)
        FrameLayout frame_audio;
        @Bind(R.id.comment_list_layout)
        LinearLayout commentListLayout;
        @Bind(R.id.view_btn_audio)
        ImageButton audioBtn;
        @Bind(R.id.view_btn_audio_cancle)
        ImageButton cancleAudioBtn;

        private boolean commentEnabled = true;
        @Bind(R.id.tv_detailed_comment_num)
        TextView commentNumText;

        @Bind(R.id.video_videoview)
        MyVideoPlayerView vVideoView;
        @Bind(R.id.video_audioview)
        MyAudioPlayerView vAudioView;

        @Bind(R.id.ll_detail_audio)
        RelativeLayout audioLayout;
        @Bind(R.id.news_detail_audio_resume)
        ImageView audioResume;
        @Bind(R.id.news_detail_audio_pause)
        ImageView audioPause;
        @Bind(R.id.news_detail_audio_cancel)
        ImageView audioCancel;
        @Bind(R.id.news_detail_audio_title)
        TextView autioTitle;
        @Bind(R.id.news_detail_audio_content)
        TextView audioContentTitle;
        //语音合成对象
        private SpeechSynthesizer speechSynthesizer;
        private SharedPreferences voicePrefs;
        private WebView webView;
        private NewsDetailResponse newsDetail;
        private boolean isPraised = false; //是否已点赞
        private int praiseCount = 0;
        /**
         * Article id used for every request, cache key and page callback on this screen; it is
         * filled only by handleArguments.
         */
        private int newsId4;
        /**
         * Comment and statistics source code; handleArguments sets it, and it ties to isPdf
         * through the value 3.
         */
        private int source = 0;
        private int position = 0;
        private String imageUrl;
        private String uid = "0";
        private String userName;

        /**
         * isCollected mirrors the server state. isCollecting blocks a second collect request until
         * onCollectResult clears it.
         */
        private boolean isCollected = false;//已经收藏
        private boolean isCollecting = false;
        private String newsTitle = "";
        private int columnId;
        private Column column;
        private String fullNodeName;
        private int collectType = 0;//不收藏
        private Account account;
        private View maskView;

        /**
         * Source code sent with collect requests; handleArguments sets it to "3" for PDF and "5"
         * for ask-gov articles.
         */
        private String sourceType = "0";
        private boolean isPdf;
        private boolean isOffline;

        private FocusData focusData = null;
        private String authorId;
        private String authorName;
        /**
         * isSubAuthor is the current follow state. followEnabled is false while a follow request
         * is between start and result. followRunning is true from a toggle until a result arrives.
         */
        private boolean isSubAuthor = false;
        private boolean followEnabled = true;
        private boolean followRunning = false;

        private TextSizeView textSizeView;
        private Button cancelButton;
        /**
         * Offset currently applied to the page, one of -5, 0, 5 or 10 when set from the dialog.
         */
        private int fontSize;
        private int selectedFontSize;

        @OnClick({R.id.lldetail_more, R.id.lldetail_back, R.id.news_detail_audio_pause, R.id.news_detail_audio_resume,
                R.id.news_detail_audio_cancel, R.id.img_btn_comment_publish, R.id.img_btn_commont_viewer,
                R.id.img_detail_praise, R.id.img_detail_praise_cancle, R.id.img_btn_detail_collect,
                R.id.img_btn_detail_collect_cancle, R.id.img_btn_detail_share, R.id.view_btn_audio,
                R.id.view_btn_audio_cancle, R.id.layout_error})
        public void onClick(View view) {
            // Dispatches every bound click by view id. Back, share, comment, comment-list,
            // praise-cancel and error-retry clicks go through ClickFilter, which skips rapid
            // repeats.
            switch (view.getId()) {
                case R.id.lldetail_back:
                    if (!ClickFilter.isFastClick()) {
                        finish();
                    }
                    break;
                case R.id.lldetail_more:
                    showMorePopup(webView);
                    break;

                // Both collect buttons take the same path; collectType decides on the server side
                // whether the request adds or removes.
                case R.id.img_btn_detail_collect:
                case R.id.img_btn_detail_collect_cancle:
                    if (ReaderApplication.getInstance().isLogins) {

                        if (!isCollecting) {

                            if (account == null) {
                                account = getAccount();
                                uid = account.getMember().getUid();
                            }
                            isCollecting = true;
                            presenter.collect(readApp.apiUrl, uid, ReaderApplication.siteId, sourceType, newsId4, collectType);

                        } else {
                            ToastUtils.show(context, "正在处理请稍后");
                        }

                    } else {
                        Intent intent = new Intent(context, NewLoginActivity.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.img_btn_detail_share:
                    if (!ClickFilter.isFastClick()) {
                        share();
                    }

                    break;

                case R.id.view_btn_audio:

                    setAudioButtonState(true);
                    break;
                case R.id.view_btn_audio_cancle:

                    setAudioButtonState(false);
                    break;


                case R.id.img_btn_comment_publish:
                    if (!ClickFilter.isFastClick()) {

                        account = getAccount();

                        // With showAnonymous on, the comment dialog opens without login; otherwise
                        // a member account is required.
                        if (showAnonymous) {
                            prepareCommentArgs();
                            showCommentDialog(false);
                            bottomSheetDialog.show();
                        } else {
                            if (account != null) {
                                prepareCommentArgs();
                                showCommentDialog(false);
                                bottomSheetDialog.show();
                            } else {
                                ToastUtils.show(context, "请先登录");
                                startActivity(new Intent(context, NewLoginActivity.class));
                            }
                        }

                    }
                    break;
                case R.id.img_btn_commont_viewer:
                    if (!ClickFilter.isFastClick()) {
                        //评论查看
                        openComments(false);
                    }

                    break;
                case R.id.img_detail_praise:
                    // Praise is sent only when not already praised, so the cancel button merely
                    // shows the "already praised" toast through praise(false).
                    if (!ClickFilter.isFastClick() && !isPraised) {
                        praise(true);


                    }
                    break;
                case R.id.layout_error:
                    if (!ClickFilter.isFastClick()) {
                        loadNewsData();
                    }
                    break;

                case R.id.news_detail_audio_resume:
                    isSpeaking = true;
                    audioPause.setVisibility(View.VISIBLE);
                    audioResume.setVisibility(View.GONE);
                    speechSynthesizer.resumeSpeaking();

                    break;
                case R.id.news_detail_audio_pause:
                    isSpeaking = true;
                    audioPause.setVisibility(View.GONE);
                    audioResume.setVisibility(View.VISIBLE);
                    speechSynthesizer.pauseSpeaking();
                    break;
                case R.id.news_detail_audio_cancel:
                    audioLayout.setVisibility(View.GONE);
                    isSpeaking = false;
                    speechSynthesizer.stopSpeaking();
                    break;
                case R.id.img_detail_praise_cancle:
                    if (!ClickFilter.isFastClick()) {
                        praise(false);
                    }
                    break;

            }

        }

        /**
         * Builds the arguments for the comment dialog shown by the base class. Unlike
         * openComments, it starts with source 0 and sets isInput true; column styles 5001, 5002
         * and 222 override source as there.
         */
        private void prepareCommentArgs() {
            Bundle state2 = new Bundle();
            state2.putBoolean("isInput", true);
            state2.putInt("newsid", newsId4);
            state2.putInt("source", 0);
            state2.putString("imageUrl", imageUrl);
            state2.putString("title", newsDetail.title);
            if (column != null && column.getColumnStyleIndex() == 5001) {

                state2.putInt("source", 8);
                state2.putString("sourceType", "8");
            }
            else if (column != null && column.getColumnStyleIndex() == 5002) {

                state2.putInt("source", 9);
                state2.putString("sourceType", "9");
            } else if (column != null && column.getColumnStyleIndex() == 222) {

                state2.putInt("source", 5);
                state2.putString("sourceType", "5");
            }

            state2.putInt("type", 0);
            state2.putBoolean("isPdf", isPdf);
            state2.putString("fullNodeName", fullNodeName);
            setArguments(state2);
        }

        /**
         * Only swaps which of the two audio buttons is visible.
         */
        private void setAudioButtonState(boolean b) {
            if (b) {
                audioBtn.setVisibility(View.GONE);
                cancleAudioBtn.setVisibility(View.VISIBLE);
            } else {
                audioBtn.setVisibility(View.VISIBLE);
                cancleAudioBtn.setVisibility(View.GONE);
            }
        }

        DetailPresenter presenter;

        private PopupWindow popupWindow;
        private String voiceName = "xiaoyan";
        private String engineType = "cloud";
        private int bufferProgress = 0;
        private int speakProgress = 0;
        private boolean isSpeaking = false;

        private String auditType = "";
        private boolean showAnonymous = false;

        /**
         * The presenter is created once: column styles 5001, 5002, 222 and 311 use
         * ColumnPresenter, which is assignable to the DetailPresenter field, and others use
         * DetailPresenter. Each call, including a retry from the error layout, reloads the detail
         * and recreates the comment and follow presenters.
         */
        public void loadNewsData() {


            if (presenter == null) {

                if (column != null && (column.getColumnStyleIndex() == 5001
                        || column.getColumnStyleIndex() == 5002
                        || column.getColumnStyleIndex() == 222
                        || column.getColumnStyleIndex() == 311)) {

                    presenter = new ColumnPresenter(column, newsId4);
                } else {
                    presenter = new DetailPresenter(columnId, newsId4, isPdf, isOffline);
                }

                presenter.attachDetailView((DetailView) this);
                presenter.attachContentView((ContentView) this);
            }


            presenter.loadDetail();

            commentPresenter = new CommentPresenter(this, readApp);
            focusPresenter = new FollowPresenter();
            focusPresenter.attachView(this);
            loadCommentCount();
            loadCollectState();


        }

        /**
         * Asks the presenter for the collect state; the answer arrives through setCollectState.
         */
        private void loadCollectState() {
            presenter.checkCollect(readApp.apiUrl,
                    uid, newsId4, ReaderApplication.siteId, sourceType);
        }


        /**
         * Static, so it is shared by every open detail screen and holds whichever template was
         * chosen last.
         */
        private static String templateUrl = "";
        public static int defaultFontSize = 5;
        private SharedPreferences readerPrefs;
        private Window window;
        private WindowManager.LayoutParams windowParams;
        private ConfigResponse.ArticleEntity adArticle;
        private boolean hasAdContent = false;
        private boolean isScribe = false;


        @Bind(R.id.newsdetail_bar)
        View bar;

        /**
         * Landscape hides the top bar and makes the window fullscreen with no layout limits;
         * portrait reverses both. The orientation constants are read through the newConfig
         * instance, but they are static.
         */
        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            Log.d(logTag, "onConfigurationChanged");
            super.onConfigurationChanged(newConfig);
            if (this.getResources().getConfiguration().orientation == newConfig.ORIENTATION_LANDSCAPE) { // 判断是否横向
                Log.d(logTag, "切换为横屏");
                vVideoView.onLandscape();
                bar.setVisibility(View.GONE);
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                getWindow().setAttributes(lp);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            } else if (this.getResources().getConfiguration().orientation == newConfig.ORIENTATION_PORTRAIT) { // 判断是否纵向
                Log.d(logTag, "切换为竖屏");
                vVideoView.onPortrait();
                bar.setVisibility(View.VISIBLE);
                vVideoView.onPortrait();
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setAttributes(lp);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }


        }

        private FollowPresenter focusPresenter;


        @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
        public void getData(ImageViewEvent msg) {

        }
    }
}
