/*
 * Shows a web page inside a WebView, with either a bottom bar for praise, collect, share and
 * comments or, when the invite-code flag is "1", a toolbar instead. initParams reads the launch
 * Bundle and derives the page url, and it must run before initWidgets and initData, which read the
 * fields it sets. initWidgets configures the bars and installs a WebViewClient that intercepts
 * navigations by keywords in the URL, so it can share invite links, request login, open the credit
 * mall or update the stored invite code. Successful DataEvents from EventBus push account data
 * into the page through JavaScript calls. The pageLoaded and loadError flags decide whether the
 * WebView or the error layout is shown.
 */
package com.galvovex.shihuabao.home.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.ShareSDK;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.ReaderApplication;
import com.galvovex.shihuabao.share.ShareDispatcher;
import com.galvovex.shihuabao.share.ShareHelper;
import com.galvovex.shihuabao.base.WebViewBaseActivity;
import com.galvovex.shihuabao.comment.ui.CommentActivity;
import com.galvovex.shihuabao.common.ActivationManager;
import com.galvovex.shihuabao.common.AppManager;
import com.galvovex.shihuabao.common.MapValueReader;
import com.galvovex.shihuabao.core.network.http.HttpClient;
import com.galvovex.shihuabao.digital.callback.RequestCallback;
import com.galvovex.shihuabao.digital.util.ClickGuard;
import com.galvovex.shihuabao.home.ui.service.HomeServiceWebViewActivity;
import com.galvovex.shihuabao.jifenMall.CreditActivity;
import com.galvovex.shihuabao.jifenMall.MallUrlCallback;
import com.galvovex.shihuabao.jifenMall.MallUrlLoader;
import com.galvovex.shihuabao.memberCenter.beans.Account;
import com.galvovex.shihuabao.memberCenter.ui.NewLoginActivity;
import com.galvovex.shihuabao.newsdetail.model.CollectManager;
import com.galvovex.shihuabao.newsdetail.model.DataEvent;
import com.galvovex.shihuabao.newsdetail.model.PraiseManager;
import com.galvovex.shihuabao.util.DrawableTintUtil;
import com.galvovex.shihuabao.util.LogUtil;
import com.galvovex.shihuabao.util.StringUtil;
import com.galvovex.shihuabao.util.ToastUtil;
import com.galvovex.shihuabao.widget.TypefaceTextView;
import com.google.gson.Gson;

