/*
 * Shows one video news item: it plays the video and puts header text, recommended videos and
 * comments into one list, with comment, collect and share actions. initWidgets builds the
 * presenters from columnId and newsId2, which initParams reads from the launch bundle, and also
 * reads the member and the discussion settings. initData then starts the detail, comment-count and
 * collect-state loads. The presenters report back through the ContentView and VideoDetailView
 * callbacks, which all feed a single VideoListAdapter created by whichever callback comes first.
 * onNewsChanged switches to another item by clearing state and running initWidgets and initData
 * again.
 */
package com.galvovex.product.newsdetail;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.CommentBaseActivity;
import com.galvovex.product.comment.presenter.CommentPresenter;
import com.galvovex.product.comment.bean.Comment;
import com.galvovex.shihuabao.comment.ui.CommentActivity;
import com.galvovex.product.digital.util.ClickFilter;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.digital.callback.RequestCallback;
import com.galvovex.shihuabao.memberCenter.ui.NewLoginActivity;
import com.galvovex.product.newsdetail.api.CommentService;
import com.galvovex.product.newsdetail.adapter.VideoListAdapter;
import com.galvovex.shihuabao.newsdetail.bean.NewsDetailResponse;
import com.galvovex.product.newsdetail.bean.VideoRecommendBean;
import com.galvovex.product.newsdetail.controller.NewsDetailPresenterImpl;
import com.galvovex.product.newsdetail.contract.VideoDetailView;
import com.galvovex.product.newsdetail.presenter.DetailPresenter;
import com.galvovex.product.newsdetail.presenter.NewsDetailPresenter;
import com.galvovex.product.newsdetail.view.ContentView;
import com.galvovex.product.share.ShareUtils;
import com.galvovex.product.util.CollectStore;
import com.galvovex.product.util.DateUtils;
import com.galvovex.product.util.FavoriteUtils;
import com.galvovex.product.util.HtmlUtils;
import com.galvovex.product.util.ToastUtils;
import com.galvovex.product.view.MyVideoPlayerView;
import com.galvovex.product.welcome.beans.ConfigResponse;
import com.galvovex.product.widget.ListViewOfNews;
import com.galvovex.product.widget.TypefaceTextView;

import java.util.List;

/**
 * 视频Video详情页
 */
public class DetailVideoActivity extends CommentBaseActivity implements ContentView,VideoDetailView {

    @Bind(R.id.video_videoview)
    MyVideoPlayerView vVideoView;
    @Bind(R.id.content_view_audio)
    FrameLayout frame_audio;
    @Bind(R.id.video_detail_time)
    TextView time;

    @Bind(R.id.video_progress)
    View mProgressView;
    @Bind(R.id.video_list)
    ListViewOfNews mListView;
    @Bind(R.id.video_detail_title)
    TextView title;
    @Bind(R.id.video_detail_read)
    TextView readCount;
    @Bind(R.id.layout_detail_bottom)
    public RelativeLayout layoutBottom;

    @Bind(R.id.img_btn_detail_collect)
    public View collectBtn;
    @Bind(R.id.img_btn_detail_share)
    public View shareBtn;

    @Bind(R.id.img_btn_detail_collect_cancle)
    public View collectCancleBtn;

    @Bind(R.id.img_detail_praise)
    public View praiseBtn;
    @Bind(R.id.img_detail_praise_cancle)
    public View praiseCancleBtn;

    @Bind(R.id.img_btn_comment_publish)
    public View commontBtn;
    @Bind(R.id.img_btn_commont_viewer)
    View imgBtnCommontViewer;
    @Bind(R.id.tv_detailed_comment_num)
    TypefaceTextView commentNumText;

    @Bind(R.id.comment_list_layout)
    LinearLayout commentListLayout;
    @Bind(R.id.tv_detail_praise_num)
    public TypefaceTextView praiseNumTV;

    /**
     * Created and acquired in onResume and released in onPause, so the screen stays bright only
     * while the activity is in front.
     */
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;

    /**
     * Set in onPause only if the player was playing, and cleared in onResume once playback is
     * started again.
     */
    private boolean wasPlayingBeforePause;
    private boolean paused;
    private Account user;

    /**
     * Article and column ids from the launch bundle; newsId2 is replaced by onNewsChanged and sent
     * with every comment, collect and share call.
     */
    private int columnId;
    private int newsId2;
    private String fullNodeName;
    private NewsDetailResponse newsDetail;
    private String imageUrl;
    private NewsDetailPresenter detailPresenter;
    private DetailPresenter videoPresenter;
    private VideoListAdapter videoListAdapter;
    /**
     * Stays "0" when no signed-in member exists, and that value is what the collect calls send.
     */
    private String uid = "0";
    private String userName;

