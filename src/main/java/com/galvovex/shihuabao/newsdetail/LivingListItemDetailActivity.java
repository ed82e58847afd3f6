/*
 * Shows one live-broadcast item. The top area holds a video player or a header image, and below it
 * a two-page pager holds a detail fragment and a comment list. handleArguments reads the item and
 * subscribes to EventBus. initData then builds the animations, configures the player, creates the
 * fragments and pager, reports view events and prepares the reminder button. Each sticky LiveEvent
 * reaching setHeaderInfo decides what the top area shows: a not-started panel, a header image with
 * description, a Wi-Fi or paused prompt, or live or replay playback. Two handlers share the
 * playback state. mainHandler retries the stream and hides the controller, while progressHandler
 * polls the position every 200 ms. onDestroy clears both handlers and stops the player.
 */
package com.galvovex.shihuabao.newsdetail;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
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
import com.galvovex.product.base.CommentBaseActivity;
import com.galvovex.product.comment.presenter.CommentPresenter;
import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.comment.ui.CommentListFragment;
import com.galvovex.shihuabao.common.ArticleReadChecker;
import com.galvovex.shihuabao.common.reminder.ReminderBean;
import com.galvovex.shihuabao.common.reminder.ReminderManager;
import com.galvovex.shihuabao.common.reminder.ReminderManager2;
import com.galvovex.shihuabao.newsdetail.bean.LivingResponse;
import com.galvovex.shihuabao.newsdetail.bean.SeeLiving;
import com.galvovex.shihuabao.newsdetail.fragments.DetailLivingFragment;
import com.galvovex.shihuabao.newsdetail.model.LiveEvent;
import com.galvovex.shihuabao.newsdetail.model.LivingRepository;
import com.galvovex.shihuabao.share.ShareHelper;
import com.galvovex.shihuabao.util.DateUtil;
import com.galvovex.shihuabao.util.LogUtil;
import com.galvovex.shihuabao.util.NetworkUtil;
import com.galvovex.shihuabao.util.NetworkUtil2;
import com.galvovex.shihuabao.util.StringUtil;
import com.galvovex.shihuabao.util.ToastUtil;
import com.galvovex.shihuabao.view.RatioFrameLayout;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Describe：直播预告列表item详情页面 <br>
 */
