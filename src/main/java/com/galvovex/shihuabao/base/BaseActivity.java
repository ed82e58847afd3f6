/*
 * Extends the shared activity base with a toolbar and a centred title that are set up each time a
 * layout is set, a status bar colour, cached account lookups, a left-swipe gesture read from raw
 * touch events, and an in-app update prompt. Subclasses answer shouldShowTitle, getHomeTitle and
 * canBackFinish while the layout is being set. That happens inside BaseAppCompatActivity.onCreate,
 * so those answers must not depend on state built later in initWidgets or initData. The account,
 * update and ignored-version data all come from mCache, under the keys "login", "cache_config" and
 * "ignore_version".
 */
package com.galvovex.shihuabao.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.ReaderApplication;
import com.galvovex.shihuabao.common.ActivationManager;
import com.galvovex.shihuabao.common.AppManager;
import com.galvovex.shihuabao.common.ArticleReadChecker;
import com.galvovex.shihuabao.core.cache.CacheManager;
import com.galvovex.shihuabao.digital.util.ClickGuard;
import com.galvovex.shihuabao.memberCenter.beans.Account;
import com.galvovex.shihuabao.updateVersion.DownloadNewVersionReceiver;
import com.galvovex.shihuabao.updateVersion.DownloadNewVersionService;
import com.galvovex.shihuabao.util.DrawableTintUtil;
import com.galvovex.shihuabao.util.LogUtil;
import com.galvovex.shihuabao.util.StatusBarUtil;
import com.galvovex.shihuabao.util.StringUtil;
import com.galvovex.shihuabao.welcome.beans.ConfigResponse;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends BaseAppCompatActivity {

    //导航栏标题
    private TextView tvHomeTitle;

    /**
     * Null until setContentView finds a view with id toolbar in the layout; when none is found,
     * setSupportActionBar is never called for this activity.
     */
    public Toolbar mToolbar = null;//将toolbar(相当于是actionbar的高级版)设定为全局的
    /**
     * Built from the application context rather than this activity, so it can be used as soon as
     * the instance exists, before onCreate.
     */
    public CacheManager mCache = CacheManager.get(ReaderApplication.applicationContext);

    //触摸事件判断
    private float downX;
    private float downY;
    private float upX;
    private float upY;
    private float moveX;
    private float moveY;
    /**
     * Wall-clock times of ACTION_DOWN and ACTION_UP; their difference decides whether a gesture
     * counts as a quick swipe.
     */
    private long downTime;
    private long upTime;
    /**
     * Obtained lazily by trackVelocity on the first event it sees and recycled on ACTION_UP, after
     * which it is null until the next event.
     */
    private VelocityTracker velocityTracker;

    //应用更新变量
    public int forceUpdate = 0;

    /**
     * Runs from BaseAppCompatActivity.onCreate. Super binds ButterKnife first, then the toolbar
     * and title are wired, so the title hooks are queried before initWidgets runs.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        mToolbar = ButterKnife.findById(this, R.id.toolbar);
        if (mToolbar != null) {
            // 设置toolbar，替代actionbar作为应用的ActionBar
            setSupportActionBar(mToolbar);
            // Title display is turned off on the support action bar so that the layout's own
            // tv_home_title view carries the title text.
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
        }

        //默认都要进行标题设置
        if (shouldShowTitle()) {
            //设置返回按钮
            backFinishActivity(canBackFinish());
            tvHomeTitle = ButterKnife.findById(this, R.id.tv_home_title);
            if (tvHomeTitle != null) {
                tvHomeTitle.setVisibility(View.VISIBLE);
                // A null or empty getHomeTitle keeps whatever text the layout gives the view, but
                // the view is still made visible.
                if (getHomeTitle() != null && !getHomeTitle().equals(""))
                    tvHomeTitle.setText(getHomeTitle());
            }
        }

        //设定状态栏的颜色
        setupStatusBar();
    }

    /**
     * Passes 255 as the last argument to StatusBarUtil.setColor when toolbar_status_color equals
     * the white or the transparent resource, otherwise 0. For example, a status colour defined as
     * white gives setColor(this, white, 255).
     */
    private void setupStatusBar() {
        int statusColor = getResources().getColor(R.color.toolbar_status_color);
        int defaultColor = getResources().getColor(R.color.white);
        int transparentColor = getResources().getColor(R.color.transparent);
        if (statusColor == defaultColor || statusColor == transparentColor) {
            StatusBarUtil.setColor(this, statusColor, 255);
        } else {
            StatusBarUtil.setColor(this, statusColor, 0);
        }
    }

    /**
     * 控制点击应用默认导航栏返回键
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home (up) item is handled here; after finish() the call still falls through to
        // super, and super's result is what gets returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    //是否进行标题设置
    protected abstract boolean shouldShowTitle();

    //导航栏的中间显示的标题
    protected abstract String getHomeTitle();

    /**
     * 友盟统计
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.b(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.a(this);
    }

    /**
     * 获取本地缓存中的用户信息
     *
     * @return 用户信息，没有时为 null
     */
    public Account getAccountInfo() {
        String account_str = mCache.getAsString("login");
        LogUtil.log(TAG, TAG + "-baseActivity-get-" + account_str);
        Account account = null;
        // A null or whitespace-only cache entry yields null without parsing; otherwise the result
        // is whatever Account.objectFromData makes of the cached string.
        if (account_str != null && !account_str.trim().equals("")) {
            account = Account.objectFromData(account_str);
        }
        return account;
    }

    /**
     * 更新本地缓存中的用户信息
     */
    public void updateAccountInfo(String loginStr) {
        // Stores the string as given; it is only parsed on the next getAccountInfo call here or in
        // BaseFragment.
        LogUtil.log(TAG, TAG + "-baseActivity-update-" + loginStr);
        mCache.put("login", loginStr);
    }

    /**
     * 提交用户阅读文章的行为数据
     */
    public void commitJifenUserBehavior(int newsId) {
        // Sends behaviour code "5" with the cached uid only when the application flag isLogins is
        // set and ArticleReadChecker reports newsId as unread. Nothing here marks the article as
        // read, and a null cached account skips the call.
        if (ReaderApplication.getInstace().isLogins &&
                !ArticleReadChecker.isRead(context, newsId)) {
            Account account = getAccountInfo();
            if (account != null) {
                ActivationManager.getInstance().commitUserBehavior("5", "" + account.getUid());
            }
        }
    }

    /**
     * 控制后退
     *
     * @param can_back_finish 是否允许点击返回按钮关闭界面
     */
    public void backFinishActivity(boolean can_back_finish) {
        // Does nothing unless the title is shown and can_back_finish is true, so a subclass
        // returning false from canBackFinish keeps the layout's back icon with no click handler
        // set here.
        if (shouldShowTitle() && can_back_finish) {
            ImageView imgLeftBack = ButterKnife.findById(this, R.id.img_left_navagation_back);
            if (imgLeftBack != null) {
                Drawable originImg = getResources().getDrawable(R.drawable.new_title_imagebtn_back);
                //图标染色
                originImg = DrawableTintUtil.tint(originImg, ColorStateList.valueOf(getResources().getColor(R.color.toolbar_icon_bg)));
                imgLeftBack.setImageDrawable(originImg);

                //监听关闭事件
                imgLeftBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        }
    }

    /**
     * activity 是否需要控制可返回性
     *
     * @return true-可以返回
     */
    public boolean canBackFinish() {
        return true;
    }

    //左右滑动事件，由具体的 activity 进行实现
    public abstract void leftMoveEvent();

    public abstract void rightMoveEvent();

    //滑动触摸事件处理
    int offsetX = 0;
    int offsetY = 0;
    int velocity = 0;


    /**
     * Observes every touch before the view hierarchy and always passes it on to super, so the
     * swipe detection never consumes events. Each event is fed to the velocity tracker first.
     * Offsets use raw screen coordinates, so they do not depend on which view is under the finger.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //初始化速度检查
        trackVelocity(ev);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //重置
                offsetX = 0;
                offsetY = 0;
                velocity = 0;

                // The down position and time are the reference for both the move and the up
                // branches.
                downX = ev.getRawX();
                downY = ev.getRawY();

                downTime = System.currentTimeMillis();

                break;
            case MotionEvent.ACTION_MOVE:
                moveX = ev.getRawX();
                moveY = ev.getRawY();

                offsetX = (int) (moveX - downX);
                offsetY = (int) (moveY - downY);

                // computeCurrentVelocity(1000) makes this pixels per second. The tracker is
                // non-null here because trackVelocity ran at the top of this call.
                velocity = computeYVelocity();

                int slop = 300;
                int slop_y = 100;
                if (offsetX > slop && offsetY < slop_y && offsetY > -slop_y && velocity > 1200) {
                }

                break;
            case MotionEvent.ACTION_UP:
                upX = ev.getRawX();
                upY = ev.getRawY();

                upTime = System.currentTimeMillis();

                // Offsets are recomputed from the up position alone, so intermediate move events
                // do not affect the decision.
                offsetX = (int) (upX - downX);
                offsetY = (int) (upY - downY);

                // Measured with System.currentTimeMillis, not with the event timestamps.
                long duration = (upTime - downTime);

                int slop_1 = 220;
                // A left swipe needs the finger to travel more than 220 px leftward with under 300
                // px of vertical drift, within 100 to 300 ms. Example: down at x=700,y=500 and up
                // at x=400,y=560 after 180 ms gives offsetX=-300 and offsetY=60, so
                // -offsetX=300>220 and leftMoveEvent runs; the same path taking 350 ms does not.
                if (-offsetX > slop_1 && offsetY < 300 && offsetY > -300 &&
                        duration >= 100 && duration <= 300) {
                    //快速重复触发时不响应，也不释放速度追踪
                    if (ClickGuard.isFastClick()) {
                        break;
                    }
                    //滑动事件的具体响应
                    leftMoveEvent();
                }
                // Reached only when the ClickGuard branch did not break out. After recycling, the
                // next event makes trackVelocity obtain a new tracker.
                releaseVelocityTracker();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 初始化VelocityTracker，并将屏幕滑动事件的触摸事件MotionEvent添加到VelocityTracker类实例中
     *
     * @param event 触摸事件
     */
    private void trackVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            //获得一个VelocityTracker类的实例。如果不存在则创建一个
            velocityTracker = VelocityTracker.obtain();
        }
        //将屏幕滑动事件的触摸事件MotionEvent添加到VelocityTracker类实例中
        velocityTracker.addMovement(event);
    }

    /**
     * 清除，释放VelocityTracker类实例
     */
    private void releaseVelocityTracker() {
        //用来回收VelocityTracker对象，因为每次获取都是从池子拿对象所以要回收
        velocityTracker.recycle();
        // Nulling the reference is what makes trackVelocity obtain a new instance; the recycled
        // object must not be used again.
        velocityTracker = null;
    }

    /**
     * 获取当前的Y轴方向的速度,在清除VelocityTracker类实例之前调用
     *
     * @return Y轴方向速度的绝对值
     */
    private int computeYVelocity() {
        //调用此方法之后，才可调用getXVelocity()、getYVelocity()方法，来获得当前的速度。但是要注意的是velocityX与velocityY可以是负数，
        //负数代表的是方向。所以在获得速度值的时候，通常会调用绝对值函数Math.abs()。其中参数1000表示以每1000ms为单位时间显示速度。
        velocityTracker.computeCurrentVelocity(1000);
        // Only the vertical speed is returned, as a non-negative int truncated toward zero; for
        // example, -1543.7 px/s becomes 1543.
        return Math.abs((int) velocityTracker.getYVelocity());
    }


    /**
     * 取消当前活动界面到上一界面的行为
     */
    public void cancelAction() {
        // The negative button has no callback here, so only confirming calls finish().
        new MaterialDialog.Builder(this)
                .title(getString(R.string.base_activity_dialog_title))
                .positiveText(getString(R.string.base_sure))
                .negativeText(getString(R.string.base_cancle))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        //点击模态框的确定按钮时，执行退出
                        finish();
                    }
                }).show();
    }

    //设置主页标题
    public void setTitle(String title) {
        // Null or empty titles are ignored. The call also has no effect before setContentView, or
        // when shouldShowTitle returned false, because tvHomeTitle is then still null.
        if (!StringUtil.isEmpty(title)) {
            if (tvHomeTitle != null) tvHomeTitle.setText(title);
        }
    }


    /**
     * 获取app版本信息，判断是否有新版本
     */
    public boolean checkUpdate(final boolean onClick) throws Exception {
        // Returns true exactly when the update dialog is shown. The decision compares version name
        // strings for equality, not ordering, so any cached version name that differs from the
        // installed one counts as an update.
        boolean showUpdate = false;//是否有新版需要更新
        // getPackageInfo can throw NameNotFoundException, which the throws clause passes on to the
        // caller.
        PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
        int versionCode = info.versionCode;
        String versionName = info.versionName;
        //从缓存中获取最新的应用配置信息
        String configStr = mCache.getAsString("cache_config");
        //从缓存中获取被忽略的版本信息
        String ignoreVer = mCache.getAsString("ignore_version");

        final ConfigResponse config = ConfigResponse.objectFromData(configStr);
        // When ConfigResponse.objectFromData returns null, the check ends with no dialog.
        if (config == null) return false;
        String newVer = config.getAndroidVer();//最新版本号
        // Stored in the field so the dialog listeners read it when clicked; a value of 1 makes
        // closing, cancelling or pressing back exit the app.
        forceUpdate = config.getForceUpdate();//是否强制更新

        // The dialog is considered only when the config has both a version and a download URL.
        // Even then it is held back when the cached ignored version equals the config version on
        // an automatic check without forced update. Example: ignore_version "2.1", config "2.1",
        // installed "2.0", onClick false, forceUpdate 0 gives no dialog; the same call with
        // onClick true shows it.
        if ((onClick || StringUtil.isEmpty(ignoreVer) || !ignoreVer.equals(newVer)
                || !newVer.equals(ignoreVer) || forceUpdate == 1)
                && !StringUtil.isEmpty(newVer) && !StringUtil.isEmpty(config.getAndroidUrl())) {
            // Once the installed name equals the config version, the ignore record is removed and
            // no dialog follows.
            if (newVer.equals(versionName)) {
                //当前已是最新版本，清除忽略版本的记录
                mCache.remove("ignore_version");
            }
            //当前版本与新版不一致，说明有版本更新可供下载
            if (!newVer.equals(versionName)) {
                showUpdate = true;
            }

        }


        if (showUpdate) {
            //新版提示弹窗
            final MaterialDialog updateDialog = new MaterialDialog.Builder(this)
                    .customView(R.layout.home_update_custom_view, false)
                    .cancelable(false)
                    .show();

            //给模态框设置背景样式
            if (updateDialog.getWindow() != null)
                updateDialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.md_transparent));


            // If no custom view is returned, the dialog still shows with no button handlers, and
            // the method still returns true.
            View contentView = updateDialog.getCustomView();
            //更新详情
            if (contentView != null) {
                TextView tvUpdateInfo = ButterKnife.findById(contentView, R.id.tv_update_content);
                //解决文字过多的滚动操作
                tvUpdateInfo.setMovementMethod(new ScrollingMovementMethod());
                if (!StringUtil.isEmpty(config.getAndroidDes()))
                    tvUpdateInfo.setText(config.getAndroidDes());

                //三个按钮的点击事件
                ImageView imgClode = ButterKnife.findById(contentView, R.id.img_update_close);
                // Close and cancel behave the same way: they dismiss the dialog, and under forced
                // update they also finish, ask the application to exit, then end the process with
                // System.exit(0).
                imgClode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateDialog.dismiss();
                        //强制更新时关闭即退出应用
                        if(forceUpdate == 1){
                            finish();
                            getBaseApplication().exitApp();
                            System.exit(0);
                        }
                    }
                });

                TextView tvUpdateOk = ButterKnife.findById(contentView, R.id.tv_update_ok);
                // Confirming clears ignore_version and starts DownloadNewVersionService. The
                // version and URL go in as extras, together with a DownloadNewVersionReceiver that
                // carries this activity, a Handler created on the click's thread, the force flag
                // and the description.
                tvUpdateOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateDialog.dismiss();
                        mCache.remove("ignore_version");
                        //点击模态框的确定按钮时，下载最新安装包
                        Intent intent = new Intent(context, DownloadNewVersionService.class);
                        intent.putExtra("new_version_code", config.getAndroidVer());
                        intent.putExtra("new_version_url", config.getAndroidUrl());
                        intent.putExtra("receiver", new DownloadNewVersionReceiver(
                                BaseActivity.this, new Handler(), forceUpdate == 1,
                                config.getAndroidDes()));
                        // context is this activity, assigned in BaseAppCompatActivity.onCreate.
                        context.startService(intent);
                    }
                });

                TextView tvUpdateCancel = ButterKnife.findById(contentView, R.id.tv_update_cancel);
                tvUpdateCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateDialog.dismiss();

                        //点击取消后对强制更新的处理
                        if (forceUpdate == 1) {
                            finish();
                            getBaseApplication().exitApp();
                            System.exit(0);
                        }
                    }
                });
            }

            //返回键处理
            updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                    // Reacts to the back key only at repeat count 0 and returns false, so the
                    // event is never consumed here. Without a forced update, pressing back does
                    // nothing because the dialog is not cancelable.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                            && event.getRepeatCount() == 0) {
                        LogUtil.log(TAG, TAG + "-onKeyDown-update-" + forceUpdate);
                        //强制更新时按返回键退出应用
                        if (forceUpdate == 1) {
                            // The forced path also calls AppManager.onAppExit before the same
                            // finish, exitApp and System.exit(0) sequence the buttons use.
                            AppManager.getInstance().onAppExit();
                            finish();
                            getBaseApplication().exitApp();
                            System.exit(0);
                        }
                    }
                    return false;
                }
            });
        }

        return showUpdate;
    }

    /**
     * 提交页面展示的统计数据
     *
     * @param activityName    本次跳转Activity对应的名字
     * @param intoTypeName    具体的栏目名称
     */
    public void commitDataShowAnalysis(String activityName, String intoTypeName) {
        AppManager.getInstance().commitShowAnalysis(activityName, intoTypeName);
    }

    /**
     * 提交返回上级的统计数据
     *
     * @param activityName 本次跳转Activity对应的名字
     * @param backTypeName 具体点击类型的名字
     */
    public void commitDataBackAnalysis(String activityName, String backTypeName) {
        AppManager.getInstance().commitBackAnalysis(activityName, backTypeName);
    }

}