    /**
     * Mirrors collected as 1 or 0 and is passed to the collect call.
     */
    private int favoriteState = 0;
    private boolean collected = false;
    /**
     * Sent as the source id in both the collect-check and the collect calls.
     */
    private String sourceId = "0";

    /**
     * Set when a collect request is sent and cleared in onCollectResult, so a second tap before
     * the reply only shows a wait message.
     */
    private boolean collectBusy = false;

    /**
     * One-shot flag: the first recommendations load scrolls the list, then the flag is cleared so
     * later loads keep the user's position.
     */
    private boolean isFromList = false;

    /**
     * Read from the app config's discuss section; auditType "2" hides the comment buttons and
     * showAnonymous allows commenting without a login.
     */
    private String auditType = "";
    private boolean showAnonymous = false;

    @Override
    protected boolean shouldShowTitle() {
        return false;
    }

    @Override
    protected String getHomeTitle() {
        return null;
    }

    @Override
    protected void initWidgets() {
        // Presenters are rebuilt on every call, including from onNewsChanged, so they always carry
        // the current newsId2 and columnId.
        detailPresenter = new NewsDetailPresenterImpl(this, newsId2, readApp, columnId);
        videoPresenter = new DetailPresenter(columnId, newsId2, false, false);
        commentPresenter = new CommentPresenter(this, readApp);
        videoPresenter.attachDetailView(this);
        mListView.setDivider(null);
        vVideoView.setMode(22);
        vVideoView.setActivity(this);

        user = getAccount();
        if (user != null && user.getMember() != null) {
            uid = user.getMember().getUid();
            userName = user.getMember().getUsername();
        }

        if (readApp.config != null) {
            ConfigResponse.Discuss discuss = readApp.config.getDiscuss();
            if (discuss != null) {
                auditType = discuss.getAuditType();
                showAnonymous = discuss.isShowAnonymous();
            }
        }

        // A blank auditType leaves both comment buttons as the layout sets them; only a non-blank
        // value changes their visibility.
        if (!StringUtils.isBlank(auditType)) {
            if (!auditType.equals("2")) {
                commontBtn.setVisibility(View.VISIBLE);
                imgBtnCommontViewer.setVisibility(View.VISIBLE);
            } else {
                commontBtn.setVisibility(View.INVISIBLE);
                imgBtnCommontViewer.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void initData() {
        // The three loads run independently, and their callbacks can arrive in any order.
        detailPresenter.load();
        loadCommentCount();
        loadVideoDetail();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detailvideo;
    }

    @Override
    protected void handleArguments(Bundle arguments) {
    }

    @Override
    protected void initParams(Bundle arguments) {
        if (arguments != null) {
            columnId = arguments.getInt("column_id");
            newsId2 = arguments.getInt("news_id");
            fullNodeName = arguments.getString("fullNodeName");
            imageUrl = arguments.getString("leftImageUrl");
            isFromList = arguments.getBoolean("isFromList", false);
        }
    }

    @Override
    protected boolean shouldHideNavigationBar() {
        return false;
    }

    @Override
    public void onLoadStart() {
        mProgressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadComplete() {
        mProgressView.setVisibility(View.GONE);
    }

    @Override
    public void onAlert(String alert) {

    }

    @Override
    public void onLoadError(String url) {

    }

    @Override
    public void onLoadEmpty() {

    }

    @Override
    public void playVideo(String url) {
        vVideoView.setVideoURI(url);
    }

    @Override
    public void onRecommendsLoaded(List<VideoRecommendBean> recommends) {
        // The first callback to run creates the adapter with only its own part. For example, if
        // recommendations arrive first, comments and header text start as null and "" and are
        // filled in later by the setters.
        if (videoListAdapter == null) {
            videoListAdapter = new VideoListAdapter(this, recommends, null, this, "", "");
            mListView.setAdapter(videoListAdapter);
        } else {
            videoListAdapter.setRecommends(recommends);
            videoListAdapter.notifyDataSetChanged();
        }

        if (mListView != null && isFromList) {
            isFromList = false;
            if (recommends != null) {
                // Jumps past the recommendations. For example, with 3 recommendations the
                // selection becomes position 5; a null list leaves the position unchanged.
                mListView.setSelection(recommends.size() + 2);
            }
        }
    }

    @Override
    public void onCommentsLoaded(List<Comment> comments) {
        if (videoListAdapter == null) {
            videoListAdapter = new VideoListAdapter(this, null, comments, this, "", "");
            mListView.setAdapter(videoListAdapter);
        } else {
            videoListAdapter.setComments(comments);
            videoListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showDetail(NewsDetailResponse news) {
        this.newsDetail = news;
        //将新闻的标题显示在界面上
        title.setText(news.title);
        String time1 = DateUtils.formatTime(news.publishtime);
        time.setText(time1);
        //设置浏览次数
        readCount.setText(news.countClick + "次播放");
        String content = HtmlUtils.stripHtml(news.content);
        if (videoListAdapter == null) {
            // attAbstract + "" turns a null abstract into the text "null" rather than passing
            // null; content is the article body with its HTML stripped.
            videoListAdapter = new VideoListAdapter(this, null, null, this, news.attAbstract + "", content);
            mListView.setAdapter(videoListAdapter);
        } else {
            videoListAdapter.setHeaderInfo(news.attAbstract + "", content);
            videoListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onNewsChanged(int newsId, String leftImageUrl) {
        newsId2 = newsId;
        imageUrl = leftImageUrl;
        // Clearing the adapter lets the next callbacks build a fresh one, and pausing then
        // resetting the player stops the old video before initWidgets and initData load the new
        // item.
        newsDetail = null;
        videoListAdapter = null;
        vVideoView.pause();
        vVideoView.reset();
        initWidgets();
        initData();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d("DetailVideoActivity", "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
        // The orientation is read from the current resources, not from newConfig. Landscape adds
        // the fullscreen and no-limits window flags, and portrait clears the same two flags.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.d("DetailVideoActivity", "切换为横屏");
            vVideoView.onLandscape();
            final WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.d("DetailVideoActivity", "切换为竖屏");
            vVideoView.onPortrait();
            final WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    @OnClick({R.id.img_btn_comment_publish, R.id.img_btn_commont_viewer, R.id.img_btn_detail_collect,
            R.id.lldetail_back, R.id.img_btn_detail_share,R.id.img_btn_detail_collect_cancle})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lldetail_back://返回
                finish();
                break;
            case R.id.img_btn_comment_publish://评论
                if (!ClickFilter.isFastClick()) {
                    // The account is read again on each tap, so a login made after the screen
                    // opened is seen here.
                    user = getAccount();
                    // With anonymous comments allowed, the input opens even when user is null;
                    // otherwise a missing account shows a toast and opens the login screen.
                    if (showAnonymous) {
                        openCommentInput();
                        showCommentDialog(false);
                        bottomSheetDialog.show();
                    } else if (user != null) {
                        openCommentInput();
                        showCommentDialog(false);
                        bottomSheetDialog.show();
                    } else {
                        ToastUtils.show(context, "请先登录");//请先登录
                        startActivity(new Intent(context, NewLoginActivity.class));
                    }
                }
                break;
            case R.id.img_btn_commont_viewer://评论列表
                if (!ClickFilter.isFastClick()) {
                    openCommentActivity(false);
                }
                break;
            case R.id.img_btn_detail_collect://收藏
            case R.id.img_btn_detail_collect_cancle:
                if (!this.collectBusy) {
                    this.collectBusy = true;
                    // The current favoriteState is sent so the presenter knows whether this is an
                    // add (0) or a removal (1).
                    this.videoPresenter.collect(this.readApp.serverUrl, this.uid, ReaderApplication.siteId, sourceId, this.newsId2, this.favoriteState);
                } else {
                    ToastUtils.show(context, "正在处理请稍后");
                }
                break;
            case R.id.img_btn_detail_share://分享
                if (!ClickFilter.isFastClick()) {
                    showShareDialog();
                }
                break;
        }
    }

    /**
     * A fling closes the screen with a slide-out animation only in portrait; in landscape it
     * returns false so the fling is not consumed.
     */
    public boolean onFling(float start, float velocity) {
        Configuration conf = getResources().getConfiguration();
        if (conf.orientation == Configuration.ORIENTATION_PORTRAIT) {
            finish();
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
            return true;
        }
        return false;
    }

    private void openCommentInput() {
        // Mirrors the extras of openCommentActivity, but stores them as this activity's arguments
        // before showCommentDialog runs in onClick.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isInput", true);
        bundle.putInt("newsid", this.newsId2);
        bundle.putInt("source", 0);
        bundle.putInt("type", 0);
        bundle.putBoolean("isPdf", false);
        bundle.putString("imageUrl", imageUrl);
        // The title is null until showDetail has stored the detail.
        bundle.putString("title", newsDetail != null ? newsDetail.title : null);
        bundle.putString("fullNodeName",fullNodeName);
        setArguments(bundle);
    }

    public void showShareDialog() {
        share(null);
    }

    public void share(String backTo) {
        // The share is recorded in FavoriteUtils and CollectStore even when no detail has loaded
        // yet, although the share sheet itself needs newsDetail.
        FavoriteUtils.getInstance(readApp).onShare(newsId2 + "", fullNodeName);
        CollectStore.getInstance(readApp).onShare(newsId2 + "", fullNodeName);
        if(newsDetail!=null){
            // The link is webUrl, a slash, the news id, then "?site" directly followed by siteKey;
            // for news id 42 that is webUrl/42?site plus the key.
            ShareUtils.getInstance(this).share(newsDetail.title, newsDetail.subtitle.toString(), "", imageUrl,
                    readApp.webUrl+"/"+newsId2+"?site"+ReaderApplication.siteKey, backTo);
        }
    }

    @Override
    public void leftMoveEvent() {

    }

    @Override
    public void rightMoveEvent() {
        finish();
    }

    public void openCommentActivity(boolean isInput) {
        Intent intent = new Intent(context, CommentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isInput", isInput);
        bundle.putInt("newsid", this.newsId2);
        bundle.putInt("source", 0);
        bundle.putInt("type", 0);
        bundle.putBoolean("isPdf", false);
        bundle.putString("imageUrl", imageUrl);
        bundle.putString("title", newsDetail != null ? newsDetail.title : null);
        bundle.putString("fullNodeName",fullNodeName);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        vVideoView.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;

        // Only a player that exists and is playing sets wasPlayingBeforePause, so onResume does
        // not start a video the user had paused.
        if (vVideoView.getVideoPlayer().mediaPlayer != null) {
            if (vVideoView.getVideoPlayer().mediaPlayer.isPlaying()) {
                wasPlayingBeforePause = true;
                vVideoView.pause();
            }
        }
        if (wakeLock != null) {
            wakeLock.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A new wake lock is made on every resume, so each lock is released once in the next
        // onPause.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "DetailVideoActivity");
        wakeLock.acquire();
        if (wasPlayingBeforePause) {
            wasPlayingBeforePause = false;
            // Playback resumes through the underlying media player directly, not through
            // vVideoView.
            vVideoView.getVideoPlayer().mediaPlayer.start();
        }
    }

    private void loadVideoDetail() {
        // Sends the current uid, so a visitor is checked with the default "0".
        videoPresenter.checkCollect(readApp.serverUrl, uid, newsId2, ReaderApplication.siteId, sourceId);
    }

    public void loadCommentCount() {
        CommentService commentService = CommentService.getInstance();
        commentService.getCommentCount(readApp.token, newsId2, 0, new RequestCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String data) {
                // A null or empty count leaves the label as it was; only a failure sets it to "0".
                if (data != null && data.length() > 0) {
                    commentNumText.setText(data);
                }
            }

            @Override
            public void onFail(String result) {
                if (commentNumText != null) {
                    commentNumText.setText("0");
                }
            }
        });
    }

    @Override
    public void disableCollectButtons() {
        // Both buttons are made unclickable until updateCollectState turns them on again.
        collectBtn.setClickable(false);
        collectCancleBtn.setClickable(false);
    }

    @Override
    public void updateCollectState(boolean isCollected) {
        collectBtn.setClickable(true);
        collectCancleBtn.setClickable(true);
        // Keeps collected, favoriteState and which button is visible in step: the cancel button
        // shows only while the item is collected.
        if (isCollected) {
            collected = true;
            favoriteState = 1;
            collectBtn.setVisibility(View.GONE);
            collectCancleBtn.setVisibility(View.VISIBLE);
        } else {
            collected = false;
            favoriteState = 0;
            collectBtn.setVisibility(View.VISIBLE);
            collectCancleBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCollectResult(String flag) {
        // Only the exact text "true" counts as success. The state then flips from the old
        // collected value: removal if it was collected, addition if not.
        if (!StringUtils.isBlank(flag) && "true".equals(flag)) {
            FavoriteUtils.getInstance(readApp).onCollect(newsId2 + "", fullNodeName);
            com.mobclick.android.MobclickAgent.onEvent(context, "android_collect_news", fullNodeName);
            if (collected) {
                ToastUtils.show(context, "已从我的收藏中移除");
                collectBtn.setVisibility(View.VISIBLE);
                collectCancleBtn.setVisibility(View.GONE);
                collected = false;
                favoriteState = 0;
            } else {
                ToastUtils.show(context, "收藏成功");
                collectBtn.setVisibility(View.GONE);
                collectCancleBtn.setVisibility(View.VISIBLE);
                collected = true;
                favoriteState = 1;
                com.mobclick.android.MobclickAgent.onEvent(context, "add2Fav");
            }
        } else {
            ToastUtils.show(context, "收藏接口异常");
        }
        // Cleared on success and on failure alike, so the next tap can send a new request.
        this.collectBusy = false;
    }
}
