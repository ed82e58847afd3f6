/*
 * onCreate optionally hides the navigation bar and plays an enter animation, then turns the intent
 * extras into a non-null Bundle for initParams. It sets the layout from getLayoutId, registers the
 * activity with ActivityStackManager, enables swipe-back, and then runs initWidgets and initData
 * in that order. finish() undoes the registration and plays the exit animation.
 */
package com.galvovex.shihuabao.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.ReaderApplication;
import com.galvovex.shihuabao.swipeBack.SwipeBackActivity;
import com.galvovex.shihuabao.swipeBack.SwipeBackLayout;

public abstract class BaseAppCompatActivity extends SwipeBackActivity {

    public ReaderApplication readApp = null;
    protected Context context = null;
    /**
     * Static, so it holds the simple class name of whichever activity ran onCreate most recently,
     * not necessarily this one.
     */
    protected static String TAG = null;


    /**
     * @return 布局 资源 id
     */
    protected abstract int getLayoutId();

    /**
     * 初始化参数
     * 使用 Intent 的 extras，没有时传入空的 Bundle，不为 {@code null}
     *
     * @param params bundle 参数
     */
    protected abstract void initParams(Bundle params);

    /**
     * 一部分 activity 可能不需要 隐藏 {@code Navigation}
     * 所以 此处 抽象给子类让其自行 是否隐藏
     *
     * @return true:隐藏
     */
    protected abstract boolean shouldHideNavigationBar();

    /**
     * 初始化控件
     */
    protected abstract void initWidgets();

    /**
     * 初始化数据
     */
    protected abstract void initData();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (shouldHideNavigationBar()) { // 是否隐藏 底部导航栏
            hideNavigationBar();
        }
        if (hasEnterAnimation()) { // 是否 需要 添加进入时的 动画
            overridePendingTransition(R.anim.slide_right_in, 0);
        }
        super.onCreate(savedInstanceState);
        Bundle params = getIntent().getExtras();
        if (null == params) {
            params = new Bundle();
        }
        // initParams runs before context, readApp and TAG are assigned, so a subclass must not use
        // them there; on a first launch context and readApp are still null.
        initParams(params);
        context = this;
        if (null == readApp) {
            readApp = (ReaderApplication) getApplication();
        }
        TAG = getClass().getSimpleName();
        // A layout id of 0 fails fast with IllegalArgumentException before setContentView is
        // reached.
        if (0 == getLayoutId()) {
            throw new IllegalArgumentException(
                    "You must return a right contentView layout resource Id");
        }
        // Dispatches to the most derived override, so BaseActivity's toolbar and title setup run
        // here, after ButterKnife binding.
        setContentView(this.getLayoutId());
        ActivityStackManager.getInstance().addActivity(this); // 添加 activity 到 应用程序管理器

        //设置成为滑动返回
        swipeBackLayout = getSwipeBackLayout();
        // 设置滑动方向
        swipeBackLayout.setEdgeTrackingEnabled(1);

        initWidgets();
        initData();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Removal happens on every finish call, including calls from dialogs, so the stack manager
        // drops the activity as soon as it is asked to close.
        ActivityStackManager.getInstance().removeActivity(this);// 删除 activity 从 应用程序 管理器
        if (hasExitAnimation()) { // 是否需要添加 退出动画
            overridePendingTransition(0, R.anim.slide_right_out);
        }
    }

    public ReaderApplication getBaseApplication() {
        // Falls back to getApplication() when called before onCreate has cached readApp.
        if (null == readApp) {
            return (ReaderApplication) getApplication();
        }
        return readApp;
    }


    protected boolean hasEnterAnimation() {
        return true;
    }

    protected boolean hasExitAnimation() {
        return true;
    }

    public void hideNavigationBar() {
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN;
        // KITKAT and later get immersive sticky mode; older versions fall back to low-profile
        // mode, which dims the bars instead of keeping them hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) // 4.4 及以上的 版本
            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        else
            uiOptions |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    public enum TransitionMode {
        LEFT, RIGHT, TOP, BOTTOM, SCALE, FADE;
    }

    private SwipeBackLayout swipeBackLayout;
}