public class LivingListItemDetailActivity extends
        CommentBaseActivity
        implements ViewPager.OnPageChangeListener, View.OnClickListener {

    @Bind(R.id.see_list_item_detail_btn_living)
    TextView seeListItemDetailBtnLiving;
    @Bind(R.id.see_list_item_detail_btn_discussing)
    TextView seeListItemDetailBtnDiscussing;
    @Bind(R.id.see_list_item_detail_fragment_content)
    FrameLayout seeListItemDetailFragmentContent;
    @Bind(R.id.viewpager_detail_fragment_content)
    ViewPager viewpagerDetailFragmentContent;
    @Bind(R.id.see_list_item_detail_back)
    ImageView seeListItemDetailBack;
    @Bind(R.id.see_list_item_detail_comment)
    ImageView seeListItemDetailComment;
    @Bind(R.id.see_list_item_detail_share)
    ImageView seeListItemDetailShare;
    @Bind(R.id.img_live_desc_show)
    ImageView img_live_desc_show;

    @Bind(R.id.see_list_item_detail__living_fragment__header_bg)
    ImageView ivLiveHeader;

    @Bind(R.id.see_list_item_detail__living_fragment__header_title)
    TextView tvLiveDescription;
    @Bind(R.id.iv_back) ImageView iv_back;
    @Bind(R.id.tv_live_title) TextView tv_live_title;
    @Bind(R.id.iv_live_play) ImageView iv_live_play;
    @Bind(R.id.iv_full_screen) ImageView iv_full_screen;
    @Bind(R.id.mediacontroller_progress) SeekBar mediacontroller_progress;
    @Bind(R.id.rf_top_living) RatioFrameLayout rf_top_living;
    @Bind(R.id.plVideoTextureView) PLVideoTextureView plVideoTextureView;
    @Bind(R.id.media_controller) RelativeLayout media_controller;
    @Bind(R.id.layout_live_title) RelativeLayout layout_live_title;
    @Bind(R.id.layout_live_time) LinearLayout layout_live_time;
    @Bind(R.id.tv_live_startTime) TextView tv_live_startTime;
    @Bind(R.id.tv_live_totalTime) TextView tv_live_totalTime;

    @Bind(R.id.tv_live_joinnum) TextView tv_live_joinnum;
    @Bind(R.id.layout_des) LinearLayout layout_des;
    @Bind(R.id.layout_live_refresh) RelativeLayout layoutLiveRefresh;
    @Bind(R.id.tv_start_time) TextView tv_start_time;
    @Bind(R.id.tv_join_count) TextView tv_join_count;
    @Bind(R.id.btn_startAlert) TextView btn_startAlert;
    @Bind(R.id.layout_live_notstart) RelativeLayout layout_live_notstart;
    @Bind(R.id.layout_live_video) FrameLayout layout_live_video;
    @Bind(R.id.tv_refresh_alert) TextView tvRefreshAlert;
    @Bind(R.id.btn_refresh_start) TextView btnRefreshStart;
    @Bind(R.id.iv_header_top) ImageView ivHeaderTop;

    /**
     * The bundle given to handleArguments. setupFragments later adds comment-specific keys to it
     * and hands the whole bundle to the comment fragment as its arguments, so handleArguments must
     * run first.
     */
    private Bundle extras;

    /**
     * The item being shown. Its fileId and linkID are turned into ints with Integer.valueOf in
     * several places, so a non-numeric value throws NumberFormatException during initData or when
     * the reminder is toggled.
     */
    private SeeLiving seeLiving;
    public String columnFullName;
    /**
     * Together with isMyComment, this selects the cid form of the share link instead of the aid
     * form in shareShow.
     */
    private boolean isFromGeTui = false;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private DetailPagerAdapter pagerAdapter;
    /**
     * Records which tab was tapped last, so a second tap on the same tab calls that fragment's
     * onTabReselected. Only taps update it; swiping the pager does not.
     */
    private boolean isLivingTab = true;
    private boolean isMyComment = false;
    private DetailLivingFragment detailFragment;
    private CommentListFragment commentFragment;
    /**
     * Set in onPause and cleared in onResume, in both cases only when playStatus is not 0 or 1.
     * While it is true, mainHandler drops retry messages.
     */
    private boolean activityPaused = false;
    private boolean fullScreen = false;
    private boolean controllerVisible = false;
    /**
     * Set once a stream URL has been handed to the player. From then on, later LiveEvents leave
     * the player alone and no longer start it again.
     */
    private boolean playerStarted = false;
    private int statusCount = 0;

    /**
     * Starts as the "liveVidoUrl" extra. It is replaced by the stream's rtmpUrl for playStatus 2
     * or its playbackUrl for 3, and it is the URL each reconnect attempt plays.
     */
    private String liveUrl;
    private long duration;
    /**
     * True while the user drags the seek bar. updateProgress then reads nothing, and the progress
     * loop stops rescheduling itself.
     */
    private boolean seeking;
    /**
     * Keeps the progress loop alive. The loop reschedules itself only while this is true and no
     * drag is in progress.
     */
    private boolean showingProgress;
    /**
     * Looked up in initWidgets. The reconnect path, the error listener and setHeaderInfo all
     * toggle its visibility, so it must be found before any of them run.
     */
    private View loadingView;
    /**
     * The pending delayed seek. Each drag step replaces it, so only the position held 200 ms after
     * the last movement is actually sent to the player.
     */
    Runnable seekRunnable;
    private String descriptionText;
    /**
     * Copied from the stream when playback or the Wi-Fi prompt is set up, and 0 until then. Values
     * 0 and 1 make touches, onPause and onResume leave the player untouched.
     */
    private int playStatus;

    /**
     * Raw time and count texts taken from the event's article info. startTimeText also feeds the
     * reminder listener and the started-or-not check.
     */
    private String startTimeText,endTimeText,joinCountText;
    private AlarmToggleListener alarmListener;
    AlphaAnimation showAnimation ,hideAnimation;
    TranslateAnimation slideAnimation;

    /**
     * Set when the user taps the refresh layout. After that, an incoming event may start playback
     * even when the device is not on Wi-Fi.
     */
    private boolean wifiConfirmed = false;
    /**
     * Set when the stream reports itself disabled. A refresh tap then asks the detail fragment to
     * refresh instead of reconnecting the player.
     */
    private boolean streamDisabled = false;
    /**
     * Static, so it is shared by every instance. It records whether the user last chose to show
     * the description, and the event handling only animates the description away when it is true.
     */
    public static boolean isClickShowLiveDes = true;

    /**
     * Turns a position in milliseconds into "mm:ss", or "hh:mm:ss" once it reaches an hour. For
     * example, 3,725,000 gives 3725 s, 62 min and 1 h, then 5 s and 2 min after the modulo, so
     * "01:02:05". 59,999 gives "00:59".
     */
    private static String formatTime(long time) {
        int seconds = (int) (time / 1000);
        int minutes = seconds / 60;
        int hours = minutes / 60;
        seconds = seconds % 60;
        minutes = minutes % 60;
        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds).toString() : String.format(Locale.US, "%02d:%02d", minutes, seconds).toString();
    }

    //将直播时间格式化为“今天”“明天”或日期的显示文字
    public static String compressDataTime(Date date) {
        // The day difference compares the two dates at midnight, and rounding the millisecond gap
        // absorbs a 23- or 25-hour day. A date one calendar day ahead at 9:05 yields "明天9:05":
        // hours are not padded, minutes below 10 get a leading 0. A date in the past, such as
        // yesterday, falls through to the month-day form.
        String dataStr = "";

        // The calendar days of now and of date are compared. A difference of 0 gives 今天, 1
        // gives 明天, anything else the month and day.
        Date now = DateUtil.parse(DateUtil.getCurrentTime(), "yyyy-MM-dd HH:mm");
        int day0 = now.getDate();
        int day = date.getDate();
        long dayDiff = Math.round((new Date(date.getYear(), date.getMonth(), day).getTime()
                - new Date(now.getYear(), now.getMonth(), day0).getTime()) / 86400000.0);

        if (day0 == 0 && day == 0) return dataStr;

        if (dayDiff == 0) {// 当天
            dataStr = (date.getMinutes() < 10)
                    ? "今天" + date.getHours() + ":0" + date.getMinutes() : "今天"
                    + date.getHours() + ":" + date.getMinutes();
        } else if (dayDiff == 1) {// 明天
            dataStr = (date.getMinutes() < 10)
                    ? "明天" + date.getHours() + ":0" + date.getMinutes() : "明天"
                    + date.getHours() + ":" + date.getMinutes();
        } else {// 其他日期
            // getMonth is zero-based, so 1 is added. Month index 2 on day 7 prints "3月7日".
            dataStr = ((date.getMonth() + 1) + "月" + date.getDate() + "日");
        }

        return dataStr;
    }

    /*
     * 刷新评论列表
     */
    @Override
    public void onCommitResult(boolean isLoadMore) {
        // After the base class handles the submitted comment, the list reloads so the new comment
        // appears. The null check covers a commit arriving before setupFragments has created the
        // fragment.
        super.onCommitResult(isLoadMore);
        if (commentFragment != null)
            commentFragment.refreshData();
    }

    public void showLoading() {

    }

    public void hideLoading() {

    }

    public void showError(String msg) {

    }

    public void showException(String msg) {

    }

    public void showNetError() {

    }

    @Override
    protected void handleArguments(Bundle savedInstanceState) {
        extras = savedInstanceState;
        seeLiving = (SeeLiving) savedInstanceState
                .getSerializable("seeLiving");

        isMyComment = savedInstanceState.getBoolean("isMyComment");
        isFromGeTui = savedInstanceState.getBoolean("isFromGeTui");
        columnFullName = savedInstanceState.getString("columnFullName");
        liveUrl = savedInstanceState.getString("liveVidoUrl");
        EventBus.getDefault().register(this);
    }

    /**
     * Message 1 means "try the stream again", and it is acted on only while the activity is not
     * paused. With the network disabled the attempt simply stops and nothing reschedules it. When
     * the network is merely not connected, another attempt is scheduled 500 ms later. Otherwise
     * the current liveUrl is played.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            LogUtil.d("mIsActivityPaused", liveUrl + " : " + activityPaused + " : " + !NetworkUtil.isNetworkEnabled() + " : " + !NetworkUtil.isConnected(LivingListItemDetailActivity.this));
            if ((msg.what == 1) && !activityPaused) {
                if (!NetworkUtil.isNetworkEnabled()) {
                    return;
                }
                if (!NetworkUtil.isConnected(LivingListItemDetailActivity.this)) {
                    scheduleReconnect();
                } else {
                    plVideoTextureView.setVideoPath(liveUrl);
                    plVideoTextureView.start();
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.living_list_item_detail_activity_land;
    }

    private void setupPlayer() {
        // Builds the player options before any event can start playback. Both timeouts are set to
        // 30 * 1000. The mediacodec value comes from the "mediaCodec" extra, and when that is
        // absent it is 1 if the codec scan finds a hardware decoder, else 0.
        AVOptions options = new AVOptions();
        getIntent().getIntExtra("liveStreaming", 1);
        options.setInteger("timeout", 30 * 1000);
        options.setInteger("get-av-frame-timeout", 30 * 1000);
        options.setInteger("start-on-prepared", 0);
        options.setInteger("live-streaming", 0);

        int mediaCodec = getIntent().getIntExtra("mediaCodec", getPhoneMediaDecode() ? 1 : 0);
        options.setInteger("mediacodec", mediaCodec);

        plVideoTextureView.setAVOptions(options);

        plVideoTextureView.setDisplayAspectRatio(3);

        // Set some listeners
        plVideoTextureView.setOnCompletionListener(completionListener);
        // Only the error listener does anything; the completion, buffering and seek-complete
        // listeners are empty.
        plVideoTextureView.setOnErrorListener(errorListener);
        plVideoTextureView.setOnBufferingUpdateListener(bufferingListener);
        plVideoTextureView.setOnSeekCompleteListener(seekCompleteListener);
    }

    public boolean getPhoneMediaDecode() {
        // Scans the system codec list and returns true if any MediaCodec entry's first attribute
        // starts with "OMX." but not "OMX.google.". For example, "OMX.abc.decoder" counts and
        // "OMX.google.decoder" does not. A missing file or a parse failure leaves the result
        // false.
        boolean hardwareDecode = false;
        File file = new File("/system/etc/media_codecs.xml");
        FileInputStream inFile = null;
        try {
            inFile = new FileInputStream(file);
        } catch (Exception e) {
        }
        if (null != inFile) {
            try {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                XmlPullParser parser = factory.newPullParser();
                parser.setInput(inFile, "UTF-8");
                int eventType = parser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    String nodeName = parser.getName();
                    if (eventType == XmlPullParser.START_TAG) {
                        if ("MediaCodec".equals(nodeName)) {
                            String name = parser.getAttributeValue(0);
                            Log.i("xp",name);
                            // The scan continues to the end of the document after a match. Once a
                            // match has set the flag, a later parse exception still returns true.
                            if (name.startsWith("OMX.")&&!name.startsWith("OMX.google.")) {
                                hardwareDecode = true;
                            }
                        }
                    }
                    eventType = parser.next();
                }
            } catch (Exception e) {
            } finally {
                try {
                    inFile.close();
                } catch (Exception e) {
                }
            }
        }
        return hardwareDecode;
    }

    private void scheduleReconnect() {
        // Clearing all of mainHandler's callbacks and messages leaves exactly one retry pending.
        // It also cancels any pending auto-hide tasks, which are posted to the same handler.
        ToastUtil.showLong(this, getResources().getString(R.string.live_repeat_connection));
        loadingView.setVisibility(View.VISIBLE);
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler.sendMessageDelayed(mainHandler.obtainMessage(1), 500);
    }

    private PLMediaPlayer.OnCompletionListener completionListener = new PLMediaPlayer.OnCompletionListener() {
         @Override
         public void onCompletion(PLMediaPlayer plMediaPlayer) {

         }
     };
    private PLMediaPlayer.OnBufferingUpdateListener bufferingListener = new PLMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(PLMediaPlayer plMediaPlayer, int opPercent) {

        }
    };
    private PLMediaPlayer.OnSeekCompleteListener seekCompleteListener = new PLMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(PLMediaPlayer plMediaPlayer) {

        }
    };
    private PLMediaPlayer.OnErrorListener errorListener = new PLMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(PLMediaPlayer plMediaPlayer, int errorCode) {
            // Only codes -2002, -2001, -110, -11 and -5 set replay, which shows the reload prompt.
            // Code -1 shows no toast at all, and unlisted codes show a generic one.
            boolean replay=false;
            switch (errorCode) {
                case -875574520:
                    ToastUtil.showLong(LivingListItemDetailActivity.this, getResources().getString(R.string.live_no_video));
                    break;
                case -825242872:
                    ToastUtil.showLong(LivingListItemDetailActivity.this, getResources().getString(R.string.live_net_error1));
                    break;
                case -541478725:
                    ToastUtil.showLong(LivingListItemDetailActivity.this, getResources().getString(R.string.live_no_list));
                    break;
                case -2002:
                    ToastUtil.showLong(LivingListItemDetailActivity.this, getResources().getString(R.string.live_net_play_timeout1));
                    replay = true;
                    break;
                case -2001:
                    ToastUtil.showLong(LivingListItemDetailActivity.this, getResources().getString(R.string.live_net_play_timeout));
                    replay = true;
                    break;
                case -111:
                    ToastUtil.showLong(LivingListItemDetailActivity.this, getResources().getString(R.string.live_no_server));
                    break;
                case -110:
                    ToastUtil.showLong(LivingListItemDetailActivity.this, getResources().getString(R.string.live_no_server_timeout));
                    replay = true;
                    break;
                case -11:
                    ToastUtil.showLong(LivingListItemDetailActivity.this, getResources().getString(R.string.live_no_server_refuse));
                    replay = true;
                    break;
                case -5:
                    ToastUtil.showLong(LivingListItemDetailActivity.this, getResources().getString(R.string.live_net_error));
                    replay = true;
                    break;
                case -2:
                    ToastUtil.showLong(LivingListItemDetailActivity.this, getResources().getString(R.string.live_no_url));
                    break;
                case -1:
                    break;
                default:
                    ToastUtil.showLong(LivingListItemDetailActivity.this, getResources().getString(R.string.live_net_play_timeout2));
                    break;
            }

            // The prompt hides the refresh button, so only the layout itself is tappable. Because
            // streamDisabled is false here, that tap goes to scheduleReconnect.
            if(replay) {
                loadingView.setVisibility(View.GONE);
                btnRefreshStart.setVisibility(View.GONE);
                tvRefreshAlert.setText(getResources().getString(R.string.special_alert_reload));
                layoutLiveRefresh.setVisibility(View.VISIBLE);
            }
            return true;
        }
    };


    @Override
    protected boolean shouldHideNavigationBar() {
        return false;
    }

    @Override
    protected String getHomeTitle() {
        return getResources().getString(R.string.special_living);
    }

    @Override
    protected boolean shouldShowTitle() {
        return false;
    }

    /**
     * Seek-bar progress is in the same units as the player's position, because updateProgress sets
     * the bar's max to the duration.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            seeking = true;
            // Stops the 200 ms loop so it does not move the thumb under the user's finger.
            progressHandler.removeMessages(SHOW_PROGRESS);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // Programmatic updates coming from updateProgress are ignored here, so only a user
            // drag can trigger a seek.
            if (!fromUser) {
                return;
            }
            final long newposition = progress;
            String timeText = formatTime(newposition);
            progressHandler.removeCallbacks(seekRunnable);
            seekRunnable = new Runnable() {
                @Override
                public void run() {
                    plVideoTextureView.seekTo(newposition);
                }
            };
            // For example, dragging to 90,000 shows "01:30" at once and calls seekTo(90000) 200 ms
            // later, unless another change replaces the runnable first. Removing SHOW_PROGRESS
            // elsewhere does not cancel this runnable.
            progressHandler.postDelayed(seekRunnable, 200);
            if (tv_live_startTime != null) {
                tv_live_startTime.setText(timeText);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            progressHandler.removeMessages(SHOW_PROGRESS);
            seeking = false;
            // The loop restarts after a 1000 ms pause, giving the delayed seek time to run before
            // the position is read again.
            progressHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 1000);
        }
    };

    @Override
    protected void initWidgets() {
        // The loading view doubles as the player's buffering indicator, so the player shows and
        // hides it too.
        commentPresenter = new CommentPresenter(this, this);
        loadingView = findViewById(R.id.LoadingView);
        plVideoTextureView.setBufferingIndicator(loadingView);
        plVideoTextureView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches toggle the controller and title overlay, except when playStatus is 0 or
                // 1. Showing the overlay also schedules it to hide after 5000 ms. Returning false
                // leaves the touch unconsumed.
                if(!controllerVisible) {
                    if(playStatus == 0|| playStatus == 1){

                    }else{
                        media_controller.setVisibility(View.VISIBLE);
                        layout_live_title.setVisibility(View.VISIBLE);
                        controllerVisible = true;
                        autoHideMediaController(5000);
                    }
                } else {
                    media_controller.setVisibility(View.GONE);
                    layout_live_title.setVisibility(View.GONE);
                    controllerVisible = false;
                }
                return false;
            }
        });
        mediacontroller_progress.setOnSeekBarChangeListener(seekBarListener);
    }

    @Override
    protected void initData() {
        showAnimation=new AlphaAnimation(0,1);
        showAnimation.setDuration(500);

        hideAnimation=new AlphaAnimation(1,0);
        hideAnimation.setDuration(500);

        // The hide fade only runs the animation; this end callback is what finally sets the
        // description GONE and deselects the toggle.
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                img_live_desc_show.setSelected(false);
                tvLiveDescription.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        slideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, //水平方向  x从哪里开始，x到哪里结束
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);//垂直方向  y从哪里开始，y到哪里结束
        slideAnimation.setDuration(500);
        slideAnimation = new TranslateAnimation(0f, 0f, 100f, 20f);

        // The player is configured before the pager exists and before any stream can be started.
        setupPlayer();

        seeListItemDetailBtnLiving.setSelected(true);
        // The fragments must exist before the adapter is set, since the adapter serves the
        // fragments list by position: 0 is the detail page and 1 the comment list.
        setupFragments();
        // With an offscreen limit of 1, both pages are kept alive when switching between them.
        viewpagerDetailFragmentContent.setOffscreenPageLimit(1);
        viewpagerDetailFragmentContent.addOnPageChangeListener(this);
        pagerAdapter = new DetailPagerAdapter(getSupportFragmentManager());
        viewpagerDetailFragmentContent.setAdapter(pagerAdapter);

        // Reports the view in several ways, each using fileId, which must therefore be numeric.
        commitJifenUserBehavior(Integer.valueOf(seeLiving.fileId));
        markViewed();
        LivingRepository.getInstance().reportEvent(seeLiving.fileId + "", "0", "0", "0");
        commitDataShowAnalysis(columnFullName, seeLiving.fileId);

        // startTimeText may still be null at this point; setHeaderInfo supplies the start time
        // later if the listener has none yet.
        alarmListener = new AlarmToggleListener( btn_startAlert,startTimeText,seeLiving.fileId,seeLiving.title);
        btn_startAlert.setOnClickListener(alarmListener);
        // The button label shows whether a reminder already exists for this item.
        if (!ReminderManager2.hasReminder(context, Integer.valueOf(seeLiving.fileId))) {
          btn_startAlert.setText(getResources().getString(R.string.live_start_alert));
        } else {
           btn_startAlert.setText(getResources().getString(R.string.live_started_alert));
        }
    }

    private void setupFragments() {
            // The detail fragment gets a fresh bundle holding only the item and its id.
            detailFragment = new DetailLivingFragment();
            Bundle detail = new Bundle();
            detail.putSerializable("seeLiving", seeLiving);
            detail.putString("aid", seeLiving.fileId);

            // The comment fragment receives extras, which is the activity's own argument bundle
            // plus the keys added here, including the linkID as newsid. A non-numeric linkID
            // throws at this step.
            extras.putInt("newsid", Integer.valueOf(seeLiving.linkID));
            extras.putInt("sourceType", 1);
            extras.putInt("articleType", 6);
            extras.putString("topic", seeLiving.title);


            detailFragment.setArguments(detail);

            fragments.add(detailFragment);

            commentFragment = new CommentListFragment();
            extras.putBoolean("showSubmitFrame", true);
            extras.putBoolean("canReply", false);
            extras.putInt("newsid", Integer.valueOf(seeLiving.linkID));
            extras.putInt("sourceType", 1);
            extras.putInt("articleType", 6);

            extras.putString("topic", seeLiving.title);
            extras.putString("columnFullName", columnFullName);

            commentFragment.setArguments(extras);
            // The order of the adds fixes the page positions that onClick and onPageSelected rely
            // on.
            fragments.add(commentFragment);
    }

    @Override
    public void leftMoveEvent() {

    }

    @Override
    public void rightMoveEvent() {
        // A rightward gesture, reported by the base class, closes the page; a leftward one does
        // nothing.
        finish();
    }


    @Override
    @OnClick({R.id.see_list_item_detail_btn_living,
            R.id.see_list_item_detail_back, R.id.see_list_item_detail_btn_discussing,
            R.id.see_list_item_detail_comment, R.id.see_list_item_detail_share,
            R.id.iv_back, R.id.iv_live_play,
            R.id.iv_full_screen, R.id.layout_live_refresh,R.id.img_live_desc_show})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_live_play:
                togglePlayPause();
                break;
            case R.id.iv_full_screen:
                LogUtil.d("iv_full_screen", "AAAAAAAAA: " + fullScreen);
                // Both directions keep display aspect ratio 3 and only switch the requested
                // orientation, the fullscreen window flag and the icon.
                if (fullScreen) {
                    fullScreen = false;
                    iv_full_screen.setBackgroundResource(R.drawable.icon_live_full_screen);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    plVideoTextureView.setDisplayAspectRatio(3);

                } else {
                    fullScreen = true;
                    iv_full_screen.setBackgroundResource(R.drawable.icon_live_nofull_screen);
                    //设置Landscape
                    plVideoTextureView.setDisplayAspectRatio(3);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

                }
                break;
            case R.id.see_list_item_detail_btn_living:// living
                // The tab state is checked before it is updated. So onTabReselected runs only when
                // the same tab is tapped twice in a row, and only after the pager is already on
                // that page.
                updateTabState(seeListItemDetailBtnLiving, seeListItemDetailBtnDiscussing, 0);
                viewpagerDetailFragmentContent.setCurrentItem(0);
                if(isLivingTab){
                    detailFragment.onTabReselected();
                }
                isLivingTab = true;
                break;
            case R.id.see_list_item_detail_btn_discussing:// discussing
                updateTabState(seeListItemDetailBtnLiving, seeListItemDetailBtnDiscussing, 1);
                viewpagerDetailFragmentContent.setCurrentItem(1);
                if(!isLivingTab) {
                    commentFragment.onTabReselected();
                }
                isLivingTab = false;
                break;
            case R.id.see_list_item_detail_back:
                finish();
                break;
            case R.id.see_list_item_detail_comment://评论
               // The base class builds bottomSheetDialog in showCommentDialog, and it has to exist
               // before show is called.
               showCommentDialog(false);
                bottomSheetDialog.show();
                break;
            case R.id.see_list_item_detail_share:
                shareShow();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.layout_live_refresh:
                // Marks the network choice as confirmed, so the next event can start playback off
                // Wi-Fi.
                wifiConfirmed =true;
                if(streamDisabled){
                    if (detailFragment != null) {
                        detailFragment.onRefresh();
                    }
                } else {
                    // Hides the prompt and retries the stream with the liveUrl that was stored
                    // when the prompt appeared.
                    layoutLiveRefresh.setVisibility(View.GONE);
                    scheduleReconnect();
                }
                break;
            case R.id.img_live_desc_show:
                // Hiding starts the fade, and the fade's end callback sets the view GONE. Showing
                // sets VISIBLE immediately. A view that is INVISIBLE matches neither branch, so
                // the tap does nothing. Both branches update the flags that later events consult.
                if (tvLiveDescription.getVisibility() == View.VISIBLE) {
                    isClickShowLiveDes = false;
                    tvLiveDescription.startAnimation(hideAnimation);
                    tvLiveDescription.setText(descriptionText);
                    img_live_desc_show.setSelected(false);
                    DetailLivingFragment.isDescriptionHidden = true;
                } else if (tvLiveDescription.getVisibility() == View.GONE) {
                    DetailLivingFragment.isDescriptionHidden = false;
                    isClickShowLiveDes = true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvLiveDescription.setText(descriptionText);
                            tvLiveDescription.startAnimation(showAnimation);
                            tvLiveDescription.setVisibility(View.VISIBLE);
                        }
                    });
                    img_live_desc_show.setSelected(true);
                }
                break;
        }
    }

    private void togglePlayPause() {
        // Pausing shows the play icon and refreshes progress once at that moment. It then restarts
        // the loop, clearing any queued SHOW_PROGRESS first so only one loop runs. Resuming only
        // swaps the icon, and relies on the loop already running.
        if (plVideoTextureView.isPlaying()) {
            plVideoTextureView.pause();
            iv_live_play.setBackgroundResource(R.drawable.icon_live_play);
            showingProgress = true;
            updateProgress();
            progressHandler.removeMessages(SHOW_PROGRESS);
            progressHandler.sendEmptyMessage(SHOW_PROGRESS);
        } else {
            plVideoTextureView.start();
            iv_live_play.setBackgroundResource(R.drawable.icon_live_pause);
            // showingProgress stays set so the progress loop keeps running while playback
            // continues.
            showingProgress = true;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // Keeps the tab styling in sync when the user swipes, mirroring updateTabState for
        // positions 0 and 1.
        if (position == 0) {
            seeListItemDetailBtnLiving.setSelected(true);
            seeListItemDetailBtnDiscussing.setSelected(false);
            seeListItemDetailBtnLiving
                    .setBackgroundResource(R.drawable.shape_rectangle_bottom);
            seeListItemDetailBtnDiscussing
                    .setBackgroundResource(R.drawable.md_transparent);
        } else if (position == 1) {
            seeListItemDetailBtnLiving.setSelected(false);
            seeListItemDetailBtnDiscussing.setSelected(true);
            seeListItemDetailBtnDiscussing
                    .setBackgroundResource(R.drawable.shape_rectangle_bottom);
            seeListItemDetailBtnLiving
                    .setBackgroundResource(R.drawable.md_transparent);
        }
    }

    private void markViewed() {
        // The item is marked read only when read tracking is enabled.
        if (ArticleReadChecker.isEnabled(context))
            ArticleReadChecker.markRead(context, Integer.valueOf(seeLiving.fileId));
    }

    /**
     * Returns the same prebuilt fragment instances from the fragments list, so the page count is
     * always the size of that list.
     */
    private class DetailPagerAdapter extends FragmentStatePagerAdapter {

        public DetailPagerAdapter(FragmentManager fm) {
            super(fm);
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

    /**
     * A type other than 0 or 1 leaves both tabs unchanged.
     */
    private void updateTabState(TextView living, TextView discuss, int type) {
        switch (type) {
            case 0://living
                living.setSelected(true);
                discuss.setSelected(false);
                living.setBackgroundResource(R.drawable.shape_rectangle_bottom);
                discuss.setBackgroundResource(R.drawable.md_transparent);
                break;
            case 1://discuss
                living.setSelected(false);
                discuss.setSelected(true);
                discuss.setBackgroundResource(R.drawable.shape_rectangle_bottom);
                living.setBackgroundResource(R.drawable.md_transparent);
                break;
        }
    }

    public void shareShow() {
        // 获取分享网址
        String url =   isFromGeTui || isMyComment ? getResources().getString(R.string.app_global_address).replace("api/", "")
                + "live_detail?cid=" + seeLiving.fileId
                + "&" + getResources().getString(R.string.sid)
                :  getResources().getString(R.string.app_global_address).replace("api/", "")
                + "live_detail?aid=" + seeLiving.fileId
                + "&" + getResources().getString(R.string.sid);
        url += "&sc=" + getResources().getString(R.string.post_sid)+"&app=1";

        //分享数据统计
        String ArticleID = seeLiving.fileId;
        int ArticleType = 0;
        int Flag = 3;
        ShareHelper.getInstance(this).recordShare(columnFullName, ArticleID + "", ArticleType + "", Flag + "");

        // Share image and summary come from the detail fragment, and an empty one is passed as "".
        ShareHelper.getInstance(this).showShare(StringUtil.isEmpty(detailFragment.getShareImageUrl() ) ? "" : detailFragment.getShareImageUrl(),
                seeLiving.title, "", StringUtil.isEmpty(detailFragment.getShareSummary()) ? "" : detailFragment.getShareSummary(), url);
    }

    @Override
    protected void onDestroy() {
        // Clearing both handlers stops any pending retry, progress update or auto-hide from
        // touching the player after destruction. Playback is stopped last.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        commitDataBackAnalysis(columnFullName, seeLiving.fileId + "");
        mainHandler.removeCallbacksAndMessages(null);
        progressHandler.removeCallbacksAndMessages(null);
        plVideoTextureView.stopPlayback();
    }

    /**
     * Runs on the main thread and also receives the sticky event already posted when registration
     * happens. The branches are tried in order: flag 1 only hides the description if the user had
     * chosen to show it, status 0 shows the no-submission text, and anything else goes through the
     * full update.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void setHeaderInfo(LiveEvent event) {
        LogUtil.d("setHeaderInfo", isClickShowLiveDes + " : " + event.toString());
        if(event!=null && event.flag==1){
            if (isClickShowLiveDes) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvLiveDescription.startAnimation(hideAnimation );
                        img_live_desc_show.setSelected(false);
                    }
                });
            }
        } else if(event!=null && event.status == 0){
            ivLiveHeader.setVisibility(View.VISIBLE);
            ivHeaderTop.setVisibility(View.GONE);
            tvLiveDescription.setVisibility(View.VISIBLE);
            layout_des.setVisibility(View.VISIBLE);
            tvLiveDescription.setText(getResources().getString(R.string.live_no_submit));
        } else if(event!=null) {
            LivingResponse.MainEntity.LiveStream liveStream = event.liveStream;
            LivingResponse.MainEntity.ArticleInfo articleInfo = event.articleInfo;
            if(articleInfo!=null) {
                // The two click counts are joined with + and turned into text; the join count is
                // shown only when that text is non-empty and not "null".
                joinCountText = (articleInfo.countClick + articleInfo.countClickInit) + "";
                startTimeText = articleInfo.直播开始时间;
                // Only the first usable start time reaches the reminder listener; later events do
                // not overwrite a date it already has.
                if (alarmListener != null && alarmListener.startDate == null) {
                    alarmListener.setStartTime(startTimeText);
                }
                endTimeText = articleInfo.直播结束时间;
                if (tv_join_count != null && joinCountText != null && joinCountText.length() > 0 && !joinCountText.equalsIgnoreCase("null")) {
                    tv_join_count.setText(String.format(getResources().getString(R.string.live_join_count), joinCountText));
                }
                String startTime0 = null, endTime0 = null;
                if (startTimeText != null && !startTimeText.equalsIgnoreCase("null")) {
                    Date startTime = DateUtil.parse(startTimeText, "yyyy-MM-dd HH:mm");
                    if (startTime != null) startTime0 = compressDataTime(startTime);
                }
                if (endTimeText != null && !endTimeText.equalsIgnoreCase("null")) {
                    Date endTime = DateUtil.parse(endTimeText, "yyyy-MM-dd HH:mm");
                    if (endTime != null) endTime0 = compressDataTime(endTime);
                }

                if (tv_start_time != null && startTime0 != null && startTime0.length() > 0 && !startTime0.equalsIgnoreCase("null")) {

                    // The start text goes into the live_alert_time format, with " ~ " and the end
                    // appended when known. For example, the format is filled with "今天9:05", then "
                    // ~ 今天11:00" is added.
                    String startTime = String.format(getResources().getString(R.string.live_alert_time), startTime0);
                    if (endTime0 != null && !endTime0.equalsIgnoreCase("null")) {
                        startTime += (" ~ " + endTime0);
                    }
                    tv_start_time.setText(startTime);
                }
                if (tv_live_title != null) {
                    tv_live_title.setText(articleInfo.title);
                }
            }
            // Without a stream, the header is shown instead of the video. A start time in the
            // future shows the not-started panel and the reminder button.
            if(liveStream == null) {

                if(rf_top_living != null){
                    rf_top_living.setRatioCusCode(3f);
                }
                String currentDescription = "";

                if (tvLiveDescription != null && tvLiveDescription.getText()!=null) {
                    currentDescription = tvLiveDescription.getText().toString();
                }

                Date now = DateUtil.parse(DateUtil.getCurrentTime(), "yyyy-MM-dd HH:mm");
                Date liveTime = null;
                if(startTimeText != null && startTimeText.length() > 0 ) {
                    liveTime = DateUtil.parse(startTimeText, "yyyy-MM-dd HH:mm");
                }
                // A parsed start time later than now means not started yet. When the start time is
                // absent or unparsable, liveTime stays null and this falls to the else path.
                if (liveTime != null && now.before(liveTime)) {
                    layout_live_notstart.setVisibility(View.VISIBLE);
                    btn_startAlert.setVisibility(View.VISIBLE);
                    plVideoTextureView.setVisibility(View.GONE);

                    descriptionText = event.description;
                    if (descriptionText != null && !descriptionText.equalsIgnoreCase("null") && tvLiveDescription != null && descriptionText.length() > 0) {
                        tvLiveDescription.startAnimation(showAnimation );
                        tvLiveDescription.setVisibility(View.VISIBLE);
                        layout_des.setVisibility(View.VISIBLE);
                        img_live_desc_show.setSelected(true);
                        tvLiveDescription.setText(descriptionText);
                    }
                    layout_live_video.setVisibility(View.VISIBLE);
                    ivLiveHeader.setVisibility(View.VISIBLE);

                    String liveImage = event.imageUrl;
                    if (liveImage != null && !liveImage.equalsIgnoreCase("null")) {
                        if (context == null) {
                            context = this;
                        }
                        // The image URL gets the "@!md31" suffix before loading, with a
                        // placeholder shown until the image arrives and disk caching on.
                        Glide.with(context).load(event.imageUrl + "@!md31").centerCrop().crossFade(500).placeholder(R.drawable.new_list_nomal_item_image_ad).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivLiveHeader);
                    }
                    ivHeaderTop.setVisibility(View.VISIBLE);
                } else {
                    ivLiveHeader.setVisibility(View.VISIBLE);
                    plVideoTextureView.setVisibility(View.GONE);
                    layout_live_notstart.setVisibility(View.GONE);

                    descriptionText = event.description;
                    String liveImage = event.imageUrl;

                    if (liveTime == null) {
                        // With no start time, the description is only filled in when the user has
                        // not hidden it and the view is still empty, so repeated events do not
                        // animate it again.
                        if (!DetailLivingFragment.isDescriptionHidden && (currentDescription == null || currentDescription.length() <= 0)) {
                            layout_live_video.setVisibility(View.GONE);
                            if (descriptionText != null && !descriptionText.equalsIgnoreCase("null") && tvLiveDescription != null && descriptionText.length() > 0) {
                                tvLiveDescription.startAnimation(showAnimation );
                                tvLiveDescription.setVisibility(View.VISIBLE);
                                layout_des.setVisibility(View.VISIBLE);
                                img_live_desc_show.setSelected(true);
                                tvLiveDescription.setText(descriptionText);
                            }
                            ivLiveHeader.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ivLiveHeader.setVisibility(View.VISIBLE);
                        plVideoTextureView.setVisibility(View.GONE);
                        layout_live_notstart.setVisibility(View.GONE);
                        int mFlag = event.flag;
                        switch (mFlag) {
                            case 0:
                                layout_live_video.setVisibility(View.GONE);
                                // The show animation runs only when the description actually
                                // changed. An empty description hides it again, but only if the
                                // user had chosen to show it.
                                if (descriptionText != null && !currentDescription.equals(descriptionText) && !descriptionText.equalsIgnoreCase("null") ) {
                                    tvLiveDescription.startAnimation(showAnimation );
                                    tvLiveDescription.setVisibility(View.VISIBLE);
                                    layout_des.setVisibility(View.VISIBLE);
                                    img_live_desc_show.setSelected(true);
                                    tvLiveDescription.setText(descriptionText);
                                }

                                if ((descriptionText == null || descriptionText.length() <= 0) && isClickShowLiveDes) {
                                    tvLiveDescription.startAnimation(hideAnimation);
                                    img_live_desc_show.setSelected(false);
                                }
                                ivLiveHeader.setVisibility(View.VISIBLE);
                                if (liveImage!=null && !liveImage.equalsIgnoreCase("null") ) {
                                    if(context==null){
                                        context=this;
                                    }
                                    Glide.with(context).load(event.imageUrl + "@!md31").centerCrop().crossFade(500).placeholder(R.drawable.new_list_nomal_item_image_ad).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivLiveHeader);
                                }
                                break;
                            case 1:
                                if (isClickShowLiveDes) {
                                    tvLiveDescription.startAnimation(hideAnimation);
                                    img_live_desc_show.setSelected(false);
                                }
                                break;
                        }
                    }
                }
            } else {
                // With a stream, the video view is shown, the header ratio changes and the loading
                // view appears while the player starts.
                loadingView.setVisibility(View.VISIBLE);
                if (plVideoTextureView != null) {
                    plVideoTextureView.setVisibility(View.VISIBLE);
                }
                rf_top_living.setRatioCusCode(1.778f);
                descriptionText = event.description;
                // The fade-in runs only when the text differs from what is already shown, so
                // repeated events with the same description do not flash it.
                if (descriptionText != null && !descriptionText.equalsIgnoreCase("null") && tvLiveDescription!=null && descriptionText.length() > 0 && tvLiveDescription.getText()!=null && !descriptionText.equalsIgnoreCase(tvLiveDescription.getText().toString())) {
                    tvLiveDescription.startAnimation(showAnimation);
                    tvLiveDescription.setVisibility(View.VISIBLE);
                    layout_des.setVisibility(View.VISIBLE);
                    tvLiveDescription.setText(descriptionText);
                }

                // Playback is set up only once. A disabled stream shows the paused prompt and sets
                // streamDisabled. Wi-Fi, or a confirmed tap, starts playback. Otherwise the
                // not-Wi-Fi prompt is shown and the URL is stored for a later tap.
                if(!playerStarted && liveStream != null) {
                    if (liveStream.disabled ){
                        loadingView.setVisibility(View.GONE);
                        btnRefreshStart.setVisibility(View.VISIBLE);
                        tvRefreshAlert.setText(getResources().getString(R.string.special_alert_pause));
                        btnRefreshStart.setText(getResources().getString(R.string.live_click_refresh));
                        layoutLiveRefresh.setVisibility(View.VISIBLE);
                        streamDisabled = true;
                    }else if(NetworkUtil2.isWifi(this) || wifiConfirmed){
                        layout_live_video.setVisibility(View.VISIBLE);
                        playStatus = liveStream.playStatus;
                        // For these statuses no URL is played; the controller is hidden and the
                        // not-started panel is shown.
                        if (liveStream.playStatus == 0 || liveStream.playStatus == 1) {
                            layout_live_time.setVisibility(View.GONE);
                            media_controller.setVisibility(View.GONE);
                            layout_live_title.setVisibility(View.GONE);
                            layout_live_notstart.setVisibility(View.VISIBLE);
                        } else if (liveStream.playStatus == 2) {//直播
                            img_live_desc_show.setSelected(false);
                            tvLiveDescription.setVisibility(View.GONE);
                            // The live case hides and disables the seek bar and shows the join
                            // count instead. The controller hides again after 3000 ms.
                            mediacontroller_progress.setVisibility(View.GONE);
                            liveUrl = liveStream.rtmpUrl;
                            tv_live_joinnum.setVisibility(View.VISIBLE);
                            if (tv_live_joinnum != null && joinCountText != null && joinCountText.length() > 0 && !joinCountText.equalsIgnoreCase("null")) {
                                tv_live_joinnum.setText(String.format(getResources().getString(R.string.live_join_count), joinCountText));
                            }

                            layout_live_time.setVisibility(View.GONE);
                            layout_live_notstart.setVisibility(View.GONE);
                            media_controller.setVisibility(View.VISIBLE);
                            layout_live_title.setVisibility(View.VISIBLE);
                            if (liveUrl != null && liveUrl.length() > 0) {
                                iv_live_play.setBackgroundResource(R.drawable.icon_live_pause);
                                mediacontroller_progress.setEnabled(false);

                                plVideoTextureView.setVideoPath(liveUrl);
                                plVideoTextureView.start();
                                playerStarted = true;
                            }
                            autoHideMediaController(3000);
                        } else if (liveStream.playStatus == 3) {//回放
                            img_live_desc_show.setSelected(false);
                            tvLiveDescription.setVisibility(View.GONE);
                            // The replay case shows the time labels and starts the 200 ms progress
                            // loop right after playback starts.
                            liveUrl = liveStream.playbackUrl;
                            layout_live_time.setVisibility(View.VISIBLE);
                            layout_live_notstart.setVisibility(View.GONE);
                            media_controller.setVisibility(View.VISIBLE);
                            layout_live_title.setVisibility(View.VISIBLE);
                            if(liveUrl != null && liveUrl.length() > 0){
                                iv_live_play.setBackgroundResource(R.drawable.icon_live_pause);

                                plVideoTextureView.setVideoPath(liveUrl);
                                plVideoTextureView.start();
                                playerStarted = true;
                                // showingProgress is set so the progress loop keeps running
                                // while the replay plays.
                                showingProgress = true;
                                progressHandler.sendEmptyMessage(SHOW_PROGRESS);
                                updateProgress();
                            }
                            autoHideMediaController(3000);
                        }

                        LogUtil.d("liveVideoUrl", liveUrl);

                    }else{
                        // playStatus and liveUrl are stored even without playing, so the refresh
                        // tap's reconnect can use them.
                        loadingView.setVisibility(View.GONE);
                        btnRefreshStart.setVisibility(View.VISIBLE);
                        tvRefreshAlert.setText(getResources().getString(R.string.special_not_wifi));
                        playStatus = liveStream.playStatus;
                        if (liveStream.playStatus == 2) {
                            liveUrl = liveStream.rtmpUrl;
                        } else if (liveStream.playStatus == 3) {
                            liveUrl = liveStream.playbackUrl;
                        }
                        layoutLiveRefresh.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    //定时刷新播放进度
    private static final int SHOW_PROGRESS = 2;
    /**
     * This handler is created as the activity is constructed, so it uses that thread's looper and
     * carries both the progress loop and the delayed seeks.
     */
    @SuppressLint("HandlerLeak")
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_PROGRESS:
                    updateProgress();
                    // The loop continues only while showingProgress is true and the user is not
                    // dragging.
                    // Otherwise it stops after this update.
                    if (!seeking && showingProgress) {
                        // Rescheduling every 200 ms keeps the bar and the labels moving. Pausing
                        // the loop only needs to clear this flag or set seeking.
                        msg = obtainMessage(SHOW_PROGRESS);
                        sendMessageDelayed(msg, 200);
                    }
                    break;
            }
        }
    };

    /**
     * Each call posts its own hide task to mainHandler and earlier ones are not cancelled, so the
     * oldest pending task hides the controller first. scheduleReconnect wipes all of them.
     */
    public void autoHideMediaController(int time){
        Runnable task = new Runnable() {
            @Override
            public void run() {
                media_controller.setVisibility(View.GONE);
                layout_live_title.setVisibility(View.GONE);
                controllerVisible = false;
            }
        };
        mainHandler.postDelayed(task, time);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While playStatus is 0 or 1, or before any stream is set up, the player is neither paused
        // nor marked paused.
        if(playStatus == 0|| playStatus == 1){

        }else {
            plVideoTextureView.pause();
            activityPaused = true;
            LogUtil.d("mIsActivityPaused onPause", "" + activityPaused);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarting mirrors onPause: the player is only resumed when it was paused there.
        if(playStatus == 0|| playStatus == 1){

        }else {
            activityPaused = false;
            plVideoTextureView.start();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private long updateProgress() {
        long position = 0;
        // Reads nothing during a drag and returns 0 then. Otherwise the bar's max becomes the
        // duration, so the progress uses the same units.
        if (plVideoTextureView != null && !seeking) {
            position = plVideoTextureView.getCurrentPosition();
            long duration = plVideoTextureView.getDuration();
            if (mediacontroller_progress != null) {
                if (duration > 0) {
                    long pos = position ;
                    LogUtil.d("setProgress",pos / duration+" : "+position+" : "+duration);
                    mediacontroller_progress.setMax((int) duration);
                    mediacontroller_progress.setProgress((int) pos);
                }
                int percent = plVideoTextureView.getBufferPercentage();
                // Buffered progress scales the buffer percentage by the duration: a duration of
                // 200,000 at 40% gives 80,000. With no duration yet, 40% becomes 400.
                mediacontroller_progress.setSecondaryProgress(duration > 0 ? (int) (duration * percent / 100) : percent * 10);
            }

            this.duration = duration;

            // Both labels are updated even when the duration is 0, in which case the total shows
            // "00:00".
            if (tv_live_totalTime != null)
                tv_live_totalTime.setText(formatTime(this.duration));
            if (tv_live_startTime != null)
                tv_live_startTime.setText(formatTime(position));
        }
        return position;
    }

    /**
     * Toggles a start reminder for one item. ReminderManager2 holds the scheduled alarm and its
     * existence check, and ReminderManager keeps the reminder list. The start time comes from the
     * constructor or from a later setStartTime, and a null date blocks the toggle.
     */
    public class AlarmToggleListener implements View.OnClickListener {
         TextView buttonView;
         public Date startDate;
         String fileId;
         String title;

        public AlarmToggleListener(TextView buttonView, String startTime, String fileId,String title ) {
            this.buttonView = buttonView;
            this.startDate = DateUtil.parse(startTime, "yyyy-MM-dd HH:mm");;
            this.fileId = fileId;
            this.title = title;
        }
        public void setStartTime(String startTime){
            this.startDate = DateUtil.parse(startTime, "yyyy-MM-dd HH:mm");;
        }
        @Override
        public void onClick(View view) {
                ReminderBean reminder = new ReminderBean();
                reminder.setFileId(Integer.valueOf(fileId));
                reminder.setTitle(title);
                if(startDate!=null) {
                    reminder.setAlarm(startDate.getTime());
                    if (!ReminderManager2.hasReminder(context, Integer.valueOf(fileId))) {
                        try {
                            // The alarm fires 1000 * 120 = 120,000 ms, or two minutes, before the
                            // start; a 10:00 start rings at 9:58. If scheduling throws, the error
                            // is logged and nothing else changes.
                            ReminderManager2.setAlarm(context, reminder, startDate.getTime() - 1000 * 120);
                        } catch (Exception e) {
                            Log.e("AlarmToggleListener", "setAlarm failed", e);
                            return;
                        }
                        // Added only after setAlarm succeeds.
                        ReminderManager.getInstance().add(reminder);
                        buttonView.setText(getResources().getString(R.string.live_started_alert));
                        ToastUtil.show(context, getResources().getString(R.string.live_started_alert));
                    } else {
                        // Removing a reminder updates both managers, then resets the button text
                        // and shows a cancel toast.
                        ReminderManager.getInstance().remove(reminder);
                        ReminderManager2.cancelAlarm(context, reminder);
                        buttonView.setText(getResources().getString(R.string.live_start_alert));
                        ToastUtil.show(context, getResources().getString(R.string.special_cancle_alert));
                    }
                } else {
                    ToastUtil.show(context, getResources().getString(R.string.special_alert_start_no));
                }
        }
    }
}
