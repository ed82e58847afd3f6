/*
 * Shows one live broadcast: a header that is a banner, a start-time notice or a PLVideoView player
 * with up to four selectable stream lines, above a two-page pager with a live detail fragment and
 * a chat fragment. Stream data arrives as LiveDetailMessage events on the main thread. setData
 * stores the response and its line list, and when playing is set and shouldPlayNow agrees it runs
 * updateLiveData, which applies stream status, then schedule state, then title and summary. Line
 * taps, the continue-play button and status changes all lead back into updateLiveData, so
 * selectedLine, currentStatus, playUrl and videoType are state shared across those steps. Starts
 * and stops of playback acquire or release the screen wake lock, each guarded by isHeld, and
 * onPause/onResume carry the lock across pauses.
 */
package com.galvovex.product.newsdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.CommentBaseActivity;
import com.galvovex.product.comment.presenter.CommentPresenter;
import com.galvovex.product.home.bean.EventMessage;
import com.galvovex.product.home.bean.LiveDetailMessage;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;
import com.galvovex.product.newsdetail.bean.CountsBean;
import com.galvovex.product.newsdetail.bean.LivingResponse;
import com.galvovex.shihuabao.newsdetail.bean.SeeLiving;
import com.galvovex.product.newsdetail.fragments.DetailLivingFragment;
import com.galvovex.product.share.ShareUtils;
import com.galvovex.product.util.DateUtils;
import com.galvovex.product.util.FavoriteUtils;
import com.galvovex.product.util.ToastUtils;
import com.galvovex.product.welcome.beans.ConfigResponse;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播详情界面
 */