import java.util.HashMap;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeInviteCodeWebViewActivity extends WebViewBaseActivity implements MallUrlCallback {
    @Bind(R.id.content_init_progressbar)
    MaterialProgressBar contentInitProgressbar;

    @Bind(R.id.img_right_submit)
    ImageView imgRightSubmit;

    @Bind(R.id.fl_home_webview_activity)
    FrameLayout flHomeWebviewActivity;

    @Bind(R.id.img_btn_detail_collect)
    public ImageButton collectBtn;
    @Bind(R.id.img_detail_praise)
    public ImageButton praiseBtn;
    @Bind(R.id.img_detail_praise_cancle)
    public ImageButton praiseCancleBtn;
    @Bind(R.id.tv_detail_praise_num)
    public TypefaceTextView praiseNumTV;
    @Bind(R.id.img_btn_detail_collect_cancle)
    public ImageButton collectCancleBtn;

    @Bind(R.id.layout_error)
    LinearLayout layoutError;

    @Bind(R.id.content_botom)
    LinearLayout content_botom;

    @Bind(R.id.home_service_activity_toobar)
    RelativeLayout home_service_activity_toobar;

    @Bind(R.id.tv_detail_comment_num)
    public TypefaceTextView commentNumTV;
    @Bind(R.id.img_btn_comment_publish)
    public ImageButton commontBtn;

    /**
     * Last invite code sent to the page by loadAccountInfoToWeb, with null or the text "null"
     * turned into an empty string.
     */
    String userInviteCode;

    String articleType;
    int newsId;
    String newsTitle;
    private String url;
    /**
     * url and originalUrl receive the same value in initParams. initData loads originalUrl, while
     * sharing and page-finish reporting use url.
     */
    private String originalUrl;
    private String newsAbstract;
    /**
     * Mirrors PraiseManager for this newsId. It is set in initData and after a praise request, and
     * onClick reads it to skip a second praise.
     */
    private boolean isPraised = false;
    private String leftImageUrl;

    /**
     * Starts as countPraise from the Bundle. The local praise fallback pre-increments it, and
     * initData displays it plus one when the article is already praised.
     */
    private int praiseCount = 0;
    private String columnName;
    public String columnFullName;

    /**
     * In onPageFinished these two flags decide whether the error layout is shown. The retry click
     * resets both before reloading.
     */
    private boolean pageLoaded = false;
    private boolean loadError = false;
    private boolean isMall = false;

    private MallUrlLoader mallHelper;
    private CreditActivity.CreditsListener creditsListener;

    /**
     * Only the string "1", compared ignoring case, switches the screen to toolbar mode. initParams
     * overwrites this default with the Bundle value, which may be null.
     */
    private String inviteCodeFlag = "0";
    /**
     * A value of 1 hides the comment button and count. Any other value, including the 0 default,
     * shows the button.
     */
    private int discussClosed = 0;
    private int commentCount = 0;

    @OnClick({R.id.img_right_submit, R.id.layout_error,
            R.id.lldetail_back, R.id.img_btn_comment_publish,
            R.id.img_btn_commont_viewer, R.id.img_detail_praise_cancle,
            R.id.img_detail_praise, R.id.img_btn_detail_share,
            R.id.img_btn_detail_collect, R.id.img_btn_detail_collect_cancle
    })
    public void onClick(View view) {
        // Every case except the close icon checks ClickGuard first, so a blocked tap does nothing.
        // The praise case also does nothing when the article is already praised.
        switch (view.getId()) {
            case R.id.lldetail_back:
                if(!ClickGuard.isBlocked()){
                    finish();
                }
                break;
            case R.id.img_btn_comment_publish:
                if(!ClickGuard.isBlocked()){
                    gotoCommentActivity(true);
                }
                break;
            case R.id.img_btn_commont_viewer:
                if(!ClickGuard.isBlocked()){
                    gotoCommentActivity(false);
                }
                break;
            case R.id.img_detail_praise:
                if(!ClickGuard.isBlocked() && !isPraised){
                    priseOperator(true);
                }
                break;
            case R.id.img_detail_praise_cancle:
                if(!ClickGuard.isBlocked()){
                    priseOperator(false);
                }
                break;
            case R.id.img_btn_detail_share:
                if(!ClickGuard.isBlocked()){
                    shareShow();
                }
                break;
            case R.id.img_btn_detail_collect:
                if(!ClickGuard.isBlocked()){
                    collectOperator(true);
                }
                break;
            case R.id.img_btn_detail_collect_cancle:
                if(!ClickGuard.isBlocked()){
                    collectOperator(false);
                }
                break;
            // The close icon finishes the screen at once, without a ClickGuard check.
            case R.id.img_right_submit:
                finish();
                break;
            case R.id.layout_error:
                // Retry clears both load flags before initData reloads originalUrl, so
                // onPageFinished can mark the page loaded again. showError(false) brings the
                // WebView frame back in the meantime.
                if(!ClickGuard.isBlocked()) {
                    loadError = false;
                    pageLoaded = false;
                    initData();
                    showError(false);
                }
                break;
        }
    }

    /**
     * collect
     */
    public void collectOperator(boolean isCollect){
        // When adding, the column and news id are recorded with AppManager whether or not
        // addCollect reports success. Only the button state and the toast follow the returned
        // flag.
        if (isCollect){
            boolean collectRet = CollectManager.getInstance().addCollect(newsTitle, leftImageUrl, "" + newsId, articleType);
            showCollectBtn(collectRet);
            ToastUtil.show(context, collectRet ? getResources().getString(R.string.collect_success) :
                    getResources().getString(R.string.collect_fail));
            AppManager.getInstance().recordColumn(columnFullName, "" + newsId);
        }else {
            // removeCollect's result is inverted here: a successful removal shows the plain
            // collect button again.
            showCollectBtn(!CollectManager.getInstance().removeCollect("" + newsId));
            ToastUtil.show(context, getResources().getString(R.string.collect_cancle));
        }
    }

    /**
     * Exactly one of the two collect buttons is visible at a time. GONE, rather than INVISIBLE,
     * lets the visible one take the other's place.
     */
    public void showCollectBtn(boolean isCollected) {
        collectBtn.setVisibility(isCollected ? View.GONE : View.VISIBLE);
        collectCancleBtn.setVisibility(isCollected ? View.VISIBLE : View.GONE);
    }

    /**
     * share
     */
    public void shareShow(){
        LogUtil.d("LinkAdnAdvShareShow", newsTitle +url);
        // Nothing is shared when the title or the url is null or empty. The share link appends sc
        // from post_sid and app=1 with '&', because a url built in initParams already carries
        // "?aid=...". For example, "…/link_detail?aid=5&…" becomes "…&sc=<sid>&app=1".
        if((newsTitle != null) && !newsTitle.equals("")
                && (url != null) && !url.equals("")){
            ShareHelper.getInstance(this).recordShare(columnFullName, ""+newsId, "0", "3");
            String shareUrl = url+"&sc="+ this.getResources().getString(R.string.post_sid)+"&app=1";
            ShareHelper.getInstance(this).showShare(newsAbstract, newsTitle, "", leftImageUrl, shareUrl);
        }
    }

    public void showPriseBtn(boolean isPraised) {
        praiseBtn.setVisibility(isPraised ? View.GONE : View.VISIBLE);
        praiseCancleBtn.setVisibility(isPraised ? View.VISIBLE : View.GONE);
    }

    /**
     * The event endpoint is the app_global_address string with "event" appended directly, so that
     * resource has to end with a slash.
     */
    private static String getEventUrl(){
        return ReaderApplication.getInstace().getResources().getString(R.string.app_global_address) + "event";
    }

    /**
     * Builds a raw HashMap of form fields for the praise event: sid from post_sid, the article id,
     * type "0" and eventType "2".
     */
    private static HashMap buildEventParams(String id) {
        HashMap map = new HashMap();
        map.put("sid", ReaderApplication.getInstace().getResources().getString(R.string.post_sid));
        map.put("id", id);
        map.put("type", "0");
        map.put("eventType", "2");
        return map;
    }

    /**
     * Posts a praise event, then records the praise through PraiseManager, setting isPraised from
     * addPraise's result and updating the buttons and count. On success the count comes from
     * countPraise in the JSON reply. An empty reply, or one without that integer, falls back to
     * pre-incrementing praiseCount, for example 7 becomes 8. onFail applies the same local update
     * as the fallback.
     */
    public void priseOperator(boolean isOperator) {
        if (isOperator){
            HttpClient.getInstance().post(getEventUrl(), buildEventParams(""+newsId), new RequestCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    LogUtil.e("AAA", "prise-onSuccess:" + s);
                    isPraised = PraiseManager.getInstance().addPraise("" + newsId);
                    showPriseBtn(isPraised);
                    ToastUtil.show(context, getResources().getString(R.string.prise_sucess));
                    if(s != null && !s.equals("")){
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            int prise = jsonObject.getInt("countPraise");
                            praiseNumTV.setText("" + prise);
                        } catch (JSONException e) {
                            int prise = ++praiseCount;
                            praiseNumTV.setText("" + prise);
                        }
                    }else{
                        int prise = ++praiseCount;
                        praiseNumTV.setText("" + prise);
                    }
                }

                @Override
                public void onFail(String s) {
                    LogUtil.e(TAG, TAG + "-dealPrise-onFail:" + s);
                    isPraised = PraiseManager.getInstance().addPraise("" + newsId);
                    showPriseBtn(isPraised);
                    ToastUtil.show(context, getResources().getString(R.string.prise_sucess));
                    int prise = ++praiseCount;
                    praiseNumTV.setText("" + prise);
                }

                @Override
                public void onComplete() {
                }
            });
        }else {
            // With false, no request is sent and only a toast is shown.
            ToastUtil.show(context, "您已经点过赞了");
        }
    }
    /**
     * Opens the comment screen, with the input box when {@code isInputComment} is set.
     */
    public void gotoCommentActivity(boolean isInputComment){
        // The extras carry isInput, newsid, topic and sourceType, and sourceType is always 0 from
        // this screen.
        Intent intent = new Intent(context, CommentActivity.class);
        Bundle bd = new Bundle();	//isInput,newsid,topic,sourceType
        bd.putBoolean("isInput",isInputComment);
        bd.putInt("newsid", newsId);
        bd.putString("topic", newsTitle);
        bd.putInt("sourceType", 0);
        try{
            // articleType is optional. When it is null or not an integer, parseInt throws and the
            // articleType extra is simply left out.
            bd.putInt("articleType", Integer.parseInt(articleType));
        }catch (Exception e){
        }
        intent.putExtras(bd);
        startActivity(intent);
    }

    @Override
    public boolean canBackFinish() {
        return false;
    }

    @Override
    protected void initParams(Bundle bundle) {
        columnName = bundle.getString("columnName");
        url = originalUrl = bundle.getString("url");
        isMall = bundle.getBoolean("isMall");
        if(isMall){
            mallHelper = new MallUrlLoader(this);
            mallHelper.init();
        }
        newsTitle = bundle.getString("news_title");
        newsId = bundle.getInt("news_id");
        articleType = bundle.getString("article_type");
        if (bundle.getInt("isAsk") == 1)
            originalUrl = url = getResources().getString(R.string.app_global_address).replace("api/","") + "link_detail?aid="+newsId+"&" +
                    getResources().getString(
                            R.string.sid);
        else if (url == null || url.equals("")) {
            originalUrl = url = getResources().getString(R.string.app_global_address).replace("api/","") + "link_detail?aid="+newsId+"&" +
                    getResources().getString(
                            R.string.sid);
        }
        LogUtil.d("HomeInviteCodeWebViewActivity ", url + "");
        newsAbstract = bundle.getString("news_abstract");
        leftImageUrl = bundle.getString("leftImageUrl");

        // getString returns null when isInviteCode is absent, which replaces the "0" default.
        // initWidgets compares with "1".equalsIgnoreCase, which accepts null.
        inviteCodeFlag = bundle.getString("isInviteCode");
        // getInt yields 0 for absent keys, so missing counts read as zero and comments stay open.
        discussClosed = bundle.getInt("discussClosed");
        commentCount = bundle.getInt("countComment");
        praiseCount = bundle.getInt("countPraise");
        columnFullName = bundle.getString("columnFullName");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_invite_code;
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
    public void leftMoveEvent() {

    }

    /**
     * rightMoveEvent closes the screen, while leftMoveEvent does nothing.
     */
    @Override
    public void rightMoveEvent() {
        finish();
    }

    @Override
    protected boolean shouldHideNavigationBar() {
        return false;
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();

        // Invite-code mode hides the article action bar and shows the toolbar. Every other flag
        // value, including null, does the opposite.
        if("1".equalsIgnoreCase(inviteCodeFlag)){
            content_botom.setVisibility(View.GONE);
            home_service_activity_toobar.setVisibility(View.VISIBLE);
        }else{
            content_botom.setVisibility(View.VISIBLE);
            home_service_activity_toobar.setVisibility(View.GONE);
        }
        // Closed discussion uses INVISIBLE, so the bar keeps its layout. When discussion is open,
        // the count is shown only if the isShowDiscussCount resource is "1".
        if (discussClosed == 1){
            commontBtn.setVisibility(View.INVISIBLE);
            commentNumTV.setVisibility(View.INVISIBLE);
        }else {
            commontBtn.setVisibility(View.VISIBLE);
            if ("1".equals(getResources().getString(R.string.isShowDiscussCount))){
                commentNumTV.setVisibility(View.VISIBLE);
            }else {
                commentNumTV.setVisibility(View.GONE);
            }
        }

        imgRightSubmit.setVisibility(View.VISIBLE);
        imgRightSubmit.setImageDrawable(DrawableTintUtil.tint(getResources().getDrawable(R.drawable.icon_close), ColorStateList.valueOf(getResources().getColor(R.color.toolbar_icon_bg))));

        // The activity registers with EventBus here, so getData receives DataEvents only after
        // initWidgets has run. onDestroy unregisters it.
        ShareSDK.initSDK(this);
        EventBus.getDefault().register(this);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each navigation resets pageLoaded, so onPageFinished re-evaluates the error
                // state.
                contentInitProgressbar.setVisibility(View.VISIBLE);
                pageLoaded = false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.d("shouldOverrideUrlLoading11111111111", url);
                // The userShare branch saves the code parameter on the stored account without
                // checking it. It shares an invite link only when type is non-empty and not
                // "null", and type must parse as an int.
                if(url.contains("userShare")){
                    HashMap<String, String> params = StringUtil.parseParams(url);
                    String type = MapValueReader.getValue(params, "type");
                    String code = MapValueReader.getValue(params, "code");
                    Account account = getAccountInfo();
                    if (account != null) {
                        account.inviteCode = code;
                        String jsonStr = new Gson().toJson(account);
                        updateAccountInfo(jsonStr);
                    }
                    LogUtil.d("contains", url+type);
                    if(type != null && !"".equals(type) && !type.equalsIgnoreCase("null")){
                        String desc = ReaderApplication.getInstace().getResources().getString(R.string.share_code_desc);
                        String title = ReaderApplication.getInstace().getResources().getString(R.string.share_code_title);
                        // share_code_desc is a format string whose placeholder receives the code.
                        desc = String.format(desc, code);
                        String sid = ReaderApplication.getInstace().getResources().getString(R.string.post_sid);
                        // The shared link is app_website followed by /invitecode_share, with code,
                        // sid and sc (both taken from post_sid) and app=1.
                        String url1 = ReaderApplication.getInstace().getResources().getString(R.string.app_website) + "/invitecode_share?" +
                                "code=" + code +
                                "&sid=" + sid +
                                "&sc=" + getResources().getString(R.string.post_sid) +
                                "&app=1";
                        ShareDispatcher.getInstance(HomeInviteCodeWebViewActivity.this).shareWebPage(desc,title,"","",url1,Integer.parseInt(type));
                    }
                }else if(url.contains("checkUserLogin")
                        || url.contains("checkuserlogin")){
                    // A logged-in user with a stored account gets their data pushed into the page.
                    // Otherwise the login screen opens with isdetail set, and a later successful
                    // DataEvent makes getData push the data.
                    if (readApp.isLogins && getAccountInfo() != null) {
                        loadAccountInfoToWeb();
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(HomeInviteCodeWebViewActivity.this, NewLoginActivity.class);
                        Bundle bd = new Bundle();
                        bd.putBoolean("isdetail", true);
                        intent.putExtras(bd);
                        startActivity(intent);
                    }
                }else if(url.contains("webjifen")) {
                    // This activity was given to MallUrlLoader as its MallUrlCallback, and
                    // getHomeMallUrl opens the mall when an address arrives.
                    getMalllUrlInfo();
                }else if(url.contains("jifenrule")) {
                    // Opens the credit rule page from app_website in HomeServiceWebViewActivity,
                    // titled with home_jifen_rule_tips.
                    Intent intent = new Intent();
                    Bundle bd = new Bundle();
                    String fullurl = ReaderApplication.getInstace().getResources().getString(R.string.app_website) + "/uc/ruleDefine?sc=" + ReaderApplication.getInstace().getResources().getString(R.string.post_sid);
                    bd.putString("url", fullurl);
                    bd.putString("columnName", getString(R.string.home_jifen_rule_tips));
                    intent.putExtras(bd);
                    intent.setClass(HomeInviteCodeWebViewActivity.this, HomeServiceWebViewActivity.class);
                    startActivity(intent);
                }else if(url.contains("sendCode")) {
                    HashMap<String, String> params = StringUtil.parseParams(url);
                    String code = MapValueReader.getValue(params, "code");
                    // Unlike the userShare branch, sendCode saves the code only when it is
                    // non-empty.
                    if (code != null && code.length()>0) {
                        Account account = getAccountInfo();
                        if (account != null) {
                            account.inviteCode = code;
                            String jsonStr = new Gson().toJson(account);
                            updateAccountInfo(jsonStr);
                        }
                    }
                } else if (url.contains("activateInvite")) {
                    // Passes the account uid to ActivationManager. Nothing happens when no account
                    // is stored.
                    Account account = getAccountInfo();
                    if (account != null) {
                        ActivationManager.getInstance().activate(account.getUid() + "");
                    }
                } else {
                    webView.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                LogUtil.e(TAG, TAG + "-onReceivedError-");
                // Only main-frame failures switch to the error layout, so a failed image or script
                // inside the page leaves the WebView visible. loadError then keeps onPageFinished
                // from marking the page loaded.
                if (request.isForMainFrame()) {
                    showError(true);
                    loadError = true;
                }
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                // loadError is cleared only by the retry click. After a main-frame error, every
                // later page finish therefore leaves pageLoaded false and keeps the error layout
                // shown.
                if (!pageLoaded && !loadError) {
                    pageLoaded = true;
                }
                if (pageLoaded)
                    showError(false);
                else
                    showError(true);

                // Passes columnFullName and url to commitDataBackAnalysis on each page finish.
                // onDestroy passes newsId instead.
                commitDataBackAnalysis(columnFullName, url+"");
            }
        });

        webView.setWebChromeClient(new WebChromeHandler());
        // The WebView is shown only through this frame, which showError hides and reveals.
        flHomeWebviewActivity.addView(webView);
        ImageView backID = (ImageView) ButterKnife.findById(HomeInviteCodeWebViewActivity.this, R.id.img_left_navagation_back);
        backID.setImageDrawable(DrawableTintUtil.tint(getResources().getDrawable(R.drawable.new_title_imagebtn_back), ColorStateList.valueOf(getResources().getColor(R.color.toolbar_icon_bg))));
        // The toolbar back arrow steps back through WebView history before closing the screen, the
        // same way onKeyDown does.
        backID.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Praise state comes from PraiseManager. When it reports the article praised, one is added
        // to the passed-in count for display, for example 7 shows as 8. The comment count text is
        // set only when it is positive.
        isPraised = PraiseManager.getInstance().isPraised("" + newsId);
        showPriseBtn(isPraised);
        praiseNumTV.setText(isPraised ? "" + (praiseCount + 1) : "" + praiseCount);
        if (commentCount > 0)
            commentNumTV.setText("" + commentCount);

        // Loads originalUrl, so the retry path reloads the first page rather than the last page
        // visited.
        webView.loadUrl(originalUrl);
    }

    public void getMalllUrlInfo() {
        // Creates the loader on demand when isMall was false at launch. The uid is passed only
        // when readApp.isLogins is set and an account is stored; otherwise null is passed.
        if (mallHelper == null) {
            mallHelper = new MallUrlLoader(this);
            mallHelper.init();
        }
        Account account = getAccountInfo();
        if (readApp.isLogins && account != null){
            mallHelper.loadMallUrl(account.getUid() + "", null);
        } else {
            mallHelper.loadMallUrl(null, null);
        }
    }

    @Override
    public void getHomeMallUrl(String url) {
        // Null or empty URLs are ignored. The credits listener is installed after CreditActivity
        // is started.
        if (!StringUtil.isEmpty(url)) {
            Intent intent = new Intent();
            intent.setClass(this, CreditActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);

            initCreditsListener();
        }
    }

    private void initCreditsListener(){
        // The listener is kept both in CreditActivity's static field and in this instance. That
        // lets onDestroy clear the static field only if it still points at this screen's listener,
        // not one set by a newer screen.
        CreditActivity.creditsListener = creditsListener = new CreditActivity.CreditsListener() {
            @Override
            public void onShareClick(WebView webview, String shareUrl, String imgUrl, String title, String desc) {
                String tp = String.format(ReaderApplication.getInstace().getResources().getString(R.string.jfmall_share_desc) , ReaderApplication.getInstace().getResources().getString(R.string.app_name));
                ShareHelper.getInstance(context).showShare(tp, title, "", imgUrl, shareUrl);
            }

            @Override
            public void onLoginClick(WebView webview, String type) {
                LogUtil.e("initCreditsListener", "-initCreditsListener-" + type);
                // Nothing happens when the user is already logged in.
                if (!readApp.isLogins) {
                    Intent it = new Intent(context, NewLoginActivity.class);
                    Bundle bd = new Bundle();
                    bd.putBoolean("isMallCredit", true);
                    bd.putString("redirect", type);
                    it.putExtras(bd);
                    startActivity(it);
                }
            }

            @Override
            public void onCopyCode(WebView webview, String result) {
                // The trimmed code goes to the clipboard before the dialog shows it.
                copy(result, context);
                new MaterialDialog.Builder(context).title(getString(R.string.home_quan_title)) //标题
                        .content(getString(R.string.home_quan_already_title) + result) //提示内容
                        .positiveText(getString(R.string.base_yes)) //确定
                        .negativeText(getString(R.string.base_no)) //取消
                        .show();
            }

            @Override
            public void onLocalRefresh(WebView webview, String total) {
                Toast.makeText(context, getString(R.string.home_jifen_total_title) + total, Toast.LENGTH_SHORT).show();
                // After a local refresh, the account uid is passed to ActivationManager, as in the
                // activateInvite branch.
                Account account = getAccountInfo();
                if (account != null){
                    ActivationManager.getInstance().activate(account.getUid() + "");
                }
            }
        };
    }

    public void copy(String content, Context context) {
        // Uses the text API of android.content.ClipboardManager. content must not be null, because
        // trim is called on it.
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content.trim());
    }

    private class WebChromeHandler extends WebChromeClient {
        public void onReceivedTitle(WebView view, String title) {
            // The page title is used only when no columnName was passed in, so an explicit column
            // name always takes precedence.
            if(StringUtil.isEmpty(columnName)) setTitle(title);
        }

        public void onProgressChanged(WebView view, int progress) {
            // The progress bar hides only at 100 and reappears on any lower value, so a following
            // load shows it again.
            if (progress == 100) {
                contentInitProgressbar.setVisibility(View.GONE);
            } else {
                contentInitProgressbar.setVisibility(View.VISIBLE);
            }
        }
    }

    public void showError(boolean show) {
        // The error layout and the WebView frame are never visible at the same time.
        if (show) {
            layoutError.setVisibility(View.VISIBLE);
            flHomeWebviewActivity.setVisibility(View.GONE);
        } else {
            layoutError.setVisibility(View.GONE);
            flHomeWebviewActivity.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean back = false;
        // Back steps through WebView history first and finishes the screen on the first page.
        // Other keys return false, which leaves them unhandled here.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            back = true;
        }else if ((keyCode == KeyEvent.KEYCODE_BACK && !webView.canGoBack())){
            finish();
        }
        return back;
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void getData(DataEvent event){
        // Runs on the main thread. Only a non-null event with success set pushes account data to
        // the page.
        if (event != null && event.success){
            loadAccountInfoToWeb();
        }

    }

    private void loadAccountInfoToWeb() {
        final Account account = getAccountInfo();

        if (account != null) {
            // userID is filled from the uid before the account is serialized for postUserInfo.
            account.userID = account.getUid() + "";
        }
        LogUtil.d("loadHtmlActiveAlertDialog", "loadHtmlActiveAlertDialog : "+account);
        if (account != null ) {
            LogUtil.d("newsdetail loadHtmlActiveAlertDialog:", account.toString());
            final int uid = account.getUid();
            userInviteCode = account.inviteCode ;
            // A missing code or the text "null" becomes empty, so the page receives '' rather than
            // 'null'.
            if(userInviteCode == null || "null".equalsIgnoreCase(userInviteCode)){
                userInviteCode = "";
            }
            // Two separate JavaScript calls are made: userCodeFromClient gets the uid and the
            // escaped invite code, and postUserInfo gets the serialized account. runOnUiThread
            // runs them immediately on the main thread and queues them from any other thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d("newsdetail runOnUiThread:", userInviteCode + " : " + uid);
                    webView.loadUrl("javascript: userCodeFromClient('"+ uid +"','"+ escapeJs(userInviteCode) +"')");
                }
            });


            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d("newsdetail runOnUiThread:",userInviteCode+" : "+uid);
                    webView.loadUrl("javascript: postUserInfo('"+Account.objectToString(account)+"')");
                }
            });
        }
    }

    /**
     * Escapes a value for use inside a single-quoted JavaScript string.
     */
    private static String escapeJs(String value) {
        // Backslashes are doubled before quotes are escaped. In the other order, the backslash
        // added for a quote would itself be doubled; done this way, it's becomes it\'s.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onDestroy reports newsId, not the url used in onPageFinished.
        commitDataBackAnalysis(columnFullName, ""+newsId);
        EventBus.getDefault().unregister(this);
        // Clears the static listener only when it is still this screen's.
        if (CreditActivity.creditsListener == creditsListener) {
            CreditActivity.creditsListener = null;
        }
        if (flHomeWebviewActivity != null) {
            // The WebView is detached from its frame before it is destroyed, and the field is then
            // nulled.
            flHomeWebviewActivity.removeView(webView);
        }

        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }
}