public class LivingListItemDetailActivity extends CommentBaseActivity implements View.OnClickListener,
        DetailLivingFragment.LivingStateListener {

    @Bind(R.id.tablayout)
    TabLayout mTablayout;
    @Bind(R.id.question_viewPager)
    ViewPager mViewPager;
    @Bind(R.id.btn_is_play)
    TextView goOnPlay;
    @Bind(R.id.see_list_item_detail_back)
    ImageView seeListItemDetailBack;
    @Bind(R.id.see_list_item_detail_share)
    ImageView seeListItemDetailShare;
    @Bind(R.id.see_list_item_detail_btn_discussing)
    Button seeListItemDetailBtnDiscussing;
    @Bind(R.id.see_list_item_detail_btn_living)
    Button seeListItemDetailBtnLiving;
    @Bind(R.id.player_button_fullScreen)
    ImageView fullScreenBtn;
    @Bind(R.id.player_seekbar_process)
    SeekBar playSeekBar;
    @Bind(R.id.is_play_layout)
    LinearLayout isContinuePlayLayout;
    @Bind(R.id.live_pic_layout)
    RelativeLayout picAbsLayout;
    @Bind(R.id.live_title)
    TextView liveTitle;
    /**
     * Status text under the player; showStatusMessage owns both its text and its visibility.
     */
    @Bind(R.id.live_staus)
    TextView liveStatus;
    @Bind(R.id.live_notic_time)
    TextView noticeTime;
    @Bind(R.id.md_pro_living_progressbar)
    MaterialProgressBar progressBar;
    /**
     * Made visible only when ended-state playback starts in showStatusMessage; nothing here hides
     * it again.
     */
    @Bind(R.id.playback_tag)
    View playback_tag;

    /**
     * Looked up by id in initViews rather than bound by ButterKnife.
     */
    TextView headerTitle;
    /**
     * headerImage and liveAbstract are static, so they outlive this instance; onDestroy clears
     * them only while they still point at this activity's own views, which leaves a newer
     * instance's views alone.
     */
    public static ImageView headerImage;
    public static TextView liveAbstract;
    @Bind(R.id.live_notic_layout)
    LinearLayout noticeLayout;
    @Bind(R.id.see_list_item_detail_comment)
    RelativeLayout seeListItemDetailComment;

    @Bind(R.id.video_layout)
    FrameLayout videoLayout;
    @Bind(R.id.PLVideoView)
    PLVideoView mVideoView;

    /**
     * The launch Bundle kept from handleArguments; setupTabs adds comment keys to this same object
     * and hands it to the comment fragment as its arguments.
     */
    private Bundle arguments2;

    /**
     * Must be non-null by initViews, which reads its title and, through setupTabs, parses its
     * fileId as an int.
     */
    private SeeLiving seeLiving;
    /**
     * Read from the "newsid" extra, 0 when absent; passed to the detail fragment and placed in the
     * share link.
     */
    private int newsId3;
    private String shareImageUrl;
    private String shareUrl;
    private String shareContent;
    private String fullNodeName;
    // 直播类型
    private int liveType = -1;
    /**
     * 直播集合
     */
    private List<LivingResponse.VideoEntity> videos = new ArrayList<>();
    /**
     * 评论审核类型，"2"时隐藏评论入口
     */
    private String auditType = "";

    /**
     * 是否匿名评论
     */
    private boolean showAnonymous = false;
    /**
     * Holds the four line buttons; hidden in banner mode and in the short player size.
     */
    @Bind(R.id.line_Layout)
    LinearLayout lineLayout;
    @Bind(R.id.line_one)
    TextView lineOne;
    @Bind(R.id.line_two)
    TextView lineTwo;
    @Bind(R.id.line_three)
    TextView lineThree;
    @Bind(R.id.line_four)
    TextView lineFour;
    // 当前线路
    private int selectedLine = 1;
    //稿件播放状态
    private int mainStatus = -1;
    //流播放状态
    private String currentStatus = "0";

    @Bind(R.id.player_icon_close_bottom)
    ImageView closeBtn;
    @Bind(R.id.player_bottombar)
    LinearLayout playCtrlLayout;
    @Bind(R.id.player_button_play)
    ImageView playBtn;
    @Bind(R.id.live_take_num)
    TextView liveTakeNum;
    /**
     * Changed only by enterFullScreen and exitFullScreen; back press, close and size switching
     * check it so portrait is restored first.
     */
    private boolean fullScreen;//全屏
    /**
     * The container's own params, captured in setPlayState and resized in place by setupBannerMode
     * and setVideoMode; exitFullScreen puts this object back after enterFullScreen swapped in
     * match-parent params.
     */
    private android.view.ViewGroup.LayoutParams layoutParams;
    /**
     * Address last handed to the player: the selected line's live URL, or its playback URL in the
     * ended state; completion and the switch-mode button reload from it.
     */
    private String playUrl;
    private PlayerClickListener playerClickListener;
    @Bind(R.id.palyer_switchmode_button)
    TextView switchmodeBtn;
    private PowerManager powerManager;
    /**
     * Screen-bright lock created in onCreate; callers check isHeld before acquire and release, so
     * it is held at most once.
     */
    private PowerManager.WakeLock wakeLock;
    // 暂停时是否持有屏幕锁，恢复时重新获取
    private boolean wakeLockHeldBeforePause = false;
    /**
     * 0 for the tall player, 1 for the short strip; set only by setVideoMode and starts at 0.
     */
    private int playMode;
    /**
     * Starts true so the first pushed LiveDetailMessage can start the stream; user pause or close,
     * and some status messages, clear it.
     */
    private boolean playing = true;
    private LivingPagerAdapter pagerAdapter;
    private DetailLivingFragment detailFragment;
    private LiveCommentListFragment commentFragment;
    private List<Fragment> fragments;
    /**
     * Copied from app settings in initData; forced to true by the continue-play button.
     */
    private boolean autoPlay; //是否自动播放
    /**
     * Latest pushed response; null until the first LiveDetailMessage, and updateLiveData and its
     * helpers read it without null checks.
     */
    private LivingResponse livingResponse;
    //稿件直播类型
    private int videoType = -1;

    @Bind(R.id.switch_mode_btn)
    ImageView switchBtn;

    /**
     * Stays at its last value until a response is stored; state 0 then reads it from the response
     * config.
     */
    private String bannerUrl; //直播banner


    /**
     * In full screen, back only returns to the portrait layout; a second back leaves the activity.
     */
    @Override
    public void onBackPressed() {
        if (fullScreen) {
            exitFullScreen();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Stores the launch extras; liveType defaults to -1 and newsid to 0 when missing, and
     * seeLiving is cast from a Serializable extra.
     */
    @Override
    protected void handleArguments(Bundle arguments) {
        arguments2 = arguments;
        seeLiving = (SeeLiving) arguments.getSerializable("seeLiving");
        fullNodeName = arguments.getString("fullNodeName", "");
        liveType = arguments.getInt("liveType", -1);
        newsId3 = arguments.getInt("newsid");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.see_list_item_detail;
    }

    @Override
    protected boolean showTitleBar() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return "直播";
    }

    @Override
    protected boolean enableSwipeBack() {
        return false;
    }

    /**
     * Builds the static header, tabs and comment entry before any stream data exists, then shows
     * the banner header through setPlayState(0); if no response has arrived yet, bannerUrl is
     * still null at that point.
     */
    @Override
    protected void initViews() {
        commentPresenter = new CommentPresenter(this, app);
        liveTitle.setText(seeLiving.title);

        mTablayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.theme_color));
        mTablayout.setTabTextColors(getResources().getColor(R.color.text_color_333), getResources().getColor(R.color.theme_color));

        headerTitle = (TextView) findViewById(R.id.header_title);
        headerImage = (ImageView) findViewById(R.id.header_image);
        liveAbstract = (TextView) findViewById(R.id.live_pic_abstract);
        headerTitle.setText(seeLiving.title);
        setupTabs();

        // Comment settings come from app config; without config or a discuss block, auditType
        // stays empty and showAnonymous stays false.
        if (app.configResponse != null) {
            ConfigResponse.Discuss discuss = app.configResponse.getDiscuss();
            if (discuss != null) {
                auditType = discuss.getAuditType();
                showAnonymous = discuss.isShowAnonymous();//是否允许匿名评论 true表示允许匿名评论
            }
        }
        // A blank auditType leaves the comment entry as the layout set it; "2" uses INVISIBLE so
        // the bar keeps its space in the layout.
        if (!StringUtils.isBlank(auditType)) {
            if (!auditType.equals("2")) {
                //非保密
                seeListItemDetailComment.setVisibility(View.VISIBLE);
            } else {
                //保密
                seeListItemDetailComment.setVisibility(View.INVISIBLE);
            }
        }
        setPlayState(0);
    }

    /**
     * 根据状态设置头部布局：0 banner，1 视频播放，2 直播预告
     */
    private void setPlayState(int state) {
        // Params are re-read on every call, so the saved object is whatever is attached now; the
        // shared reset hides the normal header and the title before each state shows what it
        // needs.
        layoutParams = videoLayout.getLayoutParams();
        findViewById(R.id.normal_live_header).setVisibility(View.GONE);
        liveTitle.setVisibility(View.GONE);
        videoLayout.setVisibility(View.VISIBLE);
        switch (state) {
            case 0:
                // Before any response arrives bannerUrl keeps its previous value, null at first,
                // and Glide is given that.
                if (livingResponse != null) {
                    bannerUrl = livingResponse.getMain().getConfig().getAppBanner();
                }
                setupBannerMode();
                picAbsLayout.setVisibility(View.VISIBLE);
                liveTitle.setVisibility(View.VISIBLE);
                Glide.with(this).load(bannerUrl).a().c().diskCacheStrategy(DiskCacheStrategy.ALL).into(headerImage);
                break;
            case 1:
                // prepareVideo switches to the tall player, rebinds listeners and may start
                // playback before the line buttons are sized to the list.
                prepareVideo();
                if (videos.size() > 0) {
                    liveTitle.setVisibility(View.VISIBLE);
                }
                // 根据线路数量显示线路按钮
                switch (videos.size()) {
                    // Buttons follow the stream count: with 3 streams lines one to three are
                    // visible and four is INVISIBLE; one stream or more than four leave the
                    // buttons as they were.
                    case 2:
                        lineOne.setVisibility(View.VISIBLE);
                        lineTwo.setVisibility(View.VISIBLE);
                        lineThree.setVisibility(View.INVISIBLE);
                        lineFour.setVisibility(View.INVISIBLE);
                        break;
                    case 3:
                        lineOne.setVisibility(View.VISIBLE);
                        lineTwo.setVisibility(View.VISIBLE);
                        lineThree.setVisibility(View.VISIBLE);
                        lineFour.setVisibility(View.INVISIBLE);
                        break;
                    case 4:
                        lineOne.setVisibility(View.VISIBLE);
                        lineTwo.setVisibility(View.VISIBLE);
                        lineThree.setVisibility(View.VISIBLE);
                        lineFour.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
                break;
            case 2:
                setupBannerMode();
                liveTakeNum.setVisibility(View.GONE);
                picAbsLayout.setVisibility(View.VISIBLE);
                noticeLayout.setVisibility(View.VISIBLE);
                liveTitle.setVisibility(View.VISIBLE);
                // The span from index 6 to length-2 covers exactly the time: the prefix "本次直播将于"
                // is 6 characters and the suffix "开始" is 2, so a 19-character time gives a
                // 27-character text styled over 6..25.
                String notice = "本次直播将于" + livingResponse.getMain().getStartTime() + "开始";
                SpannableString spannable = new SpannableString(notice);
                spannable.setSpan(new TextAppearanceSpan(this, R.style.live_notice_time_text), 6,
                        notice.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                noticeTime.setText(spannable, TextView.BufferType.SPANNABLE);
                break;
            default:
                break;
        }
    }

    // 隐藏播放器，只显示banner区域
    private void setupBannerMode() {
        // The banner strip is a fifth of the screen width: 1080 px wide gives 216 px high. Player,
        // line picker, size toggle and status text are all hidden.
        int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        layoutParams.height = (int) (width * 0.2);
        videoLayout.setLayoutParams(layoutParams);
        playCtrlLayout.setVisibility(View.GONE);
        lineLayout.setVisibility(View.GONE);
        mVideoView.setVisibility(View.GONE);
        switchBtn.setVisibility(View.GONE);
        switchmodeBtn.setVisibility(View.GONE);
        liveStatus.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {

    }

    /**
     * Subscribes this activity to LiveDetailMessage and CountsMessage events; onDestroy
     * unregisters.
     */
    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        autoPlay = app.appSettings.isAutoPlay;
    }

    @Override
    public void showLoading() {

    }

    /**
     * The detail fragment gets its own bundle; the comment fragment reuses the launch bundle with
     * comment options added.
     */
    private void setupTabs() {
        fragments = new ArrayList<>();
        detailFragment = new DetailLivingFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("seeLiving", seeLiving);
        bundle.putInt("newsid", newsId3);
        detailFragment.setArguments(bundle);
        commentFragment = new LiveCommentListFragment();
        // These keys overwrite any of the same name in the launch extras, so "newsid" there
        // becomes the numeric fileId, not the launch newsid.
        arguments2.putBoolean("showSubmitFrame", true);
        arguments2.putBoolean("canReply", false);
        //newsid 是 int类型  而 seeLiving.fileId String 类型
        arguments2.putInt("newsid", (Integer.valueOf(seeLiving.fileId)));
        arguments2.putInt("source", 1);
        arguments2.putString("sourceType", "1");
        arguments2.putInt("type", 0);
        commentFragment.setArguments(arguments2);
        // Order matters: index 0 is the live detail and index 1 the chat room, matching
        // getPageTitle and the first-page check in flingToLeft.
        fragments.add(detailFragment);
        fragments.add(commentFragment);

        pagerAdapter = new LivingPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        mTablayout.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.d("getCurrentItem", "= " + mViewPager.getCurrentItem());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void commitCommentSuccess(String result) {

    }

    @Override
    public void commitCommentFailed(String result) {

    }

    /**
     * Sets the base class reply target and flag before opening the comment sheet, so the submitted
     * text goes out as a reply.
     */
    @Override
    public void replyComment(int replyParentId) {
        //回复评论
        this.replyParentId = replyParentId;
        replying = true;
        showCommentDialog(false);
        bottomSheetDialog.show();
    }

    @Override
    public void showError() {

    }


    /**
     * ButterKnife binds all these ids here; bindPlayerListeners also sets this activity as
     * listener on several of them, which still routes to this same handler.
     */
    @OnClick({R.id.player_button_play,
            R.id.see_list_item_detail_share,
            R.id.see_list_item_detail_btn_discussing,
            R.id.see_list_item_detail_btn_living,
            R.id.see_list_item_detail_comment,
            R.id.player_button_fullScreen,
            R.id.video_layout,
            R.id.player_icon_close_bottom,
            R.id.btn_is_play,
            R.id.see_list_item_detail_back,
            R.id.line_one,
            R.id.line_two,
            R.id.line_three,
            R.id.line_four,
            R.id.switch_mode_btn,
            R.id.palyer_switchmode_button})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.switch_mode_btn:
                switchPlayerMode();
                break;
            // Pause keeps the stream position and releases the screen lock; resume continues and
            // re-acquires it, and playing tracks which one happened.
            case R.id.player_button_play:
                if (mVideoView.isPlaying()) {
                    playBtn.setImageResource(R.drawable.ic_media_play);
                    mVideoView.pause();
                    if (wakeLock != null && wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                    playing = false;
                } else {
                    playBtn.setImageResource(R.drawable.ic_media_pause);
                    mVideoView.start();
                    if (wakeLock != null && !wakeLock.isHeld()) {
                        wakeLock.acquire();
                    }
                    playing = true;
                }
                break;
            // Re-opens the player after close: restores the tall size if the short strip was
            // active, reloads playUrl from scratch and starts it.
            case R.id.palyer_switchmode_button:
                if (playMode == 1) {
                    setVideoMode(0);
                }
                switchmodeBtn.setVisibility(View.GONE);
                mVideoView.setVisibility(View.VISIBLE);
                playCtrlLayout.setVisibility(View.VISIBLE);
                playBtn.setImageResource(R.drawable.ic_media_pause);
                mVideoView.setVideoPath(playUrl);
                mVideoView.start();
                playing = true;
                if (wakeLock != null && !wakeLock.isHeld()) {
                    wakeLock.acquire();
                }
                break;
            case R.id.player_button_fullScreen:
                if (fullScreen) {
                    exitFullScreen();
                } else {
                    enterFullScreen();
                }
                break;
            // Close stops the stream fully rather than pausing, clears playing so later pushes do
            // not restart it, and swaps the player for the switch-mode button.
            case R.id.player_icon_close_bottom:
                mVideoView.stopPlayback(); //停止播放
                playing = false;
                if (wakeLock != null && wakeLock.isHeld()) {
                    wakeLock.release();
                }
                if (fullScreen) {
                    exitFullScreen();
                }
                switchmodeBtn.setVisibility(View.VISIBLE);
                mVideoView.setVisibility(View.GONE);
                playCtrlLayout.setVisibility(View.GONE);
                break;
            // Tapping the video area toggles the controls only for liveType 1; an INVISIBLE bar
            // matches neither branch and is left as is.
            case R.id.video_layout:
                if (liveType == 1) { //视频直播
                    if (playCtrlLayout.getVisibility() == View.VISIBLE) {
                        playCtrlLayout.setVisibility(View.GONE);
                    } else if (playCtrlLayout.getVisibility() == View.GONE) {
                        playCtrlLayout.setVisibility(View.VISIBLE);

                    }
                }
                break;
            // Continue-play forces autoPlay on, so the next updateLiveData hides the prompt and
            // starts the live stream, or loads the playback URL in the ended state.
            case R.id.btn_is_play:
                if (!mVideoView.isPlaying()) {
                    autoPlay = true;
                    updateLiveData();
                }
                break;
            case R.id.see_list_item_detail_back:
                finish();
                break;
            case R.id.see_list_item_detail_share:
                share();
                break;
            // Each line button maps to videos index button-1 and acts only if that many streams
            // exist and the button is shown. playUrl and videoType are written before the
            // blank-URL return, so a blank line changes them but not selectedLine.
            case R.id.line_one:
                if (videos.size() >= 1 && lineOne.getVisibility() == View.VISIBLE) {
                    playUrl = videos.get(0).getAppLiveUrl();
                    videoType = videos.get(0).getType();
                    if (mVideoView == null || StringUtils.isBlank(playUrl)) return;
                    selectedLine = 1;
                    // updateLiveData reads selectedLine, so it must be set first; the highlight
                    // then marks this button and resets the other three.
                    updateLiveData();
                    lineOne.setTextColor(getResources().getColor(R.color.theme_color));
                    lineOne.setBackgroundResource(R.drawable.living_detail_stroke_bg_selected);

                    lineTwo.setTextColor(getResources().getColor(R.color.white));
                    lineTwo.setBackgroundResource(R.drawable.living_detail_stroke_bg);

                    lineThree.setTextColor(getResources().getColor(R.color.white));
                    lineThree.setBackgroundResource(R.drawable.living_detail_stroke_bg);

                    lineFour.setTextColor(getResources().getColor(R.color.white));
                    lineFour.setBackgroundResource(R.drawable.living_detail_stroke_bg);
                }
                break;
            case R.id.line_two:

                if (videos.size() >= 2 && lineTwo.getVisibility() == View.VISIBLE) {
                    playUrl = videos.get(1).getAppLiveUrl();
                    videoType = videos.get(1).getType();
                    if (mVideoView == null || StringUtils.isBlank(playUrl)) return;
                    selectedLine = 2;
                    updateLiveData();
                    lineTwo.setTextColor(getResources().getColor(R.color.theme_color));
                    lineTwo.setBackgroundResource(R.drawable.living_detail_stroke_bg_selected);

                    lineOne.setTextColor(getResources().getColor(R.color.white));
                    lineOne.setBackgroundResource(R.drawable.living_detail_stroke_bg);

                    lineThree.setTextColor(getResources().getColor(R.color.white));
                    lineThree.setBackgroundResource(R.drawable.living_detail_stroke_bg);

                    lineFour.setTextColor(getResources().getColor(R.color.white));
                    lineFour.setBackgroundResource(R.drawable.living_detail_stroke_bg);
                }
                break;
            case R.id.line_three:

                if (videos.size() >= 3 && lineThree.getVisibility() == View.VISIBLE) {
                    playUrl = videos.get(2).getAppLiveUrl();
                    videoType = videos.get(2).getType();
                    if (mVideoView == null || StringUtils.isBlank(playUrl)) return;
                    selectedLine = 3;
                    updateLiveData();
                    lineThree.setTextColor(getResources().getColor(R.color.theme_color));
                    lineThree.setBackgroundResource(R.drawable.living_detail_stroke_bg_selected);

                    lineOne.setTextColor(getResources().getColor(R.color.white));
                    lineOne.setBackgroundResource(R.drawable.living_detail_stroke_bg);

                    lineTwo.setTextColor(getResources().getColor(R.color.white));
                    lineTwo.setBackgroundResource(R.drawable.living_detail_stroke_bg);

                    lineFour.setTextColor(getResources().getColor(R.color.white));
                    lineFour.setBackgroundResource(R.drawable.living_detail_stroke_bg);
                }
                break;
            case R.id.line_four:
                if (videos.size() >= 4 && lineFour.getVisibility() == View.VISIBLE) {
                    playUrl = videos.get(3).getAppLiveUrl();
                    videoType = videos.get(3).getType();
                    if (mVideoView == null || StringUtils.isBlank(playUrl)) return;
                    selectedLine = 4;
                    updateLiveData();
                    lineFour.setTextColor(getResources().getColor(R.color.theme_color));
                    lineFour.setBackgroundResource(R.drawable.living_detail_stroke_bg_selected);

                    lineOne.setTextColor(getResources().getColor(R.color.white));
                    lineOne.setBackgroundResource(R.drawable.living_detail_stroke_bg);

                    lineTwo.setTextColor(getResources().getColor(R.color.white));
                    lineTwo.setBackgroundResource(R.drawable.living_detail_stroke_bg);

                    lineThree.setTextColor(getResources().getColor(R.color.white));
                    lineThree.setBackgroundResource(R.drawable.living_detail_stroke_bg);

                }
                break;
            // With anonymous comments allowed the sheet opens for anyone; otherwise a missing user
            // gets a toast and the login screen.
            case R.id.see_list_item_detail_comment:
                user = getUser();

                if (showAnonymous) {
                    //允许匿名评论
                    showCommentDialog(false);
                    bottomSheetDialog.show();
                } else {
                    if (user != null) {
                        //不是匿名评论，需要用户登陆
                        showCommentDialog(false);
                        bottomSheetDialog.show();
                    } else {
                        ToastUtils.show(context, "请先登录");
                        startActivity(new Intent(context, NewLoginActivity.class));
                    }
                }
                break;
            default:
                break;
        }
    }

    // 停止播放并切换视频区域大小
    private void switchPlayerMode() {
        // Same teardown as the close button except playing is left unchanged; afterwards the
        // height toggles between the two sizes.
        mVideoView.stopPlayback(); //停止播放
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (fullScreen) {
            exitFullScreen();
        }
        switchmodeBtn.setVisibility(View.VISIBLE);
        mVideoView.setVisibility(View.GONE);
        playCtrlLayout.setVisibility(View.GONE);

        if (playMode == 0) {
            setVideoMode(1);
        } else {
            setVideoMode(0);
        }
    }

    /**
     * 设置视频播放尺寸：0 大尺寸，1 小尺寸
     */
    private void setVideoMode(int mode) {
        // Only modes 0 and 1 are handled; any other value leaves size at 0.0 and the container
        // height at zero.
        double size = 0.0;
        switch (mode) {
            case 0:
                playMode = 0;
                // 0.5625 is 9/16: a 1080 px wide screen gives a 607 px tall player, 607.5
                // truncated.
                size = 0.5625;
                lineLayout.setVisibility(View.VISIBLE);
                liveTakeNum.setVisibility(View.VISIBLE);
                updateSwitchIcon(false);
                break;
            case 1:
                playMode = 1;
                // Short strip: 1080 × 0.2625 = 283.5, so 283 px; the line picker and viewer count
                // hide to fit.
                size = 0.2625;
                lineLayout.setVisibility(View.GONE);
                liveTakeNum.setVisibility(View.GONE);
                updateSwitchIcon(true);
                break;
        }
        android.view.WindowManager wm = (android.view.WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        layoutParams.height = (int) (width * size);
        videoLayout.setLayoutParams(layoutParams);
    }

    /**
     * The short mode shows the down arrow and the tall mode the up arrow.
     */
    private void updateSwitchIcon(boolean toUp) {
        if (toUp) {
            switchBtn.setImageResource(R.drawable.down_btn);
        } else {
            switchBtn.setImageResource(R.drawable.up_btn);
        }

    }


    //分享
    public void share() {
        // Sharing goes through commitComment with a null comment.
        commitComment(null);
    }

    /**
     * Records the share first, then uses the first attachment as the image if there is one; with
     * newsId3 12 and fileId 345 the link is prefix/12/345?site followed by the site id.
     */
    public void commitComment(String comment) {
        FavoriteUtils.getInstance(app).recordShare(seeLiving.fileId + "", fullNodeName);
        if (seeLiving != null) {
            if (seeLiving != null && seeLiving.attachments != null && seeLiving.attachments
                    .size() > 0) {
                shareImageUrl = seeLiving.attachments.get(0).url;
            }
            if (seeLiving != null) {
                shareContent = seeLiving.content;
                shareUrl = ReaderApplication.shareUrlPrefix + "/" + newsId3 + "/" + seeLiving.fileId +
                        "?site" + ReaderApplication.siteId;
            }
            ShareUtils.getInstance(context).share(seeLiving.title, shareContent, "", shareImageUrl, shareUrl, comment);
        }
    }

    /**
     * Status of the selected line, or "0" when selectedLine points past the list; selectedLine
     * starts at 1, so with an empty list the check 0 < 0 fails and "0" is returned.
     */
    public String getCurrentStatus2() {
        int index = selectedLine - 1;
        return videos.size() >= 0 && index < videos.size() ? videos.get(index).getCurrentStatus() : "0";
    }

    /**
     * Same bounds rule as getCurrentStatus2, returning null instead of "0" when the line is
     * missing.
     */
    public String getCurrentLiveUrl() {
        int index = selectedLine - 1;
        return videos.size() >= 0 && index < videos.size() ? videos.get(index).getAppLiveUrl() : null;
    }


    /**
     * Here play toggles by stopping and reloading playUrl rather than pausing, and close also
     * clears playing after swapping in the switch-mode button.
     */
    private class PlayerClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.player_button_play:
                    if (mVideoView.isPlaying()) {
                        playBtn.setImageResource(R.drawable.ic_media_play);
                        mVideoView.stopPlayback();
                        if (wakeLock != null && wakeLock.isHeld()) {
                            wakeLock.release();
                        }
                        playing = false;
                    } else {
                        playBtn.setImageResource(R.drawable.ic_media_pause);
                        mVideoView.setVideoPath(playUrl);
                        if (wakeLock != null && !wakeLock.isHeld()) {
                            wakeLock.acquire();
                        }
                        playing = true;
                    }
                    break;
                case R.id.palyer_switchmode_button:
                    switchmodeBtn.setVisibility(View.GONE);
                    mVideoView.setVisibility(View.VISIBLE);
                    playCtrlLayout.setVisibility(View.VISIBLE);
                    playBtn.setImageResource(R.drawable.ic_media_pause);
                    mVideoView.setVideoPath(playUrl);
                    if (wakeLock != null && !wakeLock.isHeld()) {
                        wakeLock.acquire();
                    }
                    playing = true;
                    break;
                case R.id.player_button_fullScreen:
                    if (fullScreen) {
                        exitFullScreen();
                    } else {
                        enterFullScreen();
                    }
                    break;
                case R.id.player_icon_close_bottom:
                    mVideoView.stopPlayback(); //停止播放
                    if (wakeLock != null && wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                    if (fullScreen) {
                        exitFullScreen();
                    }
                    switchmodeBtn.setVisibility(View.VISIBLE);
                    mVideoView.setVisibility(View.GONE);
                    playCtrlLayout.setVisibility(View.GONE);
                    playing = false;
                    break;
                case R.id.video_layout:
                    if (playCtrlLayout.getVisibility() == View.VISIBLE) {
                        playCtrlLayout.setVisibility(View.GONE);
                    } else if (playCtrlLayout.getVisibility() == View.GONE) {
                        playCtrlLayout.setVisibility(View.VISIBLE);

                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * The page count is fixed at 2 and must match the fragments list built in setupTabs.
     */
    private class LivingPagerAdapter extends FragmentPagerAdapter {

        public LivingPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? "直播" : "聊天室";
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * 竖屏且位于第一页时左滑关闭界面
     */
    @Override
    public boolean flingToLeft(float e1x, float e2x) {
        Log.d("flingToLeft", "= " + mViewPager.getCurrentItem());
        boolean isExit = false;
        // Closes only in portrait on the first page, so left flings on the chat page or in
        // landscape are not consumed; returns whether it closed.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && mViewPager.getCurrentItem() == 0) {
            finish();
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
            isExit = true;
        }
        return isExit;
    }


    /* * * * * * * * * * * 横竖屏以及播放器功能 * * * * * * * * * * */

    private void prepareVideo() {
        // Order: size and buffering indicator first, then listeners, then the autoplay decision.
        setupVideoView();
        bindPlayerListeners();
        resumePlaybackIfNeeded();
    }

    private void setupVideoView() {
        setVideoMode(0);
        mVideoView.setBufferingIndicator(progressBar);
        // The spinner shows right away only when the selected stream reports status "1".
        if ("1".equals(currentStatus)) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void bindPlayerListeners() {
        playerClickListener = new PlayerClickListener();
        playBtn.setOnClickListener(LivingListItemDetailActivity.this);
        fullScreenBtn.setOnClickListener(LivingListItemDetailActivity.this);
        closeBtn.setOnClickListener(LivingListItemDetailActivity.this);
        switchmodeBtn.setOnClickListener(LivingListItemDetailActivity.this);
        videoLayout.setOnClickListener(LivingListItemDetailActivity.this);
        goOnPlay.setOnClickListener(LivingListItemDetailActivity.this);

        mVideoView.setOnPreparedListener(new PLMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(PLMediaPlayer plMediaPlayer) {
            }
        });
        mVideoView.setOnInfoListener(new PLMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(PLMediaPlayer plMediaPlayer, int what, int extra) {
                return false;
            }
        });

        mVideoView.setOnCompletionListener(new PLMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(PLMediaPlayer plMediaPlayer) {
                //播放结束后重新加载当前地址
                mVideoView.setVideoPath(playUrl);
                // Completion only reloads playUrl, with no start call here, and re-takes the wake
                // lock if it was released.
                if (wakeLock != null && !wakeLock.isHeld()) {
                    wakeLock.acquire();
                }
            }
        });

        // Errors are only logged; returning true reports them as handled by this listener.
        mVideoView.setOnErrorListener(new PLMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(PLMediaPlayer plMediaPlayer, int errorCode) {
                Log.e("PLMediaPlayer", "Error code" + errorCode); //打印错误码
                return true;
            }
        });
    }

    /**
     * Without autoPlay the continue-play prompt shows and nothing starts; with it, playback starts
     * only when the selected stream's status is "1".
     */
    private void resumePlaybackIfNeeded() {
        if (autoPlay) {
            isContinuePlayLayout.setVisibility(View.GONE);
            if (mVideoView != null && "1".equals(currentStatus)) {
                mVideoView.start();
                playing = true;
                if (wakeLock != null && !wakeLock.isHeld()) {
                    wakeLock.acquire();
                }
                if (playBtn != null) {
                    playBtn.setImageResource(R.drawable.ic_media_pause);
                }
            }
        } else {
            isContinuePlayLayout.setVisibility(View.VISIBLE);
        }
    }


    private void setPortrait() {
        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void setLandscape() {
        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Replaces the container params with match-parent ones and forces landscape; the saved
     * layoutParams stay untouched for exitFullScreen.
     */
    public void enterFullScreen() {
        videoLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setLandscape();
        fullScreen = true;
    }

    public void exitFullScreen() {
        videoLayout.setLayoutParams(layoutParams);
        setPortrait();
        fullScreen = false;
    }

    /**
     * The lock keeps the screen bright while held, and ON_AFTER_RELEASE keeps it lit briefly after
     * release; it is created here but not acquired.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        wakeLock = this.powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "LivingListItemActivity");
    }

    @Override
    protected void onDestroy() {
        // Stops playback and drops the lock, then unregisters from EventBus before clearing the
        // static views.
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
        EventBus.getDefault().unregister(this);
        if (headerImage == findViewById(R.id.header_image)) {
            headerImage = null;
        }
        if (liveAbstract == findViewById(R.id.live_pic_abstract)) {
            liveAbstract = null;
        }
    }

    /**
     * Playback is stopped, not paused, and the icon set to play; a held lock is released and
     * remembered for onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null) {
            if (playBtn != null) playBtn.setImageResource(R.drawable.ic_media_play);
            mVideoView.stopPlayback();
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLockHeldBeforePause = true;
        }
    }

    /**
     * Only the lock is restored; playback restarts only through a later push or a button.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (wakeLockHeldBeforePause && wakeLock != null && !wakeLock.isHeld()) {
            wakeLock.acquire();
        }
        wakeLockHeldBeforePause = false;
    }

    /**
     * Expects a non-null response with main and config; a null video list becomes empty so size
     * checks elsewhere work, and videoType defaults to the first line's type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setData(LiveDetailMessage message) {
        if (message != null) {
            livingResponse = message.livingResponse;
            // 当前流线路集合
            videos = livingResponse.getMain().getConfig().getVideos();
            if (videos == null) {
                videos = new ArrayList<>();
            }
            // 默认稿件直播状态
            if (videos != null && videos.size() > 0) {
                videoType = videos.get(0).getType();
            }
            if (message.livingResponse != null && message.livingResponse.getMain() != null) {
                LivingResponse.MainEntity main = message.livingResponse.getMain();
                if (main != null) {
                    liveType = main.getType();
                }
            }
            // Pushes only refresh the screen while playing is true. It starts true, so the first
            // push can start the stream. After the user stops or closes it, pushes are ignored
            // until something sets it again.
            if (playing) {
                // Passes when the item status is 0, its start time has passed, or the selected
                // line's status differs from the last applied one.
                if (shouldPlayNow()) {
                    updateLiveData();
                }
            }


        }
    }

    /**
     * 更新直播数据和界面*
     */
    private void updateLiveData() {
        // Order: status first sets mainStatus, currentStatus, playUrl and the player path;
        // schedule then rebuilds the header, which may run prepareVideo; info last fills in the
        // summary and title.
        applyLiveStatus(livingResponse);
        applyScheduleState(livingResponse);
        //简介标题等信息
        showLiveInfo(livingResponse);
    }

    /**
     * Example: item status 1, start time still ahead and stream status unchanged at "1" gives
     * false, so the push is ignored.
     */
    private boolean shouldPlayNow() {
        return isStatusLive() || isStreamChanged();
    }

    private boolean isStatusLive() {
        // Item status 0 counts as live on its own, without a start-time check.
        int status = livingResponse.getMain().getStatus();
        Log.i("LivingListItemActivity", "稿件状态：" + status);
        return status == 0 || isStartTimeReached();
    }

    /**
     * Parses without fractional seconds; a ParseException is logged and counts as not reached.
     */
    private boolean isStartTimeReached() {
        boolean isLive = false;
        try {
            String startTime = livingResponse.getMain().getStartTime();
            Date startTime1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(startTime);
            Date now = new Date();
            if (now.after(startTime1)) {
                isLive = true;
            }
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return isLive;
    }

    /**
     * Compares against currentStatus, which only applyLiveStatus updates; last applied "0" and now
     * "1" gives true, so a stream coming back triggers a refresh.
     */
    private boolean isStreamChanged() {
        boolean isLive = false;
        try {
            String currentStatus1 = getCurrentStatus2();//当前直播状态，1正常直播，其他不正常
            Log.i("LivingListItemActivity", "当前流状态：" + currentStatus1);
            if (!currentStatus.equals(currentStatus1)) {
                isLive = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isLive;
    }

    private void applyLiveStatus(LivingResponse livingResponse) {

        // mainStatus 1 means live and 2 ended; any other value leaves the status text and player
        // as they were.
        mainStatus = livingResponse.getMain().getStatus();//稿件的状态 1直播，2回放
        currentStatus = getCurrentStatus2();//当前直播状态，1正常直播，其他不正常
        playUrl = getCurrentLiveUrl(); //缓存播放的实时地址
        // The path is set to the live URL before branching, even for the ended state.
        mVideoView.setVideoPath(playUrl);
        if (mainStatus == 1) {
            //直播状态
            if (videoType == 1) {
                // Line type 1 shows as running whatever the stream status; other types need status
                // exactly "1", so empty or "0" shows the paused message.
                showStatusMessage(LIVE_RUNNING);
            } else {
                if (TextUtils.isEmpty(currentStatus) || !currentStatus.equals("1")) { //非正常直播
                    showStatusMessage(LIVE_STOP);
                } else {
                    showStatusMessage(LIVE_RUNNING);
                }
            }
        } else if (mainStatus == 2) {
            //直播结束状态(回放)
            if (TextUtils.isEmpty(videos.get(selectedLine - 1).getAppPlaybackUrl())) {
                // Ended with no playback URL on the selected line: the player is hidden and the
                // come-back-later message shown.
                showStatusMessage(LIVE_END_PLAYBACK_FAILED);
            } else {

                // With a playback URL but autoPlay off, only playUrl changes and the player keeps
                // the live path set above.
                playUrl = videos.get(selectedLine - 1).getAppPlaybackUrl();
                if (autoPlay) {
                    mVideoView.setVideoPath(playUrl); //缓存播放的回放地址
                    if (wakeLock != null && !wakeLock.isHeld()) {
                        wakeLock.acquire();
                    }
                    showStatusMessage(LIVE_END_PLAYBACK_SHOW);
                }

            }
        }
    }


    /**
     * Runs after applyLiveStatus, so playUrl ends as the selected line's live address even when a
     * playback address was picked there.
     */
    private void applyScheduleState(LivingResponse livingResponse) {
        if (livingResponse != null) {
            if (videos != null && videos.size() > 0) {
                playUrl = videos.get(selectedLine - 1).getAppLiveUrl();
            }
            String startTimeStr = livingResponse.getMain().getStartTime();//获取稿件的直播开始时间
            // Uses DateUtils with fractional seconds; a null result falls through to the
            // stream-count branch.
            Date startTime = DateUtils.parseDate(startTimeStr, "yyyy-MM-dd HH:mm:ss.S");
            if (startTime != null && startTime.after(new Date())) { //开始时间未到
                setPlayState(2);
            } else {
                // Future start gives the notice header, state 2. Otherwise 0 streams gives the
                // banner, 1 to 4 give the player in state 1, and more than four leave the header
                // unchanged.
                switch (videos.size()) { //根据流线路设置播放状态
                    case 0:
                        setPlayState(0);
                        break;
                    case 1:
                        setPlayState(1);
                        break;
                    case 2:
                        setPlayState(1);
                    case 3:
                        setPlayState(1);
                    case 4:
                        setPlayState(1);
                        break;
                }
            }
        }

    }

    /**
     * A blank summary is hidden; this relies on the static liveAbstract still pointing at this
     * activity's view.
     */
    private void showLiveInfo(LivingResponse livingResponse) {
        if (StringUtils.isBlank(livingResponse.getMain().getContent())) { //直播简介
            liveAbstract.setVisibility(View.GONE);
        } else {
            liveAbstract.setVisibility(View.VISIBLE);
            liveAbstract.setText(livingResponse.getMain().getContent());
        }
        liveTitle.setText(livingResponse.getMain().getTitle());
    }

    /**
     * Status codes for showStatusMessage; LIVE_STOP keeps playing true, while the other stopping
     * codes clear it.
     */
    private static final int LIVE_INTRO = 11; //未开始直播状态
    private static final int LIVE_RUNNING = 12; //正在直播
    private static final int LIVE_STOP = 13; //暂停直播
    private static final int LIVE_CUT_OTHER_PLAY = 14; //请切换到其他线路播放
    private static final int LIVE_END_PLAYBACK_FAILED = 15; //直播结束,回放不可用
    private static final int LIVE_END_PLAYBACK_SHOW = 16; //直播结束,正常播放回放

    /**
     * Shows the status line first; the running and playback states hide it again and leave message
     * null, and liveType 0 hides it in every case after the text is set.
     */
    private void showStatusMessage(int status) {
        String message = null;
        liveStatus.setVisibility(View.VISIBLE);
        switch (status) {
            case LIVE_INTRO:
                message = "直播将于" + livingResponse.getMain().getStartTime() + "开始";
                break;
            case LIVE_RUNNING:
                if ("1".equals(currentStatus)) { //直播数据加载中
                    progressBar.setVisibility(View.VISIBLE);
                }
                liveStatus.setVisibility(View.GONE);
                mVideoView.setVisibility(View.VISIBLE);
                // Starts only when idle, so repeated pushes during a running stream do not restart
                // it.
                if (!mVideoView.isPlaying()) {
                    mVideoView.setVideoPath(playUrl);
                    mVideoView.start();
                    playing = true;
                    if (wakeLock != null && !wakeLock.isHeld()) {
                        wakeLock.acquire();
                    }
                    playBtn.setImageResource(R.drawable.ic_media_pause);
                }
                break;
            case LIVE_STOP:
                progressBar.setVisibility(View.GONE);
                mVideoView.stopPlayback(); //停止播放
                // playing stays true: this stop comes from the stream status, so a later push can
                // restart it.
                if (wakeLock != null && wakeLock.isHeld()) {
                    wakeLock.release();
                }
                mVideoView.setVisibility(View.GONE);

                message = "直播员暂时离开";
                break;
            case LIVE_CUT_OTHER_PLAY:
                mVideoView.stopPlayback(); //停止播放
                playing = false;
                if (wakeLock != null && wakeLock.isHeld()) {
                    wakeLock.release();
                }
                mVideoView.setVisibility(View.GONE);
                message = "建议切换到其他线路继续观看直播";
                break;
            case LIVE_END_PLAYBACK_FAILED:
                progressBar.setVisibility(View.GONE);
                mVideoView.setVisibility(View.GONE);
                message = "直播已结束，稍后回来看精彩回放";
                mVideoView.stopPlayback(); //停止播放
                playing = false;
                if (wakeLock != null && wakeLock.isHeld()) {
                    wakeLock.release();
                }
                break;
            case LIVE_END_PLAYBACK_SHOW:
                // Playback also shows the spinner and the playback tag over the player.
                progressBar.setVisibility(View.VISIBLE);
                liveStatus.setVisibility(View.GONE);
                mVideoView.setVisibility(View.VISIBLE);
                playback_tag.setVisibility(View.VISIBLE);
                if (!mVideoView.isPlaying()) {
                    mVideoView.setVideoPath(playUrl);
                    mVideoView.start();
                    playing = true;
                    if (wakeLock != null && !wakeLock.isHeld()) {
                        wakeLock.acquire();
                    }
                    playBtn.setImageResource(R.drawable.ic_media_pause);
                }
                break;

        }
        liveStatus.setText(message);
        if (liveType == 0) {
            liveStatus.setVisibility(View.GONE);
        }
    }


    /**
     * Viewer count from the counts push; countsBean is read without a null check. A click count of
     * 58 shows "58人参加".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setData(EventMessage.CountsMessage countsMessage) {
        if (countsMessage != null) {
            CountsBean countsBean = countsMessage.countsBean;
            //参与人数
            liveTakeNum.setText(countsBean.getCountClick() + "人参加");
        }
    }
}
